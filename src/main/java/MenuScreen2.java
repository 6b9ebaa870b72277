/*
 * Draws and drives a seven-item main menu on a 320x240 canvas, using image sets that GameImages
 * fills beforehand (menuImages, and typeImages for the check before starting a game). Key presses
 * move selectedIndex and start a two-phase slide animation that paint advances one step per frame
 * through the state field; input is ignored until the slide finishes. Releasing a confirm key
 * either starts or loads a game via SkillManager or asks GameCanvas to switch to another screen. A
 * shared MusicPlayer screen is stopped on pause and restarted on resume.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen2 extends BaseScreen {
    /**
     * Static, so the choice outlives this instance; only values 0..6 occur because both navigation
     * branches wrap at those ends.
     */
    public static byte selectedIndex = 0; // Selected menu item index

    /**
     * Every navigation runs state 2, then 1, then back to 0, whichever way the key moved.
     */
    private byte state = 0; // Menu state: 0=idle, 1=scrolling right, 2=scrolling left
    /**
     * Example: with startX 190 the strip moves 190, 90, -10 in state 2, then -10, 90, 190 in state
     * 1, so it returns exactly to startX.
     */
    private int scrollStep = 100; // Scroll step size

    // Menu layout
    private int itemHeight = GameDraw.getImageHeight(GameImages.menuImages[9]) / 7; // Height of each menu item
    /**
     * The label image is a vertical strip of seven equal rows, one per selectedIndex, which is why
     * itemHeight divides its height by 7.
     */
    private int itemWidth = GameDraw.getImageWidth(GameImages.menuImages[9]); // Width of each menu item
    /**
     * Centres the label in the right half of the screen; an itemWidth of 100 gives 160 + 30 = 190.
     */
    private int startX = 160 + (160 - itemWidth) / 2; // Starting X position
    /**
     * Places the label two and a half rows above the bottom edge; an itemHeight of 20 gives 240 -
     * 40 - 10 = 190.
     */
    private int startY = 240 - (itemHeight << 1) - itemHeight / 2; // Starting Y position

    private int currentX = startX;
    private int secondX = startX; // X position of the interleaved second strip during scrolling

    // Animated game name sprite
    private int boxWidth = GameDraw.getImageWidth(GameImages.menuImages[16]) / 3; // Width of the animated sprite frame
    private int boxHeight = GameDraw.getImageHeight(GameImages.menuImages[16]); // Height of the sprite
    /**
     * Centres one sprite frame in the right half, then shifts it 10 pixels left.
     */
    private int boxX = 160 + (160 - boxWidth) / 2 - 10; // X position of sprite
    private int boxY = 15; // Y position of sprite
    /**
     * Runs 0..9 and wraps; frames 0, 1 and 9 show the first third of the sprite strip, 2..6 the
     * second and 7..8 the third.
     */
    private byte animFrame = 0; // Sprite frame counter
    private boolean showNoSave = false; // Show "no save file" message
    private MusicPlayer musicPlayer;

    // Execute action for selected menu item
    private void handleSelect(byte index) {
        // Index 0 resets the stats for a new game, 1 restores saved ones; both then go to the same
        // screen.
        switch (index) {
            case 0:
                SkillManager.initStats();
                break;
            case 1: // Load
                SkillManager.loadStats();
                break;
        }
        // The switch to screen 4 happens only when the last typeImages slot is filled, so if the
        // setup images are not loaded the call leaves the menu shown.
        if (GameImages.typeImages[GameImages.typeCount - 1] != null) {
            this.game.switchScreen((byte) 4);
        }
    }

    public MenuScreen2(GameCanvas game) {
        super(game);
        // Preselects "load" when the first save byte is non-zero and "new game" otherwise.
        if (SaveLoadScreen.saveData[0] == 0) {
            selectedIndex = 0;
        } else {
            selectedIndex = 1;
        }
        // Screen slot 1 must hold a MusicPlayer, or this cast throws.
        musicPlayer = (MusicPlayer) game.screens.getScreen((byte) 1);
    }

    public final void update() {
        // Reread every frame, so the save-data check on confirm sees the current stored record.
        SaveLoadScreen.readRecord();
    }

    public final void handleKey(int keyCode) {
        // Keys pressed mid-slide are dropped, so one slide always completes before the index can
        // move again.
        if (this.state == 0) { // Only handle input when idle
            // Previous item: the -1 and -3 codes, the digit keys 2 and 4, or the letters t and f;
            // 0 wraps to 6.
            if (keyCode == -1 || keyCode == -3 || keyCode == 50 || keyCode == 52 || keyCode == 116 || keyCode == 102) {
                this.showNoSave = false;
                this.state = 2;
                selectedIndex--; // Navigate up
                if (selectedIndex < 0) selectedIndex = 6;
            }
            // Next item: the -2 and -4 codes, the digit keys 8 and 6, or the letters b and h; 6
            // wraps to 0.
            if (keyCode == -2 || keyCode == -4 || keyCode == 56 || keyCode == 54 || keyCode == 98 || keyCode == 104) {
                this.showNoSave = false;
                this.state = 2;
                selectedIndex++; // Navigate down
                if (selectedIndex > 6) selectedIndex = 0;
            }
        }
    }

    public final void keyReleased(int keyCode) {
        // Acts on release rather than press, and only while idle, so a confirm during a slide does
        // nothing.
        if (this.state == 0 && (keyCode == -5 || keyCode == 53 || keyCode == 103)) { // Enter/confirm key
            switch (selectedIndex) {
                case 0:
                    this.handleSelect((byte) 0);
                    return;
                case 1: // Load Game
                    // With no save data, load shows the message instead; it stays until the next
                    // navigation key clears it.
                    if (SaveLoadScreen.saveData[0] != 0) {
                        this.handleSelect((byte) 1);
                        return;
                    }
                    this.showNoSave = true;
                    return;
                case 2:
                    this.game.switchScreen((byte) 16);
                    return;
                case 3:
                    this.game.switchScreen((byte) 10);
                    return;
                case 4:
                    this.game.switchScreen((byte) 9);
                    return;
                case 5:
                    this.game.switchScreen((byte) 11);
                    return;
                case 6:
                    this.game.switchScreen((byte) 17);
                    break;
            }
        }
    }

    public final void paint(Graphics g) {

        g.setClip(0, 0, 320, 240);

        // ==== Draw background ====
        GameDraw.drawImage(g, GameImages.menuImages[8], 0, 0);

        // ==== Basic coordinates ====
        int baseX = (160 - GameDraw.getImageWidth(GameImages.menuImages[1])) / 2;
        // Centre of the screen height plus half the image height, so the image's top edge sits at
        // the screen's vertical centre plus a quarter of its height.
        int baseY = (240 - GameDraw.getImageHeight(GameImages.menuImages[1])) / 2
                + GameDraw.getImageHeight(GameImages.menuImages[1]) / 2;
        // ==== Decorative elements ====
        g.setClip(0, 0, 320, 240);
        GameDraw.drawImageRegion(g, GameImages.menuImages[7], 0, 0,
                GameDraw.getImageWidth(GameImages.menuImages[7]),
                GameDraw.getImageHeight(GameImages.menuImages[7]), 2,
                baseX , baseY - GameDraw.getImageHeight(GameImages.menuImages[5])-10);

        GameDraw.drawImage(g, GameImages.menuImages[6],
                baseX + GameDraw.getImageWidth(GameImages.menuImages[0]) + 10,
                baseY - GameDraw.getImageHeight(GameImages.menuImages[5])+10);

        GameDraw.drawImage(g, GameImages.menuImages[5],
                baseX + GameDraw.getImageWidth(GameImages.menuImages[0]) * 3 / 2 +3,
                baseY - GameDraw.getImageHeight(GameImages.menuImages[5]) / 2 + 12);

        GameDraw.drawImage(g, GameImages.menuImages[4],
                baseX+6,
                baseY - GameDraw.getImageHeight(GameImages.menuImages[4]) / 2 );

        GameDraw.drawImage(g, GameImages.menuImages[0],
                baseX + GameDraw.getImageWidth(GameImages.menuImages[0]) -10,
                baseY - GameDraw.getImageHeight(GameImages.menuImages[0]) / 2 + 5);

        GameDraw.drawImage(g, GameImages.menuImages[2],
                baseX - GameDraw.getImageWidth(GameImages.menuImages[2]) / 2 + 5,
                baseY - GameDraw.getImageHeight(GameImages.menuImages[2]) / 8);

        GameDraw.drawImage(g, GameImages.menuImages[3],
                baseX + GameDraw.getImageWidth(GameImages.menuImages[0]) / 2
                        + GameDraw.getImageWidth(GameImages.menuImages[3]) / 2 - 10,
                baseY + 10);

        // ==== Draw Graphic ====
        g.setClip(baseX, baseY,
                GameDraw.getImageWidth(GameImages.menuImages[1]) / 6 * 5,
                GameDraw.getImageHeight(GameImages.menuImages[1]));
        // The clip set just above shows only the left five sixths of this image.
        GameDraw.drawImage(g, GameImages.menuImages[1], baseX, baseY);
        // Redraws menuImages[3] inside a small fixed 11x20 window so that part of it lies on top
        // of menuImages[1].
        g.setClip(153, 207, 11, 20);
        GameDraw.drawImage(g, GameImages.menuImages[3],
                baseX + GameDraw.getImageWidth(GameImages.menuImages[0]) / 2
                        + GameDraw.getImageWidth(GameImages.menuImages[3]) / 2 - 10,
                baseY + 10);

        // ==== Animated game name ====
        animFrame++;
        if (animFrame > 9) animFrame = 0;

        // Clipping to one third of the sprite width and shifting the draw left by 0, 1 or 2 frame
        // widths shows a single frame.
        g.setClip(boxX, boxY, boxWidth, boxHeight);
        switch (animFrame) {
            case 0:
                GameDraw.drawImage(g, GameImages.menuImages[16], boxX-0, boxY);
                break;
            case 1:
                GameDraw.drawImage(g, GameImages.menuImages[16], boxX-0, boxY);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                GameDraw.drawImage(g, GameImages.menuImages[16], boxX - boxWidth, boxY);
                break;
            case 7:
            case 8:
                GameDraw.drawImage(g, GameImages.menuImages[16], boxX - (boxWidth << 1), boxY);
                break;
            case 9:
                GameDraw.drawImage(g, GameImages.menuImages[16], boxX-0, boxY);
                break;
        }

        // ==== Menu item rendering (pagination scrolling effect) ====
        switch (this.state) {
            case 0: // Idle: draw selected item at fixed position
                g.setClip(startX, startY, itemWidth, itemHeight);
                // Shifting the strip up by selectedIndex rows puts the wanted row inside the
                // one-row clip.
                GameDraw.drawImage(g, GameImages.menuImages[9], startX, startY - itemHeight * selectedIndex);
                break;

            case 1: // Scrolling right
                if (currentX < startX) {
                    currentX += scrollStep;
                    // Draws the even stripes, each itemHeight / 32 tall, from currentX. The next
                    // loop fills the odd stripes from secondX, so the two halves of the label
                    // slide past each other. Below an itemHeight of 32 the stripes have zero
                    // height.
                    for (int i = 0; i < itemHeight / 2; i++)
                    {
                        g.setClip(currentX,
                                startY + (itemHeight / 32 << 1) * i,
                                320, itemHeight / 32);
                        GameDraw.drawImage(g, GameImages.menuImages[9], currentX, startY - itemHeight * selectedIndex);
                    }
                    secondX -= scrollStep;
                    for (int i = 0; i < itemHeight / 2; i++)
                    {
                        g.setClip(startX,
                                startY + itemHeight / 32 + (itemHeight / 32 << 1) * i,
                                320, itemHeight / 32);
                        GameDraw.drawImage(g, GameImages.menuImages[9], secondX, startY - itemHeight * selectedIndex);
                    }
                } else {
                    // On the frame where this branch is taken no label is drawn; the next frame
                    // draws it in the idle position.
                    this.state = 0;
                }
                break;

            case 2: // Scrolling left
                // Mirrors state 1: the even stripes move left from startX while the odd stripes
                // move right, until currentX reaches zero or below.
                if (currentX > 0) {
                    currentX -= scrollStep;
                    for (int i = 0; i < itemHeight / 2; i++)
                    {
                        g.setClip(currentX,
                                startY + (itemHeight / 32 << 1) * i,
                                320, itemHeight / 32);
                        GameDraw.drawImage(g, GameImages.menuImages[9], currentX, startY - itemHeight * selectedIndex);
                    }
                    secondX += scrollStep;
                    for (int i = 0; i < itemHeight / 2; i++)
                    {
                        g.setClip(startX,
                                startY + itemHeight / 32 + (itemHeight / 32 << 1) * i,
                                320, itemHeight / 32);
                        GameDraw.drawImage(g, GameImages.menuImages[9], secondX, startY - itemHeight * selectedIndex);
                    }
                } else {
                    // Hands over to the return slide; as in state 1, this frame draws no label.
                    this.state = 1;
                }
                break;
        }

        // ==== No save message ====
        if (this.showNoSave) {
            g.setClip(0, 0, 320, 240);
            g.setColor(0xFFFF00);
            g.setFont(GameDraw.font);
            // The x offset centres ten full-width characters, the length of this message, and the
            // text sits one font height above the bottom.
            g.drawString("没有存档，不能进入…",
                    (320 - GameDraw.hanWidth * 10) / 2,240 - GameDraw.fontHeight,0);
        }
    }
    protected final void onPause() {
        GameCanvas.interrupted = true;
        // enabled is cleared only around the stop call and then set back, so onResume still sees
        // it as on and restarts the music.
        if (musicPlayer.enabled) {
            musicPlayer.enabled = false;
            musicPlayer.stop();
            musicPlayer.enabled = true;
        }
    }

    protected final void onResume() {
        if (musicPlayer.enabled) {
            // Restarts the third track in the name list on resume, passing -1 as the second
            // argument, whether or not it was playing before the pause.
            musicPlayer.play(musicPlayer.names[2], -1);
        }
    }
}
