/*
 * Runs a logo sequence in three states. First, logo image 1 shows alone for 21 updates. Then the
 * screen waits for key -6 or -7, which also decides whether music plays. Last, a 13-stage
 * animation places logo images 3 to 10 inside panel 2. update recomputes every size and position
 * from GameDraw.imageSizes on each call and advances the state and stage counters; paint reads the
 * resulting slot coordinates through helpers that skip any slot still at 0. Once stage 12 has been
 * held for 11 updates, the music stops and the screen switches to screen 12 with loadTarget 0.
 */
import javax.microedition.lcdui.Graphics;

public final class IntroScreen2 extends BaseScreen
{
    /**
     * Each helper draws one logo image at its slot, clipped to that image's size, and draws
     * nothing while either coordinate is still 0, the field default; a slot placed exactly at x 0
     * or y 0 would therefore also stay hidden.
     */
    private void drawPanel1(Graphics g)
    {
        if (this.panel1X != 0 && this.panel1Y != 0)
        {
            g.setClip(this.panel1X, this.panel1Y, this.panel1W, this.panel1H);
            GameDraw.drawImage(g, GameImages.logoImages[1], this.panel1X, this.panel1Y);
        }
    }

    private void drawPanel3(Graphics g)
    {
        // Image 3 sits at slot 1, which moves from colX in stages 0 and 1 to iconX from stage 7
        // on.
        if (this.slot1X != 0 && this.slot1Y != 0)
        {
            g.setClip(this.slot1X, this.slot1Y, this.panel3W, this.panel3H);
            GameDraw.drawImage(g, GameImages.logoImages[3], this.slot1X, this.slot1Y);
        }
    }

    private void drawPanel4(Graphics g)
    {
        // Slot 2 is positioned only in stages 0 and 1, which are also the only stages that draw
        // image 4.
        if (this.slot2X != 0 && this.slot2Y != 0)
        {
            g.setClip(this.slot2X, this.slot2Y, this.panel4W, this.panel4H);
            GameDraw.drawImage(g, GameImages.logoImages[4], this.slot2X, this.slot2Y);
        }
    }

    private void drawPanel5(Graphics g)
    {
        // Slot 3, like slot 2, is positioned only in stages 0 and 1.
        if (this.slot3X != 0 && this.slot3Y != 0)
        {
            g.setClip(this.slot3X, this.slot3Y, this.panel5W, this.panel5H);
            GameDraw.drawImage(g, GameImages.logoImages[5], this.slot3X, this.slot3Y);
        }
    }

    private void drawPanel6(Graphics g)
    {
        // Slot 4 carries image 6 and is repositioned in stages 3 to 9 and 11.
        if (this.slot4X != 0 && this.slot4Y != 0)
        {
            g.setClip(this.slot4X, this.slot4Y, this.panel6W, this.panel6H);
            GameDraw.drawImage(g, GameImages.logoImages[6], this.slot4X, this.slot4Y);
        }
    }

    private void drawPanel8(Graphics g)
    {
        // Image 8 at slot 5 and image 7 at slot 6 are placed only in stages 4 to 6, where they
        // swap between the left and right columns.
        if (this.slot5X != 0 && this.slot5Y != 0)
        {
            g.setClip(this.slot5X, this.slot5Y, this.panel8W, this.panel8H);
            GameDraw.drawImage(g, GameImages.logoImages[8], this.slot5X, this.slot5Y);
        }
    }

    private void drawPanel7(Graphics g)
    {
        if (this.slot6X != 0 && this.slot6Y != 0)
        {
            g.setClip(this.slot6X, this.slot6Y, this.panel7W, this.panel7H);
            GameDraw.drawImage(g, GameImages.logoImages[7], this.slot6X, this.slot6Y);
        }
    }

    private void drawPanel9(Graphics g)
    {
        // Slot 7 is first positioned in stage 10, so image 9 cannot appear earlier.
        if (this.slot7X != 0 && this.slot7Y != 0)
        {
            g.setClip(this.slot7X, this.slot7Y, this.panel9W, this.panel9H);
            GameDraw.drawImage(g, GameImages.logoImages[9], this.slot7X, this.slot7Y);
        }
    }

    public IntroScreen2(GameCanvas canvas)
    {
        super(canvas);
        GameImages.loadLogo();
        GameImages.initLogo();
        this.timer = 0;
        // The shared music player is screen 1; state 1's key choice sets whether it plays.
        this.musicPlayer = (MusicPlayer)canvas.screens.getScreen((byte)1);
    }

    public final void update()
    {
        // All sizes and positions are recomputed on every update, so they follow whatever sizes
        // GameDraw.imageSizes holds at the time, even in states 0 and 1, where only panel 1 is
        // drawn.
        this.panel1W = GameDraw.imageSizes[1][0];
        this.panel1H = GameDraw.imageSizes[1][1];
        this.panel1X = (320 - this.panel1W) / 2;
        // Panel 1 is centred horizontally and placed a third of the way down; panel 2 is centred
        // on both axes and raised 5 pixels.
        this.panel1Y = (240 - this.panel1H) / 3;
        this.panel2W = GameDraw.imageSizes[2][0];
        this.panel2H = GameDraw.imageSizes[2][1];
        this.panel2X = (320 - this.panel2W) / 2;
        this.panel2Y = (240 - this.panel2H) / 2 - 5;
        this.panel3W = GameDraw.imageSizes[3][0];
        this.panel3H = GameDraw.imageSizes[3][1];
        this.panel4W = GameDraw.imageSizes[4][0];
        this.panel4H = GameDraw.imageSizes[4][1];
        this.panel5W = GameDraw.imageSizes[5][0];
        this.panel5H = GameDraw.imageSizes[5][1];
        this.panel6W = GameDraw.imageSizes[6][0];
        this.panel6H = GameDraw.imageSizes[6][1];
        this.panel8W = GameDraw.imageSizes[8][0];
        this.panel8H = GameDraw.imageSizes[8][1];
        this.panel7W = GameDraw.imageSizes[7][0];
        this.panel7H = GameDraw.imageSizes[7][1];
        this.panel9W = GameDraw.imageSizes[9][0];
        this.panel9H = GameDraw.imageSizes[9][1];
        this.panel10W = GameDraw.imageSizes[10][0];
        this.panel10H = GameDraw.imageSizes[10][1];
        // Three columns inside panel 2: colX is 12 pixels in, iconX is one image-3 width plus 3
        // further, and iconX2 is two widths plus 8. For panel2X 60 and panel3W 40 they are 72, 115
        // and 160.
        this.colX = this.panel2X + 12;
        this.iconX = this.colX + this.panel3W + 3;
        this.iconX2 = this.colX + (this.panel3W << 1) + 8;
        // baseY centres image 3 vertically inside panel 2 and is the reference height for every
        // slot.
        this.baseY = this.panel2Y + (this.panel2H - this.panel3H) / 2;

        // Each stage moves only the slots it names, and the rest keep their last positions; stage
        // 2 has no case, so it keeps stage 1's layout.
        switch (this.stage)
        {
            case 0:
                this.slot1X = this.colX;
                this.slot1Y = this.baseY;
                this.slot2X = this.iconX;
                this.slot2Y = this.baseY + 7;
                this.slot3X = this.iconX2;
                this.slot3Y = this.baseY + 7;
                break;

            case 1:
                this.slot1X = this.colX;
                // Stage 1 lowers slots 1 to 3 by 9 pixels from their stage 0 heights.
                this.slot1Y = this.baseY + 9;
                this.slot2X = this.iconX;
                this.slot2Y = this.baseY + 7 + 9;
                this.slot3X = this.iconX2;
                this.slot3Y = this.baseY + 7 + 9;
                break;

            case 3:
                this.slot4X = this.iconX;
                // Subtracting half the height difference centres image 6 on the same middle line
                // as image 3; later stages add or subtract 10 to shift it down or up.
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2;
                break;

            // Stages 4 and 6 give the same layout; stage 5 lowers slot 4 instead and swaps slots 5
            // and 6 between the outer columns.
            case 4:
                this.slot4X = this.iconX;
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2 - 10;
                this.slot5X = this.colX - 2;
                this.slot5Y = this.baseY - 8;
                this.slot6X = this.iconX2 - 2;
                this.slot6Y = this.baseY - 8;
                break;

            case 5:
                this.slot4X = this.iconX;
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2 + 10;
                this.slot5X = this.iconX2 - 2;
                this.slot5Y = this.baseY - 8;
                this.slot6X = this.colX - 2;
                this.slot6Y = this.baseY - 8;
                break;

            case 6:
                this.slot4X = this.iconX;
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2 - 10;
                this.slot5X = this.colX - 2;
                this.slot5Y = this.baseY - 8;
                this.slot6X = this.iconX2 - 2;
                this.slot6Y = this.baseY - 8;
                break;

            case 7:
                this.slot1X = this.iconX;
                this.slot1Y = this.baseY - 10;
                this.slot4X = this.iconX2;
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2 - 10;
                break;

            case 8:
                this.slot1X = this.iconX;
                this.slot1Y = this.baseY + 10;
                this.slot4X = this.iconX2;
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2;
                break;

            case 9:
                this.slot1X = this.iconX;
                this.slot1Y = this.baseY;
                this.slot4X = this.colX;
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2 + 10;
                break;

            case 10:
                this.slot1X = this.iconX;
                this.slot1Y = this.baseY;
                this.slot7X = this.colX;
                this.slot7Y = this.baseY - 10;
                break;

            case 11:
                this.slot1X = this.iconX;
                this.slot1Y = this.baseY;
                this.slot7X = this.colX;
                this.slot7Y = this.baseY + 10;
                this.slot4X = this.iconX2;
                this.slot4Y = this.baseY - (this.panel6H - this.panel3H) / 2 + 10;
                break;

            // Stage 12 lines up slots 7, 1 and 8 at baseY across colX, iconX and iconX2.
            case 12:
                this.slot1X = this.iconX;
                this.slot1Y = this.baseY;
                this.slot7X = this.colX;
                this.slot7Y = this.baseY;
                this.slot8X = this.iconX2;
                this.slot8Y = this.baseY;
        }

        // State 0 lasts 21 updates (timer 1..21) before the key prompt of state 1.
        if (this.state == 0)
        {
            this.timer = (byte)(this.timer + 1);

            if (this.timer > 20)
            {
                this.state = 1;
            }
        }
        else if (this.state == 2)
        {
            // frameDelay is set to 30 on every update of state 2 and set to 65 when the screen
            // hands over.
            GameDraw.frameDelay = 30;

            // frameTick must exceed frameLimit (3), so each stage lasts 4 updates and reaching
            // stage 12 takes 48 updates. frameTick is at 0 on arrival, so the final branch then
            // counts 11 more updates before switching.
            if (this.stage < 12)
            {
                this.frameTick = (byte)(this.frameTick + 1);

                if (this.frameTick > this.frameLimit)
                {
                    this.frameTick = 0;
                    this.stage = (byte)(this.stage + 1);

                    if (this.stage > 12)
                    {
                        this.stage = 12;
                    }
                }
            }
            else
            {
                this.frameTick = (byte)(this.frameTick + 1);

                if (this.frameTick > 10)
                {
                    // The music is stopped here whichever key was chosen in state 1.
                    this.musicPlayer.stop();
                    GameDraw.loadTarget = 0;
                    this.game.switchScreen((byte)12);
                    GameDraw.frameDelay = 65;
                }
            }
        }
    }

    public final void handleKey(int keyCode)
    {
        // Keys count only in state 1. -6 turns music on with trackIndex 0 and starts names[3]; -7
        // turns it off with trackIndex 1. Either key starts the animation.
        if (this.state == 1)
        {
            if (keyCode == -6)
            {
                this.musicPlayer.enabled = true;
                this.musicPlayer.trackIndex = 0;
                this.musicPlayer.play(this.musicPlayer.names[3], 1);
                this.state = 2;
            }

            if (keyCode == -7)
            {
                this.musicPlayer.enabled = false;
                this.musicPlayer.trackIndex = 1;
                this.state = 2;
            }
        }
    }

    public final void keyReleased(int keyCode)
    {
    }

    public final void paint(Graphics g)
    {
        // Logo image 0 fills the background under a full 320 by 240 clip before each state adds
        // its layer.
        g.setClip(0, 0, 320, 240);
        GameDraw.drawImage(g, GameImages.logoImages[0], 0, 0);

        switch (this.state)
        {
            case 0:
                this.drawPanel1(g);
                break;

            case 1:
                this.drawPanel1(g);
                g.setClip(0, 0, 320, 240);
                // Anchors are MIDP Graphics constants: 17 is HCENTER|TOP, 40 is RIGHT|BOTTOM and
                // 36 is LEFT|BOTTOM, so image 12 is pinned 2 pixels in from both bottom corners.
                g.drawImage(GameImages.logoImages[11], 160, 196, 17);
                g.drawImage(GameImages.logoImages[12], 318, 238, 40);
                g.drawImage(GameImages.logoImages[12], 2, 238, 36);
                // An 11 by 11 clip cuts single cells from image 11. Drawn at 7, it shows pixels
                // 0..10; drawn at 291 under the clip at 302, it shows pixels 11..21.
                g.setClip(7, 222, 11, 11);
                g.drawImage(GameImages.logoImages[11], 7, 222, 20);
                g.setClip(302, 222, 11, 11);
                g.drawImage(GameImages.logoImages[11], 291, 222, 20);
                g.setClip(0, 0, 320, 240);
                break;

            case 2:
                // Panel 2 is drawn first so the stage images lie over it; stage 2 has no case
                // below and shows panel 2 alone.
                if (this.panel2X != 0 && this.panel2Y != 0)
                {
                    g.setClip(this.panel2X, this.panel2Y, this.panel2W, this.panel2H);
                    GameDraw.drawImage(g, GameImages.logoImages[2], this.panel2X, this.panel2Y);
                }

                switch (this.stage)
                {
                    case 0:
                    case 1:
                        this.drawPanel3(g);
                        this.drawPanel4(g);
                        this.drawPanel5(g);
                        break;

                    case 3:
                        // stage 3 also draws the panels of stages 4 to 6
                        this.drawPanel6(g);

                    case 4:
                    case 5:
                    case 6:
                        this.drawPanel6(g);
                        this.drawPanel8(g);
                        this.drawPanel7(g);
                        break;

                    case 7:
                    case 8:
                    case 9:
                        this.drawPanel6(g);
                        this.drawPanel3(g);
                        break;

                    case 10:
                        this.drawPanel3(g);
                        this.drawPanel9(g);
                        break;

                    case 11:
                        this.drawPanel6(g);
                        this.drawPanel3(g);
                        this.drawPanel9(g);
                        break;

                    case 12:
                        this.drawPanel3(g);
                        this.drawPanel9(g);

                        // Image 10 has no helper; slot 8 is positioned only in stage 12.
                        if (this.slot8X != 0 && this.slot8Y != 0)
                        {
                            g.setClip(this.slot8X, this.slot8Y, this.panel10W, this.panel10H);
                            GameDraw.drawImage(g, GameImages.logoImages[10], this.slot8X, this.slot8Y);
                        }
                }
        }
    }

    protected final void onPause()
    {
        GameCanvas.interrupted = true;
    }

    /**
     * Nothing is restarted here, so music stopped by a pause stays off on this screen.
     */
    protected final void onResume()
    {
    }

    private MusicPlayer musicPlayer;
    /**
     * 0 is the timed logo, 1 waits for a key, 2 runs the animation.
     */
    private byte state = 0;
    /**
     * Runs 0..12; read by update's layout switch and by paint, which must agree on which slots
     * each stage uses.
     */
    private byte stage = 0;
    private byte timer = 0;
    private byte frameTick = 0;
    /**
     * One less than the number of updates per stage.
     */
    private byte frameLimit = 3;
    private int colX;
    private int iconX;
    private int iconX2;
    private int baseY;
    private int panel1W;
    private int panel1H;
    private int panel1X;
    private int panel1Y;
    private int panel2W;
    private int panel2H;
    private int panel2X;
    private int panel2Y;
    private int panel3W;
    private int panel3H;
    /**
     * Slot coordinates are where paint draws the stage images; 0 means not yet positioned.
     */
    private int slot1X;
    private int slot1Y;
    private int panel4W;
    private int panel4H;
    private int slot2X;
    private int slot2Y;
    private int panel5W;
    private int panel5H;
    private int slot3X;
    private int slot3Y;
    private int panel6W;
    private int panel6H;
    private int slot4X;
    private int slot4Y;
    private int panel8W;
    private int panel8H;
    private int slot5X;
    private int slot5Y;
    private int panel7W;
    private int panel7H;
    private int slot6X;
    private int slot6Y;
    private int panel9W;
    private int panel9H;
    private int slot7X;
    private int slot7Y;
    private int panel10W;
    private int panel10H;
    private int slot8X;
    private int slot8Y;
}
