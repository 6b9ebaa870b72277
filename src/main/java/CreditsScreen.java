/*
 * Shows a static credits page: paint fills the screen black, prints each credit line in white,
 * centred on x 160 with anchor 33 (horizontal centre plus bottom) and spaced the font height plus
 * 2 px apart, and draws a back label in the bottom-right corner. Only key -7 acts, returning to
 * screen 3.
 */
import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends BaseScreen {
   private String[] backLabel = new String[]{"返回"};
   private String[] creditLines = new String[]{"西游降妖传之麻将风云", "版本1.0", "示例", "游戏工作室", "客服电话", "000-00000000", "客服邮箱", "support@mail.example"};

   public CreditsScreen(GameCanvas canvas) {
      super(canvas);
   }

   public final void update() {
   }

   public final void handleKey(int keyCode) {
      if(keyCode == -7) {
         this.game.switchScreen((byte)3);
      }

   }

   public final void keyReleased(int keyCode) {
   }

   public final void paint(Graphics g) {
       g.setColor(0);
       g.fillRect(0, 0, 320, 240);

       for(int i = 0; i < this.creditLines.length; ++i) {
          g.setColor(16777215);
          g.drawString(this.creditLines[i], 160, 50 + i * (GameDraw.fontHeight + 2), 33);
       }
	   // The clip box is two Chinese-character widths wide plus one pixel, fitting the
	   // two-character label.
	   g.setClip(320 - (GameDraw.hanWidth << 1) - 1, 240 - GameDraw.fontHeight - 1, (GameDraw.hanWidth << 1) + 1, GameDraw.fontHeight + 1);
	   GameDraw.drawStrings(g, this.backLabel, 16777215, 320 - (GameDraw.hanWidth << 1), 240 - GameDraw.fontHeight, GameDraw.fontHeight);   
   }

   protected final void onPause() {
      ((MusicPlayer) this.game.screens.getScreen((byte) 1)).hold();
   }

   protected final void onResume() {
      ((MusicPlayer) this.game.screens.getScreen((byte) 1)).resume();
   }
}
