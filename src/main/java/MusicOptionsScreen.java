/*
 * An on/off music setting screen that edits the selection and enabled flag held by the TrackPlayer
 * on screen 1, so the choice outlives this screen. The up and down keys move selected between 0
 * and 1. The -6 key applies the choice and the -7 key discards it; both return to screen 8 when
 * stateB is 4 and to screen 3 otherwise. paint() draws the two options with a marker bar beside
 * the selected one.
 */
import javax.microedition.lcdui.Graphics;

public final class MusicOptionsScreen extends Screen {
    private TrackPlayer menu;
    private String[] musicLabel;
    private String[] onLabel;
    private String[] offLabel;
    private byte itemX;
    private byte itemY;
    private byte labelX;

    public MusicOptionsScreen(MainCanvas canvas) {
        super(canvas);
        this.musicLabel = new String[]{"游戏音乐："};
        this.onLabel = new String[]{"打开"};
        this.offLabel = new String[]{"关闭"};
        this.itemX = 50;
        this.itemY = 120;
        // Centres a two-character label. The result is at most 120 for any non-negative charWidth,
        // so it fits in a byte.
        this.labelX = (byte)((240 - (GfxUtil.charWidth << 1)) / 2);
        MainCanvas.soundOff = false;
        this.menu = (TrackPlayer)canvas.screenManager.getScreen((byte)1);
    }

    @Override
    public final void update() {
    }

    @Override
    public final void keyReleased(int keyCode) {
        // Each direction has two key codes; 50 and 56 are Canvas.KEY_NUM2 and KEY_NUM8. There is
        // no wrap, since there are only two rows.
        if (keyCode == -1 || keyCode == 50) {
            this.menu.selected = 0;
        }
        if (keyCode == -2 || keyCode == 56) {
            this.menu.selected = 1;
        }
        if (keyCode == -7) {
            if (GfxUtil.stateB == 4) {
                this.host.switchScreen((byte)8);
            } else {
                this.host.switchScreen((byte)3);
            }
            // Restore the cursor to the current setting when leaving without confirming
            if (this.menu.enabled) {
                this.menu.selected = 0;
                return;
            }
            this.menu.selected = 1;
        }
    }

    @Override
    public final void keyPressed(int keyCode) {
        // This is reached through MainCanvas.keyReleased, so confirming acts when the key comes
        // up, unlike the keys handled above.
        if (keyCode == -6) {
            switch (this.menu.selected) {
                case 0: {
                    // Both branches below show labels[2]; stateB 4 changes only the target screen.
                    this.menu.enabled = true;
                    if (GfxUtil.stateB == 4) {
                        this.menu.showMessage(this.menu.labels[2], -1);
                        this.host.switchScreen((byte)8);
                        return;
                    }
                    this.menu.showMessage(this.menu.labels[2], -1);
                    break;
                }
                case 1: {
                    this.menu.enabled = false;
                    this.menu.refresh();
                    if (GfxUtil.stateB == 4) {
                        this.host.switchScreen((byte)8);
                        return;
                    }
                    break;
                }
                // Any other selected value returns without switching screens.
                default: {
                    return;
                }
            }
            this.host.switchScreen((byte)3);
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        GfxUtil.drawStrings(graphics, this.musicLabel, 16777215, this.itemX, this.itemY, GfxUtil.fontHeight);
        if (this.menu.selected == 0) {
            // Centres a 5-pixel bar on the first option row. For example, fontHeight 16 gives y
            // 120 + 32 + 5 = 157; the second row uses four font heights instead of two.
            GfxUtil.fillRect(graphics, 16711680, 95, this.itemY + (GfxUtil.fontHeight << 1) + (GfxUtil.fontHeight - 5) / 2, 50, 5);
        } else if (this.menu.selected == 1) {
            GfxUtil.fillRect(graphics, 16711680, 95, this.itemY + (GfxUtil.fontHeight << 2) + (GfxUtil.fontHeight - 5) / 2, 50, 5);
        }
        GfxUtil.drawOutlinedStrings(graphics, this.onLabel, 0, 16777215, this.labelX, this.itemY + (GfxUtil.fontHeight << 1), GfxUtil.fontHeight, 0);
        GfxUtil.drawOutlinedStrings(graphics, this.offLabel, 0, 16777215, this.labelX, this.itemY + (GfxUtil.fontHeight << 2), GfxUtil.fontHeight, 0);
        // Both softkeys come from one array, and each one is picked by clipping to a single text
        // row.
        String[] softkeys = {"确定", "返回"};
        graphics.setClip(2, 320 - GfxUtil.fontHeight, GfxUtil.charWidth << 1, GfxUtil.fontHeight);
        GfxUtil.drawStrings(graphics, softkeys, 16777215, 2, 320 - GfxUtil.fontHeight, GfxUtil.fontHeight);
        graphics.setClip(240 - (GfxUtil.charWidth << 1), 320 - GfxUtil.fontHeight, GfxUtil.charWidth << 1, GfxUtil.fontHeight);
        // Drawn one row higher so that the second string lands in the clipped bottom row and the
        // first is cut off. With fontHeight 16 the strings sit at 288 and 304, and only 304 to 320
        // is visible.
        GfxUtil.drawStrings(graphics, softkeys, 16777215, 240 - (GfxUtil.charWidth << 1), 320 - (GfxUtil.fontHeight << 1), GfxUtil.fontHeight);
    }
}
