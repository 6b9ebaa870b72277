/*
 * Draws an overlay on the battle stage: the stage's background, slots and blink effect, a centred
 * four-frame animation, and a blinking hint. update only advances the two counters that paint
 * reads: frame for the hint and animFrame for the animation. A return key awards a bonus by
 * difficulty, saves the score, resets battle state and switches to screen 12. Going into the
 * background stops the music and flags the canvas interrupted; resuming replays track 1.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends BaseScreen {
	private BattleScreen stage;
	   private byte frame = 0;
	   private String[] hintText = new String[]{"按“5”键返回主菜单"};
	   private int hintWidth;
	   private int hintX;
	   private int hintY;
	   private byte animFrame;
	   private MusicPlayer musicPlayer;

	   public HelpScreen(GameCanvas canvas) {
	      super(canvas);
	      // The width is eight character widths, centred horizontally, on the bottom text row.
	      this.hintWidth = GameDraw.hanWidth << 3;
	      this.hintX = (320 - this.hintWidth) / 2;
	      this.hintY = 240 - GameDraw.fontHeight;
	      this.animFrame = 0;
	      // These casts require screen IDs 1 and 6 in canvas.screens to already hold a MusicPlayer
	      // and a BattleScreen.
	      this.musicPlayer = (MusicPlayer)canvas.screens.getScreen((byte)1);
	      this.stage = (BattleScreen)canvas.screens.getScreen((byte)6);
	   }

	   public final void update() {
		      // frame cycles through 0 to 10, eleven updates, and paint shows the hint only for 0
		      // to 4, so it is visible for 5 of every 11 updates.
		      ++this.frame;
		      if(this.frame > 10) {
		         this.frame = 0;
		      }

		      // animFrame cycles through 0 to 7, so each of the four animation frames lasts two
		      // updates.
		      ++this.animFrame;
		      if(this.animFrame > 7) {
		         this.animFrame = 0;
		      }
		   }

		  public final void handleKey(int key) {
		      // 53 is the code of the 5 key that the hint names.
		      if(key == 53 || key == -5 || key == 103) {
		    	  // The difficulty bonus is added before saveScore runs.
		    	  if (GameDraw.difficulty == 1) {
			          SkillManager.points += 200;
			       } else if(GameDraw.difficulty == 2) {
			          SkillManager.points += 1000;
			       }
		    	  SaveLoadScreen.saveScore();
				  GameDraw.loadTarget = 1;
				  BattleScreen.count = 0;
				  // The main menu's starting selection depends on the first saved value: index 0
				  // when it is 0, otherwise 1.
				  if(SaveLoadScreen.saveData[0] == 0) {
					  MenuScreen2.selectedIndex = 0;
				   } else {
					  MenuScreen2.selectedIndex = 1;
				   }
				  
		         this.game.switchScreen((byte)12);
		      }

		   }

		   public final void keyReleased(int key) {
		   }

		   public final void paint(Graphics g) {
		      BattleScreen.drawBackground(g);
		      this.stage.drawSlots(g);
		      this.stage.drawBlink(g);
		      // the image is a strip of four frames side by side
		      int frameWidth = GameDraw.imageSizes[28][0] / 4;
		      int frameHeight = GameDraw.imageSizes[28][1];
		      int frameX = (320 - frameWidth) / 2;
		      int frameY = (240 - frameHeight) / 2;
		      // Each pair of cases clips to the centred frame box and shifts the strip left by k
		      // frame widths to show frame k. For example, with a 200-pixel strip, frame 2 is
		      // drawn at frameX - 100.
		      switch(this.animFrame) {
		      case 0:
		      case 1:
		         g.setClip(frameX, frameY, frameWidth, frameHeight);
		         GameDraw.drawImage(g, GameImages.gameImages[28], frameX - 0, frameY);
		         break;
		      case 2:
		      case 3:
		         g.setClip(frameX, frameY, frameWidth, frameHeight);
		         GameDraw.drawImage(g, GameImages.gameImages[28], frameX - frameWidth, frameY);
		         break;
		      case 4:
		      case 5:
		         g.setClip(frameX, frameY, frameWidth, frameHeight);
		         GameDraw.drawImage(g, GameImages.gameImages[28], frameX - (frameWidth << 1), frameY);
		         break;
		      case 6:
		      case 7:
		         g.setClip(frameX, frameY, frameWidth, frameHeight);
		         GameDraw.drawImage(g, GameImages.gameImages[28], frameX - frameWidth * 3, frameY);
		      }

		      if(this.frame < 5) {
		         g.setClip(this.hintX - 1, this.hintY, 320, 240);
		         GameDraw.drawOutlinedStrings(g, this.hintText, 16777215, 0, this.hintX, this.hintY, GameDraw.fontHeight, 0);
		      }

		   }

	protected final void onPause() {
		// enabled is briefly cleared around stop and then restored, so the music setting stays on
		// and onResume replays track 1.
		GameCanvas.interrupted = true;
		if(this.musicPlayer.enabled) {
			this.musicPlayer.enabled = false;
			this.musicPlayer.stop();
			this.musicPlayer.enabled = true;
		}

	}

	protected final void onResume() {
		if(this.musicPlayer.enabled) {
			this.musicPlayer.play(this.musicPlayer.names[1], -1);
		}

	}
}
