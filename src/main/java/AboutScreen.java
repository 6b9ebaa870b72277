/*
 * Draws BattleScreen's background, plus the slot and blink layers of screen 6, with a centred
 * four-cell animation on top and a blinking one-line hint on the last row. When the confirm key is
 * pressed, it updates shared counters and moves to screen 12. update() advances two tick counters.
 * paint() reads them to pick the animation cell and to decide whether the hint is drawn.
 * keyReleased() is the only input handler that acts.
 */
import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends Screen {
    private BattleScreen screen;
    /**
     * Cycles from 0 to 10, so the hint is shown for 5 of every 11 ticks (values 0 to 4 in paint).
     */
    private byte blinkCounter;
    private String[] hintText;
    private int textWidth;
    private int textX;
    private int textY;
    private byte frame;

    public AboutScreen(MainCanvas canvas) {
        super(canvas);
        this.blinkCounter = 0;
        this.hintText = new String[]{"按“5”键返回主菜单"};
        // Reserves eight character widths and centres them on the 240-pixel-wide screen; e.g.
        // charWidth 12 gives width 96 and x 72.
        this.textWidth = GfxUtil.charWidth << 3;
        this.textX = (240 - this.textWidth) / 2;
        // Places the hint on the last text row of the 320-pixel-tall screen.
        this.textY = 320 - GfxUtil.fontHeight;
        this.frame = 0;
        MainCanvas.soundOff = false;
        // Reuses the instance held by the screen manager, so paint() draws that screen's layers as
        // the backdrop.
        this.screen = (BattleScreen)canvas.screenManager.getScreen((byte)6);
    }

    @Override
    public final void update() {
        ++this.blinkCounter;
        if (this.blinkCounter > 10) {
            this.blinkCounter = 0;
        }
        ++this.frame;
        if (this.frame > 7) {
            this.frame = 0;
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        // 53 is Canvas.KEY_NUM5. MainCanvas forwards press events to this method, so it acts when
        // the key goes down.
        if (keyCode == 53 || keyCode == -5) {
            if (GfxUtil.stateC == 1) {
                SkillManager.comboCount += 200;
            } else if (GfxUtil.stateC == 2) {
                SkillManager.comboCount += 1000;
            }
            // states[0] is read only after refresh(), and it picks soundState 0 or 1.
            MenuRefresher.refresh();
            GfxUtil.stateB = 1;
            BattleScreen.count = 0;
            if (MenuRefresher.states[0] == 0) {
                Sound.soundState = 0;
            } else {
                Sound.soundState = 1;
            }
            // switchScreen only changes which screen is current, so this screen keeps its
            // counters.
            this.host.switchScreen((byte)12);
        }
    }

    @Override
    public final void keyPressed(int keyCode) {
    }

    @Override
    public final void paint(Graphics graphics) {
        BattleScreen.drawBackground(graphics);
        this.screen.drawSlots(graphics);
        this.screen.drawBlink(graphics);
        // Image 28 is a strip of four frames; each frame is shown for two ticks
        int frameWidth = GfxUtil.imageSizes[28][0] / 4;
        int frameHeight = GfxUtil.imageSizes[28][1];
        int frameX = (240 - frameWidth) / 2;
        int frameY = (320 - frameHeight) / 2;
        switch (this.frame) {
            case 0:
            case 1: {
                graphics.setClip(frameX, frameY, frameWidth, frameHeight);
                GfxUtil.drawImage(graphics, Resources.images[28], frameX + 0, frameY);
                break;
            }
            case 2:
            case 3: {
                graphics.setClip(frameX, frameY, frameWidth, frameHeight);
                GfxUtil.drawImage(graphics, Resources.images[28], frameX + -frameWidth, frameY);
                break;
            }
            case 4:
            case 5: {
                graphics.setClip(frameX, frameY, frameWidth, frameHeight);
                GfxUtil.drawImage(graphics, Resources.images[28], frameX + -(frameWidth << 1), frameY);
                break;
            }
            case 6:
            case 7: {
                graphics.setClip(frameX, frameY, frameWidth, frameHeight);
                GfxUtil.drawImage(graphics, Resources.images[28], frameX + -frameWidth * 3, frameY);
                break;
            }
        }
        // This setClip replaces the cell clip left by the switch, so the hint is not cut to the
        // animation box.
        if (this.blinkCounter < 5) {
            graphics.setClip(this.textX - 1, this.textY, 240, 320);
            GfxUtil.drawOutlinedStrings(graphics, this.hintText, 16777215, 0, this.textX, this.textY, GfxUtil.fontHeight, 0);
        }
    }
}
