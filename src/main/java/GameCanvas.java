/*
 * Runs the game on a full-screen canvas whose own thread updates the current screen, waits out the
 * rest of each frame and then repaints. Screens come from a ScreenManager that switchScreen builds
 * on first use. Key events go to the current screen. The static interrupted flag, which the
 * screens shown set in onPause, replaces their drawing with a return prompt and holds input until
 * key -5 is released. Setting stopped ends the loop and exits the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

	   public BaseScreen currentScreen;                      // 当前界面
	   public ScreenManager screens;                              // 界面管理类
	   private boolean running;
	   public boolean paused;
	   public static boolean interrupted = false;
	   public boolean stopped;                         // 游戏线程停止标记

	   public GameCanvas() {
	      this.setFullScreenMode(true);
	      this.switchScreen((byte)0);
	      this.running = false;
	      this.stopped = false;
	      (new Thread(this)).start();
	   }

	   public final void run() {
	      while(!this.stopped) {
	         long time = System.currentTimeMillis();
	         if(this.currentScreen != null) {
	            this.currentScreen.update();
	         }

	         // time is reused to hold the elapsed update time. For example, with frameDelay 80 and
	         // a 30 ms update the thread sleeps 50 ms, while an update of 80 ms or more skips the
	         // sleep.
	         if((time = System.currentTimeMillis() - time) < (long)GameDraw.frameDelay) {
	            sleep((long)GameDraw.frameDelay - time);
	         }

	         this.repaint();
	         this.serviceRepaints();
	      }

	      TTMIDlet.exit();
	   }

	   public final void switchScreen(byte screenID) {
	      if(this.screens == null) {
	         this.screens = new ScreenManager(this);
	      }

	      BaseScreen screen = this.screens.getScreen(screenID);
	      // The screen is installed through its own game reference rather than through this, and
	      // is not installed when that reference is null.
	      if(screen.game != null) {
	         screen.game.currentScreen = screen;
	      }

	      System.out.println("当前UI是--->【" + GameDraw.uiTitles[screenID] + "】");
	   }

	   public final void showNotify() {
	   }

	   public final void hideNotify() {
	      // The screens shown respond by setting interrupted and stopping their music.
	      this.currentScreen.onPause();
	   }

	   protected final void keyPressed(int key) {
	      // While the prompt shows, presses are ignored, and only releasing -5 resumes through
	      // onResume.
	      if(this.currentScreen != null && !interrupted) {
	         this.currentScreen.handleKey(key);
	      }

	   }

	   protected final void keyReleased(int key) {
	      if(this.currentScreen != null) {
	         if(interrupted) {
	            // Any other release is swallowed while the prompt shows.
	            if(key == -5) {
	               interrupted = false;
	               this.currentScreen.onResume();
	            }

	            return;
	         }

	         this.currentScreen.keyReleased(key);
	      }

	   }

	   protected final void paint(Graphics g) {
	      g.setColor(0);
	      g.fillRect(0, 0, 320, 240);
	      if(this.currentScreen != null) {
	         if(interrupted) {
	            g.setClip(0, 0, 320, 240);
	            g.setColor(0);
	            g.fillRect(0, 0, 320, 240);
	            g.setColor(16777215);
	            g.drawString("按中心键返回", 160, 120, 33);
	         } else {
	            this.currentScreen.paint(g);
	         }
	      }

	      // Requests another paint from inside paint, in addition to the loop's own repaint calls.
	      this.repaint();
	   }

	   public static void sleep(long millis) {
	      try {
	         Thread.sleep(millis);
	      } catch (Exception e) {
	         e.printStackTrace();
	      }

	   }

}
