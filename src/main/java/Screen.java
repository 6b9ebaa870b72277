/*
 * Base type for the screens a MainCanvas host drives through update, key and paint callbacks.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    public MainCanvas host;

    public Screen(MainCanvas host) {
        this.host = host;
    }

    public abstract void update();

    public abstract void keyPressed(int key);

    public abstract void keyReleased(int key);

    public abstract void paint(Graphics g);
}
