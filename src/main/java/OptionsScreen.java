/*
 * Lets the player turn game music on or off. The shared MusicPlayer's trackIndex serves as the
 * cursor: 0 for the open row and 1 for the close row. Up and down keys move the cursor, paint
 * marks the chosen row with a red bar, and releasing -6 applies the choice by enabling and playing
 * track 2 or by disabling and stopping. Both confirm and -7 leave for screen 8 when loadTarget is
 * 4 and for screen 3 otherwise.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends BaseScreen {

	private MusicPlayer musicPlayer;
	   private String[] musicLabels = new String[]{"游戏音乐："};
	   private String[] openLabels = new String[]{"打开"};
	   private String[] closeLabels = new String[]{"关闭"};
	   private byte labelX = 50;
	   private byte labelY = 80;
	   private int optionX;

	public OptionsScreen(GameCanvas canvas) {
		super(canvas);
	       // Centres a two-character option label.
	       this.optionX = (320 - (GameDraw.hanWidth << 1)) / 2;
		this.musicPlayer = (MusicPlayer)canvas.screens.getScreen((byte)1);
	}

	public final void update() {
	}

	public final void handleKey(int key) {
		// 50 and 56 are the 2 and 8 number keys, which move the cursor to open and to close.
		if(key == -1 || key == 50 || key == 116) {
			this.musicPlayer.trackIndex = 0;
		}

		if(key == -2 || key == 56 || key == 98) {
			this.musicPlayer.trackIndex = 1;
		}

		if(key == -7) {
			if(GameDraw.loadTarget == 4) {
			      this.game.switchScreen((byte)8);
			   } else {
			      this.game.switchScreen((byte)3);
			   }

			// After leaving, the cursor is reset to the actual setting, so the screen next opens
			// on the row matching enabled rather than on an unconfirmed choice.
			if(this.musicPlayer.enabled) {
				this.musicPlayer.trackIndex = 0;
			} else {
				this.musicPlayer.trackIndex = 1;
			}
		}

	}

	public final void keyReleased(int key) {
	       if(key == -6) {
	          switch(this.musicPlayer.trackIndex) {
	          case 0:
	             this.musicPlayer.enabled = true;
	             // As with back, loadTarget 4 returns to screen 8 instead of 3.
	             if(GameDraw.loadTarget == 4) {
	                this.musicPlayer.play(this.musicPlayer.names[2], -1);
	                this.game.switchScreen((byte)8);
	                return;
	             }

	             this.musicPlayer.play(this.musicPlayer.names[2], -1);
	             break;
	          case 1:
	             this.musicPlayer.enabled = false;
	             this.musicPlayer.stop();
	             if(GameDraw.loadTarget == 4) {
	                this.game.switchScreen((byte)8);
	                return;
	             }
	             break;
	          // With no valid cursor value nothing changes and the screen stays open.
	          default:
	             return;
	          }

	          this.game.switchScreen((byte)3);
	       }

	}

	public final void paint(Graphics g) {
		g.setClip(0,0,320,240);

	      GameDraw.drawStrings(g, this.musicLabels, 16777215, labelX, labelY, GameDraw.fontHeight);
	      if(this.musicPlayer.trackIndex == 0) {
	         // The 5-pixel bar is centred in the row's height; for example, with fontHeight 16 it
	         // starts at 80 + 32 + 5 = 117.
	         GameDraw.fillRect(g, 16711680, 135, labelY + (GameDraw.fontHeight << 1) + (GameDraw.fontHeight - 5) / 2, 50, 5);
	      } else if(this.musicPlayer.trackIndex == 1) {
	         GameDraw.fillRect(g, 16711680, 135, labelY + (GameDraw.fontHeight << 2) + (GameDraw.fontHeight - 5) / 2, 50, 5);
	      }

	      GameDraw.drawOutlinedStrings(g, this.openLabels, 0, 16777215, this.optionX, labelY + (GameDraw.fontHeight << 1), GameDraw.fontHeight, 0);
	      GameDraw.drawOutlinedStrings(g, this.closeLabels, 0, 16777215, this.optionX, labelY + (GameDraw.fontHeight << 2), GameDraw.fontHeight, 0);
	      String[] softKeyLabels = new String[]{"确定", "返回"};
	      // Both labels are drawn into the left clip, which only the first one, 确定, fills.
	      g.setClip(2, 240 - GameDraw.fontHeight, GameDraw.hanWidth << 1, GameDraw.fontHeight);
	          GameDraw.drawStrings(g, softKeyLabels, 16777215, 2, 240 - GameDraw.fontHeight, GameDraw.fontHeight);
	          // The strings are drawn starting one row higher, so this bottom-row clip leaves only
	          // the second one, 返回, visible.
	          g.setClip(320 - (GameDraw.hanWidth << 1), 240 - GameDraw.fontHeight, GameDraw.hanWidth << 1, GameDraw.fontHeight);
	          GameDraw.drawStrings(g, softKeyLabels, 16777215, 320 - (GameDraw.hanWidth << 1), 240 - (GameDraw.fontHeight << 1), GameDraw.fontHeight);
	}

	protected final void onPause() {
		// Flags the canvas so that it paints the return prompt instead of this screen.
		GameCanvas.interrupted = true;
		if(this.musicPlayer.enabled) {
			// enabled is set back to true after stopping so onResume knows to resume the music.
			this.musicPlayer.enabled = false;
			this.musicPlayer.stop();
			this.musicPlayer.enabled = true;
		}

	}

	protected final void onResume() {
		if(this.musicPlayer.enabled) {
			// Resumes track 2, the same track that confirm starts.
			this.musicPlayer.play(this.musicPlayer.names[2], -1);
		}

	}
}
