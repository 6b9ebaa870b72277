/*
 * Starts the game by showing a new GameCanvas, forwarding the MIDlet's pause and start calls to
 * the canvas's hide and show notifications.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TTMIDlet extends MIDlet 
{
	/**
	 * Set in the constructor so exit can reach the running MIDlet.
	 */
	public static TTMIDlet instance;
	
	private static GameCanvas canvas;
	public TTMIDlet() {
		instance = this;
		canvas = new GameCanvas();
		Display.getDisplay(this).setCurrent(canvas);
	}
	
	protected void destroyApp(boolean arg0) {}
	protected void pauseApp() { canvas.hideNotify(); }
	protected void startApp() { canvas.showNotify(); }
	public static void exit() {
		instance.notifyDestroyed();
		instance.destroyApp(true);
		instance = null;
	}
}
