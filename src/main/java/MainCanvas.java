/*
 * A full-screen canvas that owns the screen manager, runs a fixed-rate loop on its own thread and
 * forwards lifecycle, key and paint events to whichever Screen is current. switchScreen() creates
 * the manager on first use and changes the current screen. The loop calls update() and then
 * repaints. Once stopped becomes true, the loop ends and the application exits.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable {
    public ScreenManager screenManager;
    public Screen currentScreen;
    public boolean pendingHide;
    private boolean initialized;
    public boolean stopped;
    /**
     * Static flag that screens reset to false when constructed and that hideNotify() reads.
     */
    public static boolean soundOff;

    static {
        MainCanvas.soundOff = false;
    }

    public MainCanvas() {
        this.setFullScreenMode(true);
        // Runs before the loop thread starts, so the first screen and the ScreenManager exist
        // before the first tick.
        this.switchScreen((byte)0);
        this.initialized = false;
        this.stopped = false;
        new Thread(this).start();
    }

    @Override
    public final void run() {
        while (!this.stopped) {
            long frameTime = System.currentTimeMillis();
            if (this.currentScreen != null) {
                this.currentScreen.update();
            }
            // Sleep for the rest of the frame interval
            if ((frameTime = System.currentTimeMillis() - frameTime) < GfxUtil.delay) {
                sleepMillis(GfxUtil.delay - frameTime);
            }
            this.repaint();
            // serviceRepaints blocks until the pending paint has run, so the next update() starts
            // only after this frame is drawn.
            this.serviceRepaints();
        }
        TTMIDlet.exitApp();
    }

    public final void switchScreen(byte id) {
        if (this.screenManager == null) {
            this.screenManager = new ScreenManager(this);
        }
        Screen screen = this.screenManager.getScreen(id);
        // The current screen is set through the screen's own host reference, so a screen with no
        // host leaves the current screen unchanged.
        if (screen.host != null) {
            screen.host.currentScreen = screen;
        }
        System.out.println("当前UI是--->【" + GfxUtil.menuNames[id] + "】");
    }

    @Override
    public final void showNotify() {
        // Acts only when the TrackPlayer on screen 1 is enabled. stateB picks which of its labels
        // is shown, and values outside 0 to 4 show nothing.
        if (((TrackPlayer)this.screenManager.getScreen((byte)1)).enabled) {
            if (GfxUtil.stateB == 4) {
                ((TrackPlayer)this.screenManager.getScreen((byte)1)).showMessage(((TrackPlayer)this.screenManager.getScreen((byte)1)).labels[2], -1);
                return;
            }
            if (GfxUtil.stateB == 2 || GfxUtil.stateB == 1 || GfxUtil.stateB == 0) {
                ((TrackPlayer)this.screenManager.getScreen((byte)1)).showMessage(((TrackPlayer)this.screenManager.getScreen((byte)1)).labels[1], -1);
                return;
            }
            if (GfxUtil.stateB == 3) {
                ((TrackPlayer)this.screenManager.getScreen((byte)1)).showMessage(((TrackPlayer)this.screenManager.getScreen((byte)1)).labels[0], -1);
            }
        }
    }

    @Override
    public final void hideNotify() {
        // Sets pendingHide and puts GameScreen's menu in mode 1 only when both conditions hold;
        // neither is cleared here.
        if (MainCanvas.soundOff && GameScreen.state == 1) {
            this.pendingHide = true;
            GameScreen.menu.mode = 1;
        }
        if (Sound.soundState == 2) {
            InfoScreen.inInfo = true;
        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        if (this.currentScreen != null) {
            // Press events go to the screen's keyReleased(), and release events (below) go to its
            // keyPressed(), so screens act on key-down inside keyReleased().
            this.currentScreen.keyReleased(keyCode);
        }
    }

    @Override
    protected final void keyReleased(int keyCode) {
        if (this.currentScreen != null) {
            this.currentScreen.keyPressed(keyCode);
        }
    }

    @Override
    protected final void paint(Graphics graphics) {
        // Clears the whole 240x320 area to black before the screen draws.
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (this.currentScreen != null) {
            this.currentScreen.paint(graphics);
        }
    }

    /**
     * An interruption or any other exception is printed, and the sleep simply ends early.
     */
    public static void sleepMillis(long duration) {
        try {
            Thread.sleep(duration);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
