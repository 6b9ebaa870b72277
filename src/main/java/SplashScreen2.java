/*
 * Plays a frame-by-frame cover animation, then holds a title screen until the player presses a
 * select key. ticks is the phase: in phase 0, update advances progressStage once per call and
 * paint draws the frame for that stage, alternating black and white fills with partly masked cover
 * images and setting GfxUtil.delay to pace each frame. When progressStage passes maxTicks (27),
 * update moves to phase 1 and sets the delay back to 65. Phase 1 paints the settled title art with
 * a blinking hint and accepts key -5 or 53 to move on to screen 3. Layout fields are computed once
 * at construction from cover image sizes, so those images must already be loaded.
 */
import javax.microedition.lcdui.Graphics;

public final class SplashScreen2
        extends Screen {
    /**
     * Compared with progressStage, not ticks: once progressStage reaches 28, phase 0 ends.
     */
    private final byte maxTicks = 27;
    /**
     * Phase selector read by update, paint and keyReleased: 0 for the intro, 1 for the title.
     */
    private byte ticks = 0;

    /**
     * Cycles 0 to 10 in phase 1; the hint shows while it is below 5, which is 5 of every 11
     * frames.
     */
    private byte blinkCounter = 0;
    private final String[] enterHint = {"\u8bf7\u6309\u201c5\u201d\u952e\u7ee7\u7eed"};
    /**
     * Width counted as seven wide glyphs, centred horizontally through hintX.
     */
    private final int enterHintWidth = 7 * GfxUtil.charWidth;
    private final int hintX = (240 - this.enterHintWidth) / 2;
    /**
     * The hint sits on the bottom text line because drawStrings anchors at top-left.
     */
    private final int hintY = 320 - GfxUtil.fontHeight;

    private final int itemsLeftWidth = GfxUtil.imageWidth(Assets.coverImages[8]);
    private final int itemsLeftHeight = GfxUtil.imageHeight(Assets.coverImages[8]);
    /**
     * Works out to about half the image width: for a 60-pixel-wide image, 120 - (240 - 60) / 2 =
     * 30.
     */
    private final int itemsX = 120 - (240 - this.itemsLeftWidth) / 2;
    /**
     * For the same 60-pixel image, 80 + 90 = 170, so the mirrored item spans 170 to 230.
     */
    private final int itemsRightX = 80 + (240 - this.itemsLeftWidth) / 2;
    /**
     * Bottoms of both items sit 30 px above the screen bottom.
     */
    private final int itemsY = 320 - this.itemsLeftHeight - 30;

    private final int introWidth = GfxUtil.imageWidth(Assets.coverImages[9]);
    private final int introHeight = GfxUtil.imageHeight(Assets.coverImages[9]);
    /**
     * Like itemsX this works out to about half the logo width, and introY to about half its
     * height, e.g. 160 - (320 - 80) / 2 = 40 for an 80-pixel-tall logo.
     */
    private final int introX = 120 - (240 - this.introWidth) / 2;
    private final int introY = 160 - (320 - this.introHeight) / 2;

    private final byte frameWidth = 11;
    private final byte frameHeight = 9;
    /**
     * Mask offsets inside the logo: progressWidth and progressTop place the first mask,
     * progressOffsetX and progressOffsetY the second.
     */
    private final byte progressWidth = 62;

    private final byte progressOffsetX = 78;
    private final byte progressOffsetY = 39;
    private final byte progressTop = 35;
    private byte progressStage = 0;
    /**
     * Mask heights for stages 13, 14 and 15; shrinking to 0 uncovers those logo parts over three
     * frames.
     */
    private final byte[] progressHeights = {4, 2, 0};
    private final byte panelWidth = 79;
    private final byte panelHeightReset = 64;

    /**
     * (240 - 79) / 2 = 80; from that, panelMidX = 1 and panelMidAux = 80 - 79 - 64 = -63.
     */
    private final int panelLeftX = (240 - this.panelWidth) / 2;
    private final int panelMidX = this.panelLeftX - this.panelWidth;
    private final int panelMidAux = this.panelLeftX - this.panelWidth - this.panelHeightReset;
    /**
     * Used as the clip width for panel stage 2.
     */
    private final byte panelSlideDx = 62;
    /**
     * Seven pixels left of centred for cover image 1.
     */
    private final int menuLeftX = (240 - GfxUtil.imageWidth(Assets.coverImages[1])) / 2 - 7;
    /**
     * About the vertical screen centre: for a 101-pixel-tall image, 50 + 109 = 159.
     */
    private final int menuY = GfxUtil.imageHeight(Assets.coverImages[1]) / 2 + (320 - GfxUtil.imageHeight(Assets.coverImages[1])) / 2;
    private final int nameWidth = GfxUtil.imageWidth(Assets.coverImages[12]);
    private final int nameHeight = GfxUtil.imageHeight(Assets.coverImages[12]);
    private final int nameX = (240 - this.nameWidth) / 2;
    /**
     * The name image sits 25 px above the bottom edge.
     */
    private final int nameY = 320 - this.nameHeight - 25;
    /**
     * Used only for its sound flag and for playback when a key is accepted.
     */
    private SoundScreen menu;

    /**
     * Type 0 draws cover image 8 at the left position; type 1 draws it mirrored (transform 2 is
     * Sprite.TRANS_MIRROR) at the right position. The clip stays on the item bounds, so the black
     * patch paint draws next is cut to the item.
     */
    private void drawButton(Graphics g, byte type) {
        switch (type) {
            case 0: {
                g.setClip(this.itemsX, this.itemsY, this.itemsLeftWidth, this.itemsLeftHeight);
                GfxUtil.drawImage(g, Assets.coverImages[8], this.itemsX, this.itemsY);
                break;
            }
            case 1: {
                g.setClip(this.itemsRightX, this.itemsY, this.itemsLeftWidth, this.itemsLeftHeight);
                GfxUtil.drawRegion(g, Assets.coverImages[8], 0, 0, this.itemsLeftWidth, this.itemsLeftHeight, 2, this.itemsRightX, this.itemsY);
            }
        }
    }

    /**
     * Leaves the clip on the logo bounds, which confines the masks drawn after it.
     */
    private void drawLogo(Graphics g) {
        g.setClip(this.introX, this.introY, this.introWidth, this.introHeight);
        GfxUtil.drawImage(g, Assets.coverImages[9], this.introX, this.introY);
    }

    /**
     * A fixed window at x = 80 shows successive vertical slices of cover image 10: stage 0 shows
     * columns 0 to 78; stage 1 places the image at x = 1 with a 64-wide clip, showing columns 79
     * to 142; stage 2 places it at -63 with a 62-wide clip, showing columns 143 to 204.
     */
    private void drawPanel(Graphics g, byte stage) {
        switch (stage) {
            case 0: {
                g.setClip(this.panelLeftX, 0, this.panelWidth, 320);
                GfxUtil.drawImage(g, Assets.coverImages[10], this.panelLeftX, 0);
                break;
            }
            case 1: {
                g.setClip(this.panelLeftX, 0, this.panelHeightReset, 320);
                GfxUtil.drawImage(g, Assets.coverImages[10], this.panelMidX, 0);
                break;
            }
            case 2: {
                g.setClip(this.panelLeftX, 0, this.panelSlideDx, 320);
                GfxUtil.drawImage(g, Assets.coverImages[10], this.panelMidAux, 0);
            }
        }
    }

    private static void drawBackground(Graphics g) {
        g.setClip(0, 0, 240, 320);
        GfxUtil.drawImage(g, Assets.coverImages[11], 0, 0);
    }

    /**
     * Places cover images 0 to 7 relative to menuLeftX and offsetY, so changing offsetY moves the
     * whole group; image 7 is drawn mirrored.
     */
    private void drawMenu(Graphics g, int offsetY) {
        g.setClip(0, 0, 240, 320);
        GfxUtil.drawRegion(g, Assets.coverImages[7], 0, 0, GfxUtil.imageWidth(Assets.coverImages[7]), GfxUtil.imageHeight(Assets.coverImages[7]), 2, this.menuLeftX, offsetY - GfxUtil.imageHeight(Assets.coverImages[5]) - 10);
        GfxUtil.drawImage(g, Assets.coverImages[6], this.menuLeftX + GfxUtil.imageWidth(Assets.coverImages[0]) + 10, offsetY - GfxUtil.imageHeight(Assets.coverImages[5]) + 10);
        GfxUtil.drawImage(g, Assets.coverImages[5], this.menuLeftX + GfxUtil.imageWidth(Assets.coverImages[0]) * 3 / 2 + 3, offsetY - GfxUtil.imageHeight(Assets.coverImages[5]) / 2 + 12);
        GfxUtil.drawImage(g, Assets.coverImages[4], this.menuLeftX + 6, offsetY - GfxUtil.imageHeight(Assets.coverImages[4]) / 2);
        GfxUtil.drawImage(g, Assets.coverImages[0], this.menuLeftX + GfxUtil.imageWidth(Assets.coverImages[0]) - 10, offsetY - GfxUtil.imageHeight(Assets.coverImages[0]) / 2 + 5);
        GfxUtil.drawImage(g, Assets.coverImages[2], this.menuLeftX - GfxUtil.imageWidth(Assets.coverImages[2]) / 2 + 5, offsetY - GfxUtil.imageHeight(Assets.coverImages[2]) / 8);
        GfxUtil.drawImage(g, Assets.coverImages[3], this.menuLeftX + GfxUtil.imageWidth(Assets.coverImages[0]) / 2 + GfxUtil.imageWidth(Assets.coverImages[3]) / 2 - 10, offsetY + 10);
        // Only the left five sixths of image 1 are shown.
        g.setClip(this.menuLeftX, offsetY, GfxUtil.imageWidth(Assets.coverImages[1]) / 6 * 5, GfxUtil.imageHeight(Assets.coverImages[1]));
        GfxUtil.drawImage(g, Assets.coverImages[1], this.menuLeftX, offsetY);
        // Fixed window, which does not follow offsetY, where image 3 is drawn again after image 1
        // so that part of it lies on top.
        g.setClip(153, 207, 11, 20);
        GfxUtil.drawImage(g, Assets.coverImages[3], this.menuLeftX + GfxUtil.imageWidth(Assets.coverImages[0]) / 2 + GfxUtil.imageWidth(Assets.coverImages[3]) / 2 - 10, offsetY + 10);
    }

    public SplashScreen2(MainCanvas host) {
        super(host);
        MainCanvas.soundOff = false;
        // Screen manager slot 1 must hold a SoundScreen or the cast throws ClassCastException.
        this.menu = (SoundScreen) host.screenManager.getScreen((byte) 1);
    }

    public final void update() {
        switch (this.ticks) {
            case 0: {
                // Advancing past 27 takes 28 updates, so paint in phase 0 sees stages up to 27.
                ++this.progressStage;
                if (this.progressStage > this.maxTicks) {
                    this.ticks = 1;
                    GfxUtil.delay = 65;
                }
                break;
            }
            case 1: {
                // GameData.tick runs on every phase-1 update.
                GameData.tick();
                ++this.blinkCounter;
                // Reset once it reaches 11, so the counter runs 0 to 10.
                if (this.blinkCounter > 10) {
                    this.blinkCounter = 0;
                    break;
                }
            }
        }
    }

    public final void keyPressed(int key) {
    }

    public final void keyReleased(int key) {
        // 53 is the '5' number key code (Canvas.KEY_NUM5); presses during phase 0 are ignored.
        if (this.ticks == 1 && (key == -5 || key == 53)) {
            // The switch waits until the last menu image slot is non-null; until then a press only
            // starts the sound below.
            if (Assets.menuImages[Assets.menuImageCount - 1] != null) {
                // Mode 0 when the first record entry is 0, otherwise mode 1.
                if (GameData.records[0] == 0) {
                    GameState.mode = 0;
                } else {
                    GameState.mode = 1;
                }
                this.host.switchScreen((byte) 3);
            }
            // Sound plays on every accepted press, whether or not the switch happened.
            if (this.menu.soundOn) {
                this.menu.play(this.menu.soundFiles[2], -1);
            }
        }
    }

    public final void paint(Graphics g) {
        switch (this.ticks) {
            case 0: {
                // Default delay for intro frames; stages without their own setting below keep 150.
                GfxUtil.delay = 150;
                switch (this.progressStage) {
                    // Stages 0 to 8 flash black and white; the white frames show the left item
                    // (stages 1 and 3), then the right item (stages 5 and 7), each with a 28x24
                    // black patch over it.
                    case 0: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    case 1: {
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        this.drawButton(g, (byte) 0);
                        GfxUtil.fillRect(g, 0, this.itemsX + 12, this.itemsY + 31, 28, 24);
                        break;
                    }
                    case 2: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    case 3: {
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        this.drawButton(g, (byte) 0);
                        GfxUtil.fillRect(g, 0, this.itemsX + 12, this.itemsY + 31, 28, 24);
                        break;
                    }
                    case 4: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    case 5: {
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        this.drawButton(g, (byte) 1);
                        GfxUtil.fillRect(g, 0, this.itemsRightX + 10, this.itemsY + 31, 28, 24);
                        break;
                    }
                    case 6: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    case 7: {
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        this.drawButton(g, (byte) 1);
                        GfxUtil.fillRect(g, 0, this.itemsRightX + 10, this.itemsY + 31, 28, 24);
                        break;
                    }
                    case 8: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    // Stages 9 and 12 show both items and the logo, with a 26x10 black patch over
                    // the area that stages 13 to 15 uncover; stages 10 and 11 give two black
                    // frames between them.
                    case 9: {
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        this.drawButton(g, (byte) 0);
                        GfxUtil.fillRect(g, 0, this.itemsX + 12, this.itemsY + 31, 28, 24);
                        this.drawButton(g, (byte) 1);
                        GfxUtil.fillRect(g, 0, this.itemsRightX + 10, this.itemsY + 31, 28, 24);
                        this.drawLogo(g);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressWidth, this.introY + this.progressTop, 26, 10);
                        break;
                    }
                    case 10: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    case 11: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    case 12: {
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        this.drawButton(g, (byte) 0);
                        GfxUtil.fillRect(g, 0, this.itemsX + 12, this.itemsY + 31, 28, 24);
                        this.drawButton(g, (byte) 1);
                        GfxUtil.fillRect(g, 0, this.itemsRightX + 10, this.itemsY + 31, 28, 24);
                        this.drawLogo(g);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressWidth, this.introY + this.progressTop, 26, 10);
                        break;
                    }
                    case 13: {
                        // Stages 13 to 15 have no full-screen fill: drawLogo's clip redraws only
                        // the logo over the white stage-12 frame while both masks shrink from 4 to
                        // 2 to 0 px.
                        GfxUtil.delay = 250;
                        this.drawLogo(g);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressWidth, this.introY + this.progressTop, this.frameWidth, this.progressHeights[0]);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressOffsetX, this.introY + this.progressOffsetY, this.frameHeight, this.progressHeights[0]);
                        break;
                    }
                    case 14: {
                        GfxUtil.delay = 250;
                        this.drawLogo(g);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressWidth, this.introY + this.progressTop, this.frameWidth, this.progressHeights[1]);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressOffsetX, this.introY + this.progressOffsetY, this.frameHeight, this.progressHeights[1]);
                        break;
                    }
                    case 15: {
                        GfxUtil.delay = 250;
                        this.drawLogo(g);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressWidth, this.introY + this.progressTop, this.frameWidth, this.progressHeights[2]);
                        GfxUtil.fillRect(g, 0, this.introX + this.progressOffsetX, this.introY + this.progressOffsetY, this.frameHeight, this.progressHeights[2]);
                        break;
                    }
                    case 16: {
                        GfxUtil.delay = 300;
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        this.drawLogo(g);
                        break;
                    }
                    case 17: {
                        // Stages 17 to 21 step the panel through slices 0, 1, 0, 1, 2 at delay
                        // 100.
                        GfxUtil.delay = 100;
                        this.drawPanel(g, (byte) 0);
                        break;
                    }
                    case 18: {
                        GfxUtil.delay = 100;
                        this.drawPanel(g, (byte) 1);
                        break;
                    }
                    case 19: {
                        GfxUtil.delay = 100;
                        this.drawPanel(g, (byte) 0);
                        break;
                    }
                    case 20: {
                        GfxUtil.delay = 100;
                        this.drawPanel(g, (byte) 1);
                        break;
                    }
                    case 21: {
                        GfxUtil.delay = 100;
                        this.drawPanel(g, (byte) 2);
                        break;
                    }
                    case 22: {
                        // Stages 22 and 23 flash white, then black, before the title art.
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        break;
                    }
                    case 23: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        break;
                    }
                    case 24: {
                        GfxUtil.fillRect(g, 0xFFFFFF, 0, 0, 240, 320);
                        // Stages 24 to 27 bounce the title art through menuY - 20, menuY, menuY -
                        // 10 and menuY; phase 1 then holds it at menuY.
                        this.drawMenu(g, this.menuY - 20);
                        break;
                    }
                    case 25: {
                        GfxUtil.fillRect(g, 0, 0, 0, 240, 320);
                        this.drawMenu(g, this.menuY);
                        break;
                    }
                    case 26: {
                        SplashScreen2.drawBackground(g);
                        this.drawMenu(g, this.menuY - 10);
                        break;
                    }
                    case 27: {
                        SplashScreen2.drawBackground(g);
                        this.drawMenu(g, this.menuY);
                    }
                }
                break;
            }
            case 1: {
                SplashScreen2.drawBackground(g);
                this.drawMenu(g, this.menuY);
                g.setClip(this.nameX, this.nameY, this.nameWidth, this.nameHeight);
                GfxUtil.drawImage(g, Assets.coverImages[12], this.nameX, this.nameY);
                if (this.blinkCounter < 5) {
                    // The clip starts one pixel left of the text and runs 240 wide, past the
                    // screen's right edge.
                    g.setClip(this.hintX - 1, this.hintY, 240, 320);
                    GfxUtil.drawStrings(g, this.enterHint, 0, this.hintX, this.hintY, GfxUtil.fontHeight);
                }
            }
        }

    }
}
