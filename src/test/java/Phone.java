import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

/**
 * Runs the program once per test JVM inside MicroEmulator's headless host, and presses its keys
 * the way the phone does: GameCanvas.keyPressed on the way down, keyReleased on the way up.
 */
final class Phone {
    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            Thread host = new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                            "--resizableDevice", "320", "240", "TTMIDlet"});
                }
            });
            host.setDaemon(true);
            host.start();
            long end = System.currentTimeMillis() + 30000;
            while (TTMIDlet.instance == null || Display.getDisplay(TTMIDlet.instance).getCurrent() == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the MIDlet did not start");
                }
                Thread.sleep(50);
            }
            canvas = (GameCanvas) Display.getDisplay(TTMIDlet.instance).getCurrent();
        }
        return canvas;
    }

    static void key(int code) throws InterruptedException {
        canvas.keyPressed(code);
        Thread.sleep(80);
        canvas.keyReleased(code);
        Thread.sleep(150);
    }

    /** Waits until the current screen is of the given class, and returns it. */
    static BaseScreen waitFor(Class screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!screen.isInstance(canvas.currentScreen)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + screen.getName() + " but the screen is " + canvas.currentScreen);
            }
            Thread.sleep(50);
        }
        return canvas.currentScreen;
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Waits until a byte field of the screen holds the value. */
    static void waitForField(Object owner, String name, int value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (((Number) field(owner, name)).intValue() != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stays " + field(owner, name));
            }
            Thread.sleep(30);
        }
    }
}
