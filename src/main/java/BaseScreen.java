/*
 * Abstract screen bound to its canvas; subclasses supply frame updates, key press and release
 * handling, painting, and pause and resume hooks.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
  public GameCanvas game;

  public BaseScreen(GameCanvas game) {
    this.game = game;
  }

  public abstract void update();

  public abstract void handleKey(int keyCode);

  public abstract void keyReleased(int keyCode);

  public abstract void paint(Graphics graphics);

  protected abstract void onPause();

  protected abstract void onResume();
}
