/*
 * Drives a two-part screen: a slot view with filled slots and a blinking next slot, and an intro
 * animation that slides two character sprites in, shakes the background, drops a title and then
 * passes control to screen 8. handleKey moves from the slot view to the animation. paint advances
 * the animation one step per call through executeCount and currentRow. update waits for
 * executeCount to reach 5, then switches screens and resets every animation field so the next
 * visit replays it. The static count, readable by other code, sets how many slots are filled.
 */
import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends BaseScreen {
  /**
   * 0 shows the slot view and reacts to keys; 1 plays the animation, and handleKey is the place
   * that sets it to 1.
   */
  private byte screenState = 0;// 当前画面
  /**
   * Picks the animation branch inside screenState 1: handleKey sets 1 (slide, shake, title), and
   * update puts it back to 0, whose branch draws the scrolling background.
   */
  private byte stage = 0;// 当前阶段
  /**
   * Filled slots drawn by drawSlots; the slot at this index is the blinking one. getBaseX and
   * getBaseY place indexes 0..7 only, so a larger value draws at 0,0.
   */
  public static byte count=0;//数量
  /**
   * Animation step in stage 1: 0 slides the left sprite, 1 the right, 2 shakes, 3 drops the title,
   * 4 holds it; 5 makes update switch screens.
   */
  private byte executeCount = 0;// 动画步骤
  /**
   * Frame counter within steps 2, 3 and 4; steps 2 and 3 reset it when they end, and update resets
   * it after step 4.
   */
  private byte currentRow = 0;
  /**
   * One full image height above the top edge, so the title is first drawn entirely off screen.
   */
  private int titleStartY = 0 - GameDraw.getImageHeight(GameImages.gameImages[0]);
  private int titleY = titleStartY;// 标题下落的纵坐标
  /**
   * Indexed by GameDraw.heroes[0] and GameDraw.heroes[1] in getSlotY, so those flags must stay within
   * 0..7.
   */
  private byte[] offsets = {-8, 30, 19, 9, -7, -10, -2, 29};
  /**
   * Both sprites start past the right edge of the 320 px screen, at 320 plus their own width.
   */
  private int leftX = getRightX((byte) 0);
  private int rightX = getRightX((byte) 1);
  /**
   * Counts paints in drawBlink; above 5 it flips blink and restarts at 0.
   */
  private byte tick;//经过的时间
private boolean blink;//闪烁
  
  public BattleScreen(GameCanvas canvas) {
	  super(canvas);   
      //背影画面初始化
	  GameDraw.getImageWidth( GameImages.showImages[11] ) ;
	  GameDraw.getImageHeight( GameImages.showImages[11] ) ;
      //背影变量初始化
      this.tick = 0;
      this.blink = false;
    
   }
   
   /**
    * Top-left x of slot frame 0..7 on the slot view; any other index gives 0. getBaseY gives the
    * matching y.
    */
   private static int getBaseX(int index) {
			int r = 0;
			switch (index) {
			case 0:
				r = 67;
				break;
			case 1:
				r = 186;
				break;
			case 2:
				r = 118;
				break;
			case 3:
				r = 198;
				break;
			case 4:
				r = 176;
				break;
			case 5:
				r = 70;
				break;
			case 6:
				r = 54;
				break;
			case 7:
				r = 240;
				break;
			}
			return r;
		}
   private static int getBaseY(int index) {
		int r = 0;
		switch (index) {
		case 0:
			r = 6;
			break;
		case 1:
			r = 31;
			break;
		case 2:
			r = 77;
			break;
		case 3:
			r = 123;
			break;
		case 4:
			r = 192;
			break;
		case 5:
			r = 215;
			break;
		case 6:
			r = 128;
			break;
		case 7:
			r = 320;
			break;
		}
		return r;
	}
   
   /**
    * Inner picture position is 13 px right of and 21 px below the slot frame corner, e.g. slot 0
    * at 67,6 gives 80,27.
    */
   private int getX(byte idx) {
       return getBaseX(idx) + 13;
   }

   private int getY(byte idx) {
       return getBaseY(idx) + 21;
   }
   
   private static int getRightX(byte idx) {
       switch(idx) {
           case 0: 
               return 320 + GameDraw.getImageWidth(GameImages.playerImages[0]);
           case 1: 
               return 320 +GameDraw.getImageWidth(GameImages.playerImages[1]);
           default: 
               return 0;
       }
   }
   /**
    * Returns the resting x of sprite 0 or 1: the title's x, (240 - imageSizes[0][1]) / 2 +
    * cellWidth / 2, plus imageSizes[0][0], minus the per-hero offset, so each hero parks at its
    * own spot. slideInLeft and slideInRight stop there.
    */
   private int getSlotY(byte idx) {
       switch(idx) {
           case 0:
               return (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2 + GameDraw.imageSizes[0][0] -this.offsets[GameDraw.heroes[0]];
           case 1:
               return (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2 + GameDraw.imageSizes[0][0] -this.offsets[GameDraw.heroes[1]];
           default:
               return 0;
       }
   }
   /**
    * Used as a y coordinate: sprite 0 is centred in 0..120 and sprite 1 in 120..240. With a sprite
    * height of 100 this gives 10 and 130.
    */
   private static int getCenterX(byte idx) {
       switch(idx) {
           case 0:
                return (120 - GameDraw.getImageHeight(GameImages.playerImages[0])) / 2;
           case 1:
              return 120 + (120 - GameDraw.getImageHeight(GameImages.playerImages[1])) / 2;
           default:
               return 0;
       }
   }
 
	/**
	 * Acts only after paint has finished step 4; it switches to screen 8 and restores screenState
	 * and every animation field, including the scroll values stage 0 reads, so a later visit
	 * starts over.
	 */
	public final void update() {
		if (this.executeCount == 5) {
			this.game.switchScreen((byte) 8);
			// Undoes the slower frameDelay values of 100 and 150 set during the shake and title
			// steps.
			GameDraw.frameDelay = 65;
			// 重置本画面的变量
			this.stage = 0;
			this.screenState = 0;
			this.executeCount = 0;
			this.currentRow = 0;
			this.titleY = this.titleStartY;
			// Stage 0 keeps scrolling while scrollOffsetX is below 0 and scrollLimit above 0;
			// these values restart that condition.
			GameDraw.scrollOffsetX = -320;
			GameDraw.scrollLimit = 320;
		}
	}

	public final void keyReleased(int keyCode) {
	}

	/**
	 * Keys act only in screenState 0. Keys -5, -6 and 53 (the digit 5) start the animation; -7
	 * clears count, sets loadTarget to 2 and goes to screen 12.
	 */
	public final void handleKey(int keyCode) {
		switch (this.screenState) {
		case 0:
			if (keyCode == -5 || keyCode == -6 || keyCode == 53) {
				this.screenState = 1;
				this.stage = 1;
				// The characters slide in from off screen on every visit.
				this.leftX = getRightX((byte) 0);
				this.rightX = getRightX((byte) 1);
			}
			if (keyCode == -7) {
				count=0;
				GameDraw.loadTarget = 2;
				this.game.switchScreen((byte) 12);
			}
		default:
			break;
		}
	}

	public final void paint(Graphics g) {
		switch (this.screenState) {
			case 0: {
				drawBackground(g);
				this.drawSlots(g);
				this.drawBlink(g);
				// 左右两个按钮
				byte buttonH = (byte) GameDraw.imageSizes[34][0];
				byte buttonW = (byte) GameDraw.imageSizes[34][1];
				int buttonRightX = 320 - buttonW - 5;
				int buttonY = 240 - buttonH - 5;
				byte leftIconW = (byte) GameDraw.imageSizes[37][0];
				byte leftIconH = (byte) GameDraw.imageSizes[37][1];
				// Icons are centred in their buttons: with buttonW 40 and an icon width of 20 the
				// left icon sits at 5 + 10 = 15.
				int leftIconX = 5 + (buttonW - leftIconW) / 2;
				int leftIconY = buttonY + (buttonH - leftIconH) / 2;
				byte rightIconW = (byte) GameDraw.imageSizes[36][0];
				byte rightIconH = (byte) GameDraw.imageSizes[36][1];
				int rightIconX = buttonRightX + (buttonW - rightIconW) / 2;
				int rightIconY = buttonY + (buttonH - rightIconH) / 2;
				// Each button is clipped to its own box so its region draw and icon stay inside
				// it.
				g.setClip(5, buttonY, buttonW, buttonH);
				GameDraw.drawImageRegion(g, GameImages.gameImages[34], 0, 0, buttonH, buttonW, 4, 5, buttonY);
				GameDraw.drawImage(g, GameImages.gameImages[37], leftIconX, leftIconY);
				g.setClip(buttonRightX, buttonY, buttonW, buttonH);
				GameDraw.drawImageRegion(g, GameImages.gameImages[34], 0, 0, buttonH, buttonW, 4, buttonRightX, buttonY);
				GameDraw.drawImage(g, GameImages.gameImages[36], rightIconX, rightIconY);
				return;
			}
			case 1:
				switch(this.stage) {
				    case 0: {
						// Step 0 draws the scrolling background until scrollOffsetX reaches 0 or
						// scrollLimit drops to 0, then moves to step 1, which draws the still
						// background.
						switch(this.executeCount) {
						    case 0:
						    	GameDraw.drawScrollingBackground(g, GameImages.backgroundImage);
						        if(GameDraw.scrollOffsetX < 0 && GameDraw.scrollLimit > 0) {
						           break;
						        }
					            ++this.executeCount;
					            break;
						    case 1:
						    	drawLogo(g);
						        break;
						}
						g.setColor(16711935);
						g.drawString("Dilog", 0, 0, 0);
						return;
				    }
				    case 1:
						drawLogo(g);
				        // Each slide call draws first and then moves 50 px left, and a slide step
				        // ends once x is within 10 px of the target. With a start of 420 and a
				        // target of 150 the sprite is drawn at 420, 370, 320, 270, 220 and 170; x
				        // is then 120, below 160, so step 1 starts and later frames draw at 150.
				        switch(this.executeCount) {
				            case 0:
				            	this.slideInLeft(g);
				                if(this.leftX < this.getSlotY(( byte )0) + 10) {
				                   ++this.executeCount;
				                   return;
				                }
				                break;
				            case 1:
				            	this.slideInLeft(g);
				                this.slideInRight(g);
				                if(this.rightX < this.getSlotY((byte)1) + 10) {
				                   ++this.executeCount;
				                   return;
				                }
				                break;
				            case 2: {
				            	GameDraw.frameDelay = 100;
				            	g.setClip(0, 0, 320, 240);
				            	// 抖动画面
				    	        switch(this.currentRow) {
				    	            case 0:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, -3, -1);
				    	                break;
				    	            case 1:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, -3, 0);
				    	                break;
				    	            case 2:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, 4, 0);
				    	                break;
				    	            case 3:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, 0, 3);
				    	                break;
				    	            case 4:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, 5, 2);
				    	                break;
				    	            case 5:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, -2, -4);
				    	                break;
				    	            case 6:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, 3, 0);
				    	                break;
				    	            case 7:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, 0, -3);
				    	                break;
				    	            case 8:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, 2, 4);
				    	                break;
				    	            case 9:
				    	                GameDraw.drawImage(g, GameImages.backgroundImage, 2, 0);
				    	        }
				    	        this.slideInLeft(g);
				    	        this.slideInRight(g);
				    	        ++this.currentRow;
				    	        if(this.currentRow > 10) {
				    	           ++this.executeCount;
				    	           this.currentRow = 0;
				    	           return;
				    	        }
				                break;
				             }
				            case 3: {
				            	GameDraw.frameDelay = 150;
				            	this.slideInLeft(g);
			    		        this.slideInRight(g);
			    		        g.setClip(0, 0, 320, 240);
			    		        // The title falls 100 px per frame while above the top, then is
			    		        // pinned to 0 for the bounce. With a height of 150 it is drawn at
			    		        // -150 and -50; at 50 titleY becomes 0 and bounce row 0 draws it
			    		        // at y 10.
			    		        if(this.titleY < 0) {
			    		           GameDraw.drawImage(g, GameImages.gameImages[0], (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2, this.titleY);
			    		           this.titleY += 100;
			    		        } else {
			    		           this.titleY = 0;
			    		           // Bounce positions y 10, -5, 5, then (240 - imageSizes[0][1]) /
			    		           // 2, one per frame; after row 3 the step ends.
			    		           switch(this.currentRow) {
			    		               case 0:
			    		            	    GameDraw.drawImage(g, GameImages.gameImages[0], (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2, 10);
			    		                    break;
			    		               case 1:
			    		            	    GameDraw.drawImage(g, GameImages.gameImages[0], (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2, -5);
			    		                    break;
			    		               case 2:
			    		            	   GameDraw.drawImage(g, GameImages.gameImages[0], (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2, 5);
			    		                   break;
			    		               case 3:
			    		            	   GameDraw.drawImage(g, GameImages.gameImages[0], (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2, (240 - GameDraw.imageSizes[0][1]) / 2);
			    		                   break;
			    		           }
			    		        }
			    		        if(this.titleY == 0) {
			    		           ++this.currentRow;
			    		        }
			    		        if(this.currentRow > 3) {
			    		           ++this.executeCount;
			    		           this.currentRow = 0;
			    		           return;
			    		        }
			                	break;
			                }
			                case 4: {
			                	this.slideInLeft(g);
			    		        this.slideInRight(g);
			    		        g.setClip(0, 0, 320, 240);
			    		        GameDraw.drawImage(g, GameImages.gameImages[0], (240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2, (240 - GameDraw.imageSizes[0][1]) / 2);
			    		        // Holds the title for four frames; currentRow is left at 4 here
			    		        // and update resets it.
			    		        ++this.currentRow;
			    		        if(this.currentRow > 3) {
			    		           ++this.executeCount;
			    		        }
			    		        break;	
			    		    }
				        }
				        break;
				}
				break;
		}
	}
	
	public static void drawBackground(Graphics g) {
		g.setClip(0, 0, 320, 240);
		GameDraw.drawImage(g, GameImages.gameImages[12], 0, 0);
	}
	
	//画数量
	public final void drawSlots(Graphics g) {
		// Draws slots 0..count-1. Frame 13 is used when heroes[0] < 4 and frame 14 otherwise. Image
		// 15 holds eight equal frames stacked vertically; the clip shows one of them, and the
		// image is shifted up by heroes[0] eighths. With a height of 160 and hero 3, the image is
		// drawn 60 px higher.
		int i;
		for (i = 0; i < count; i++) {
			g.setClip(getBaseX(( byte )i),getBaseY(( byte )i), GameDraw.imageSizes[13][0], GameDraw.imageSizes[13][1]);
	        if(GameDraw.heroes[0] < 4) {
	            GameDraw.drawImage(g,GameImages.gameImages[13],getBaseX(( byte )i),getBaseY(( byte )i));	 
	           // 画出画面，取部分
	            g.setClip(getX((byte)i), getY((byte)i), GameDraw.imageSizes[15][0],GameDraw.imageSizes[15][1] / 8);
	            GameDraw.drawImage(g,GameImages.gameImages[15],getX((byte)i),getY((byte)i) - GameDraw.heroes[0] * GameDraw.imageSizes[15][1] / 8);
	        } else {
	        	GameDraw.drawImage(g,GameImages.gameImages[14],getBaseX(( byte )i),getBaseY(( byte )i));
	        	g.setClip(getX((byte)i), getY((byte)i), GameDraw.imageSizes[15][0],GameDraw.imageSizes[15][1] / 8);
	            GameDraw.drawImage(g,GameImages.gameImages[15],getX((byte)i),getY((byte)i) - GameDraw.heroes[0] * GameDraw.imageSizes[15][1] / 8);
	        }
		}	             
	}
	/**
	 * Draws the slot at index count, right after the filled ones, on alternate phases of 6 paints
	 * each: tick counts up to 6, then blink flips and tick restarts.
	 */
	public final void drawBlink(Graphics g){
		g.setClip(getBaseX(( byte )count), getBaseY(( byte )count), GameDraw.imageSizes[13][0], GameDraw.imageSizes[13][1]);
		if (this.blink){
		if(GameDraw.heroes[0] < 4) {
            GameDraw.drawImage(g,GameImages.gameImages[13],getBaseX(( byte )count),getBaseY(( byte )count));		            
            g.setClip( getX(( byte )count) ,  getY(( byte )count), GameDraw.imageSizes[15][0],GameDraw.imageSizes[15][1] /8 );
            GameDraw.drawImage(g,GameImages.gameImages[15],getX(( byte )count),getY(( byte )count) - GameDraw.heroes[0] * GameDraw.imageSizes[15][1] /8  );
        }else {
        	GameDraw.drawImage(g,GameImages.gameImages[14],getBaseX(( byte )count),getBaseY(( byte )count));
        	g.setClip( getX(( byte )count) ,  getY(( byte )count), GameDraw.imageSizes[15][0],GameDraw.imageSizes[15][1] /8 );
            GameDraw.drawImage(g,GameImages.gameImages[15],getX(( byte )count),getY(( byte )count) - GameDraw.heroes[0] * GameDraw.imageSizes[15][1] /8 );
        }	
		}
		this.tick++;
		if( this.tick > 5 ) {
			this.blink=!this.blink;
			this.tick=0;
		}
	}
	
	
	private static void drawLogo(Graphics g) {
	        g.setClip(0, 0, 320, 240);
	        GameDraw.drawImage(g, GameImages.backgroundImage, 0, 0);
	}
	
	/**
	 * While leftX is right of the target it draws there and steps 50 px left; once at or past it,
	 * the sprite is drawn exactly at getSlotY(0), so an overshoot never shows.
	 */
	private void slideInLeft(Graphics g) {
        if(this.leftX > this.getSlotY(( byte )0)) {
           g.setClip(this.leftX, getCenterX(( byte )0), GameDraw.getImageWidth(GameImages.playerImages[0]), GameDraw.getImageHeight(GameImages.playerImages[0]));
           GameDraw.drawImage(g,GameImages.playerImages[0],this.leftX, getCenterX(( byte )0));
           this.leftX -= 50;
        } else {
           g.setClip(this.getSlotY(( byte )0), getCenterX(( byte )0), GameDraw.getImageWidth(GameImages.playerImages[0]), GameDraw.getImageHeight(GameImages.playerImages[0]));
           GameDraw.drawImage(g,GameImages.playerImages[0],this.getSlotY(( byte )0), getCenterX(( byte )0));
        }
	 }

	 /**
	  * Same movement for sprite 1, using rightX, getSlotY(1) and the lower band given by
	  * getCenterX(1).
	  */
	 private void slideInRight(Graphics g) {
        if(this.rightX > this.getSlotY((byte)1)) {
           g.setClip(this.rightX, getCenterX(( byte )1), GameDraw.getImageWidth(GameImages.playerImages[1]), GameDraw.getImageHeight(GameImages.playerImages[1]));
           GameDraw.drawImage(g,GameImages.playerImages[1],this.rightX, getCenterX(( byte )1));
           this.rightX -= 50;
        } else {
           g.setClip(this.getSlotY((byte)1), getCenterX(( byte )1), GameDraw.getImageWidth(GameImages.playerImages[1]), GameDraw.getImageHeight(GameImages.playerImages[1]));
           GameDraw.drawImage(g,GameImages.playerImages[1],this.getSlotY((byte)1), getCenterX(( byte )1));
        }
	 }

	/**
	 * Screen 1 is the MusicPlayer that ScreenManager builds on first request, so pausing here
	 * holds the music; onResume resumes the same instance.
	 */
	protected final void onPause() {
		((MusicPlayer) this.game.screens.getScreen((byte) 1)).hold();
	}

	protected final void onResume() {
		((MusicPlayer) this.game.screens.getScreen((byte) 1)).resume();
	}
}
