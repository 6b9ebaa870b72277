import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends Screen {
   private String[] backLabel = new String[]{"返回"};
   private String[] creditLines = new String[]{"西游降妖传之麻将风云", "版本1.0", "示例", "游戏工作室", "客服电话", "000-00000000", "客服邮箱", "support@mail.example"};

   public CreditsScreen(MainCanvas canvas) {
      super(canvas);
      MainCanvas.soundOff = false;
   }

   public final void update() {
   }

   public final void keyReleased(int keyCode) {
      Screen screen = this;
      // Only key code -7 leaves, going to screen 3.
      if(keyCode == -7) {
         screen.host.getScreen((byte)3);
      }

   }

   public final void keyPressed(int keyCode) {
   }

   public final void paint(Graphics graphics) {
	   Graphics g = graphics;
       CreditsScreen screen = this;
       g.setColor(0);
       g.fillRect(0, 0, 240, 320);

       for(int i = 0; i < screen.creditLines.length; ++i) {
          g.setColor(16777215);
          // Anchor 33 is HCENTER | BOTTOM, so y is each line's bottom edge. The first line ends at
          // 50, and each line is fontHeight + 2 apart.
          g.drawString(screen.creditLines[i], 120, 50 + i * (Utils.fontHeight + 2), 33);
       }
	   // The back label gets a two-character-wide box in the bottom-right corner.
	   g.setClip(240 - (Utils.charWidth << 1) - 1, 320 - Utils.fontHeight - 1, (Utils.charWidth << 1) + 1, Utils.fontHeight + 1);
	   Utils.drawStrings(g, screen.backLabel, 16777215, 240 - (Utils.charWidth << 1), 320 - Utils.fontHeight, Utils.fontHeight);   
   }
}
