/*
 * Shows a continue prompt over the battle view: paint redraws the battle background plus screen
 * 6's slots and blink, then covers them with a full-screen fill whose value update ramps up.
 * Pressing key -7 leaves for screen 12, with a menu index chosen from the save flag. Releasing -6
 * opens a confirm box. In that box, a further -6 press spends 50 points, saves the score and
 * resets or reloads SkillManager before going to screen 12. Without enough points, the box shows a
 * shortage message until releasing -7 closes it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Continue screen. It offers to spend 50 番 points to go on, or key -7 leaves.
 */
public final class ExchangeScreen extends BaseScreen
{
    public ExchangeScreen(GameCanvas canvas)
    {
        super(canvas);
        // Image 33 is clipped to a quarter of its height, so only its top quarter shows at the
        // icon position.
        this.iconW = (byte)GameDraw.imageSizes[33][0];
        this.iconH = (byte)(GameDraw.imageSizes[33][1] / 4);
        this.margin = 5;
        // The icon sits in the bottom-left corner and the box (image 36) in the bottom-right, each
        // inset by the 5-pixel margin inside the 320 by 240 area.
        this.iconY = 240 - this.iconH - this.margin;
        this.boxW = (byte)GameDraw.imageSizes[36][0];
        this.boxH = (byte)GameDraw.imageSizes[36][1];
        this.boxX = 320 - this.boxW - this.margin;
        this.boxY = 240 - this.boxH - this.margin;
        this.errorFlag = 0;
        this.musicPlayer = (MusicPlayer)canvas.screens.getScreen((byte)1);
        this.overlay = (BattleScreen)canvas.screens.getScreen((byte)6);
    }

    public final void update()
    {
        // frame runs 0..5, so paint shows each of the three animation cells for two updates.
        ++this.frame;

        if (this.frame > 5)
        {
            this.frame = 0;
        }

        // offset climbs by 20 per update and stops at 180, reaching it after nine updates from 0;
        // both exits reset it to 0.
        this.offset += 20;

        if (this.offset > 180)
        {
            this.offset = 180;
        }
    }

    public final void handleKey(int keyCode)
    {
        // Presses act on the current mode and keyReleased flips it. Because the box opens only
        // when -6 is released, the press that opens it cannot also spend points. Likewise, -7
        // pressed inside the box closes it on release instead of leaving.
        if (!this.confirming)
        {
            if (keyCode == -7)
            {
                this.offset = 0;
                BattleScreen.count = 0;

                // With save flag 0 the next menu gets index 0, otherwise index 1.
                if (SaveLoadScreen.saveData[0] == 0)
                {
                    MenuScreen2.selectedIndex = 0;
                }
                else
                {
                    MenuScreen2.selectedIndex = 1;
                }

                GameDraw.loadTarget = 1;
                this.game.switchScreen((byte)12);
            }
        }
        else if (keyCode == -6)
        {
            // The deduction is written to the record at once, before the game state is reset. The
            // save flag then chooses initStats or loadStats.
            if (SkillManager.points >= 50)
            {
                this.confirming = false;
                SkillManager.points -= 50;
                SaveLoadScreen.saveScore();
                this.offset = 0;

                if (SaveLoadScreen.saveData[0] == 0)
                {
                    SkillManager.initStats();
                }
                else
                {
                    SkillManager.loadStats();
                }

                GameDraw.loadTarget = 4;
                this.game.switchScreen((byte)12);
            }
            else
            {
                // errorFlag stays 1 until the box is reopened, so repeated -6 presses keep the
                // shortage message up.
                this.errorFlag = 1;
            }
        }
    }

    public final void keyReleased(int keyCode)
    {
        if (!this.confirming)
        {
            if (keyCode == -6)
            {
                // Reopening clears errorFlag so an earlier shortage message is not shown again.
                this.confirming = true;
                this.errorFlag = 0;
            }
        }
        else if (keyCode == -7)
        {
            this.confirming = false;
        }
    }

    public final void paint(Graphics g)
    {
        BattleScreen.drawBackground(g);
        this.overlay.drawSlots(g);
        this.overlay.drawBlink(g);
        g.setClip(0, 0, 320, 240);
        // The full-area fill takes offset as its last argument, so it follows the 0..180 ramp from
        // update.
        GameDraw.fillRGBRect(g, 0, 0, 320, 240, 0, this.offset);
        // Image 29 holds three cells side by side; width is one cell, and x and y centre that
        // cell.
        int width = GameDraw.imageSizes[29][0] / 3;
        int height = GameDraw.imageSizes[29][1];
        int x = (320 - width) / 2;
        int y = (240 - height) / 2;

        if (!this.confirming)
        {
            // Drawing the strip k cell widths to the left under a one-cell clip shows cell k. For
            // a 150-pixel strip, width is 50 and x is 135, so frames 4 and 5 draw at 35 and the
            // clip shows strip pixels 100..149.
            switch (this.frame)
            {
                case 0:
                case 1:
                    g.setClip(x, y, width, height);
                    GameDraw.drawImage(g, GameImages.gameImages[29], x - 0, y);
                    break;

                case 2:
                case 3:
                    g.setClip(x, y, width, height);
                    GameDraw.drawImage(g, GameImages.gameImages[29], x - width, y);
                    break;

                case 4:
                case 5:
                    g.setClip(x, y, width, height);
                    GameDraw.drawImage(g, GameImages.gameImages[29], x - (width << 1), y);
            }
        }

        // The icon and box are hidden while the confirm box is up.
        if (!this.confirming)
        {
            g.setClip(this.margin, this.iconY, this.iconW, this.iconH);
            GameDraw.drawImage(g, GameImages.gameImages[33], this.margin, this.iconY);
        }

        if (!this.confirming)
        {
            g.setClip(this.boxX, this.boxY, this.boxW, this.boxH);
            GameDraw.drawImage(g, GameImages.gameImages[36], this.boxX, this.boxY);
        }

        // From here x and y come from image 37: y puts its bottom 5 pixels above 170, and x ends
        // an image-37-wide area 5 pixels left of 270, where image 36 is drawn.
        width = GameDraw.imageSizes[37][0];
        height = GameDraw.imageSizes[37][1];
        x = 270 - width - 5;
        y = 170 - height - 5;
        String[] promptLines = new String[] {"\u7ee7\u7eed\u6e38\u620f\u9700\u8981\u752850\u756a", "\u5151\u6362\u624d\u53ef\u4ee5...", "\u662f\u5426\u5151\u6362\uff1f"};
        String[] shortLines = new String[] {"\u6ca1\u6709\u8db3\u591f\u7684\u756a\u6570...", "\u4e0d\u80fd\u7ee7\u7eed\u6e38\u620f..."};

        // While confirming, the blocks that narrow the clip are skipped, so the box draws under
        // the full-area clip set above.
        if (this.confirming)
        {
            GameDraw.drawStripes(g, 3, 7763574, 0, 50, 70, 220, 100);

            // errorFlag 0 shows the current points, then the prompt lines one font height lower,
            // then images 37 and 36; errorFlag 1 shows only the shortage lines and image 36.
            switch (this.errorFlag)
            {
                case 0:
                    g.setColor(65280);
                    g.setFont(GameDraw.font);
                    g.drawString("\u5f53\u524d\u756a\u6570\uff1a" + SkillManager.points, 55, 72, 0);
                    GameDraw.drawStrings(g, promptLines, 16776960, 55, 72 + GameDraw.fontHeight, GameDraw.fontHeight);
                    GameDraw.drawImage(g, GameImages.gameImages[37], 55, y);
                    GameDraw.drawImage(g, GameImages.gameImages[36], x, y);
                    break;

                case 1:
                    GameDraw.drawStrings(g, shortLines, 16776960, 55, 72, GameDraw.fontHeight);
                    GameDraw.drawImage(g, GameImages.gameImages[36], x, y);
            }
        }
    }

    protected final void onPause()
    {
        GameCanvas.interrupted = true;

        if (this.musicPlayer.enabled)
        {
            this.musicPlayer.enabled = false;
            // enabled is set back to true after stop so that onResume restarts the music.
            this.musicPlayer.stop();
            this.musicPlayer.enabled = true;
        }
    }

    protected final void onResume()
    {
        // onPause leaves enabled as it found it, so music that was on before the pause restarts
        // here with names[1].
        if (this.musicPlayer.enabled)
        {
            this.musicPlayer.play(this.musicPlayer.names[1], -1);
        }
    }

    private MusicPlayer musicPlayer;
    private BattleScreen overlay;
    private int offset = 0;
    /**
     * Set only by releasing -6; cleared by releasing -7 or by a successful exchange.
     */
    private boolean confirming;
    private byte frame;
    private byte iconW;
    private byte iconH;
    private byte margin;
    private int iconY;
    private byte boxW;
    private byte boxH;
    private int boxX;
    private int boxY;
    /**
     * 0 shows the prompt in the box, 1 the shortage message.
     */
    private byte errorFlag;
}
