/*
 * Shows an information page with a centred panel and a mode-dependent button, and handles the soft
 * keys that leave it. While the static inInfo flag is set, painting and key handling both switch
 * to a plain black page; only key code -5 exits it, clearing the flag and switching the host to
 * screen 3. Layout positions are computed once at construction from menu image sizes, so those
 * images must be loaded first.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class InfoScreen
        extends Screen {
    private final int infoBgWidth = GfxUtil.imageWidth(Assets.menuImages[11]);
    private final int infoBgHeight = GfxUtil.imageHeight(Assets.menuImages[11]);
    private final int infoBgX = (240 - this.infoBgWidth) / 2;
    private final int infoBgY = (320 - this.infoBgHeight) / 2;
    /**
     * Button placement uses image 12's size for both button images, 12 and 15.
     */
    private final int infoBtnWidth = GfxUtil.imageWidth(Assets.menuImages[12]);
    private final int infoBtnHeight = GfxUtil.imageHeight(Assets.menuImages[12]);
    private final int infoBtnX = (240 - this.infoBtnWidth) / 2;
    private final int infoBtnY = 320 - this.infoBtnHeight;
    public static boolean inInfo = false;

    public InfoScreen(MainCanvas host) {
        super(host);
        MainCanvas.soundOff = false;
    }

    public final void update() {
    }

    public final void keyPressed(int key) {
    }

    public final void keyReleased(int key) {
        if (InfoScreen.inInfo) {
            if (key == -5) {
                InfoScreen.inInfo = false;
                this.host.switchScreen((byte) 3);
            }
            return;
        }
        switch (key) {
            case -6: {
                try {
                    // If platformRequest throws ConnectionNotFoundException, host.stopped stays
                    // false and the screen remains.
                    TTMIDlet.instance.platformRequest("http://portal.example/more");
                    this.host.stopped = true;
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case -7: {
                // Key -7 returns to screen 3 in mode 2 and stops the host in mode 6; other modes
                // ignore it.
                if (GameState.mode == 2) {
                    this.host.switchScreen((byte) 3);
                    break;
                }
                if (GameState.mode != 6) break;
                this.host.stopped = true;
            }
        }
    }

    public final void paint(Graphics g) {
        if (InfoScreen.inInfo) {
            g.setClip(0, 0, 240, 320);
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            // Anchor 33 is Graphics.BOTTOM | Graphics.HCENTER, so the bottom centre of the text
            // sits at the screen centre.
            g.drawString("\u6309\u4e2d\u5fc3\u952e\u8fd4\u56de", 120, 160, 33);
            return;
        }
        g.setClip(0, 0, 240, 320);
        GfxUtil.drawImage(g, Assets.menuImages[10], 0, 0);
        GfxUtil.drawImage(g, Assets.menuImages[11], this.infoBgX, this.infoBgY);
        if (GameState.mode == 2) {
            GfxUtil.drawImage(g, Assets.menuImages[15], this.infoBtnX, this.infoBtnY);
        } else {
            GfxUtil.drawImage(g, Assets.menuImages[12], this.infoBtnX, this.infoBtnY);
        }
    }
}
