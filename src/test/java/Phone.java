/*
 * Starts the program once per JVM in a headless MicroEmulator host and hands tests the GameCanvas
 * it shows; later calls reuse that canvas. press, release and key run each key event on the
 * display's event thread through callSerially, and the caller blocks until it has run. The other
 * helpers read or write private fields by reflection and poll until a value appears, throwing
 * AssertionError after a fixed time. start must run first, because press, release and waitFor use
 * the static canvas it sets.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

/**
 * Runs the program once per test JVM inside MicroEmulator's headless host, and presses its keys
 * the way the phone does: GameCanvas.keyPressed on the way down, keyReleased on the way up.
 */
final class Phone {
    static GameCanvas canvas;

    /**
     * Being synchronized and checking canvas for null means concurrent first callers start only
     * one host thread.
     */
    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            Thread host = new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                            "--resizableDevice", "320", "240", "TTMIDlet"});
                }
            });
            // As a daemon, the emulator thread does not keep the test JVM alive after the tests
            // end.
            host.setDaemon(true);
            host.start();
            long end = System.currentTimeMillis() + 30000;
            // Polls every 50 ms for up to 30 seconds until the MIDlet exists and has set a
            // displayable.
            while (TTMIDlet.instance == null || Display.getDisplay(TTMIDlet.instance).getCurrent() == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the MIDlet did not start");
                }
                Thread.sleep(50);
            }
            // The cast throws ClassCastException if the first displayable is not a GameCanvas.
            canvas = (GameCanvas) Display.getDisplay(TTMIDlet.instance).getCurrent();
        }
        return canvas;
    }

    /** Runs the event on the phone's event thread, where paints run too, and waits for it. */
    static void onEventThread(final Runnable event) throws InterruptedException {
        final boolean[] done = {false};
        Display.getDisplay(TTMIDlet.instance).callSerially(new Runnable() {
            public void run() {
                try {
                    event.run();
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                // The one-second timeout makes the loop recheck done each second, and the loop
                // also covers spurious wakeups.
                done.wait(1000);
            }
        }
    }

    static void press(final int code) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                canvas.keyPressed(code);
            }
        });
    }

    static void release(final int code) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                canvas.keyReleased(code);
            }
        });
    }

    /**
     * Holds the key down 80 ms and waits 150 ms after release, so one call takes at least 230 ms.
     */
    static void key(int code) throws InterruptedException {
        press(code);
        Thread.sleep(80);
        release(code);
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
        // getDeclaredField searches only the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Waits until a byte field of the screen holds the value. */
    static void waitForField(Object owner, String name, int value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Comparing through Number.intValue lets a byte field holding 3 match the value 3.
        while (((Number) field(owner, name)).intValue() != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stays " + field(owner, name));
            }
            Thread.sleep(30);
        }
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Waits until the condition's boolean field is true. */
    static void waitForTrue(Object owner, String name) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Boolean.TRUE.equals is false for null or a non-Boolean value, so those keep the loop
        // waiting until the 20 second limit.
        while (!Boolean.TRUE.equals(field(owner, name))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stays false");
            }
            Thread.sleep(30);
        }
    }
}
