/**
 * Holds one instance per screen index and builds each on its first request, so later requests
 * return the same object until clearScreen drops it. Every screen is built with the owning canvas.
 * Indexes 0..17 map to fixed screen classes; an index below screenCount but outside that range has
 * no case and yields null.
 */
public final class ScreenManager {
   private GameCanvas owner;
   private BaseScreen[] screens;

   public ScreenManager(GameCanvas canvas) {
      this.owner = canvas;
      // Indexes must be below GameDraw.screenCount, or getScreen throws
      // ArrayIndexOutOfBoundsException.
      this.screens = new BaseScreen[GameDraw.screenCount];
   }

   public final BaseScreen getScreen(byte index) {
      // A cleared or never-used index is rebuilt here, so that screen's fields start from their
      // initial values again.
      if(this.screens[index] == null) {
         switch(index) {
         case 0:
             this.screens[index] = new IntroScreen2(this.owner);
             break;
         case 1:
             this.screens[index] = new MusicPlayer(this.owner);
             break;
         case 2:
        	 this.screens[index] = new IntroScreen(this.owner);
             break;
         case 3:
             this.screens[index] = new MenuScreen2(this.owner);
             break;
         case 4:
        	    this.screens[index] = new MenuScreen(this.owner);
        	    break;
         case 5:
           	 this.screens[index] = new HeroUpgradeScreen(this.owner);
           	 break;
         case 6:
             this.screens[index] = new BattleScreen(this.owner);
             break;
         case 7:
             this.screens[index] = new MahjongScreen(this.owner);
             break;
         case 8:
             this.screens[index] = new GameScreen(this.owner);
             break;
         case 9:
        	 this.screens[index] = new HelpScreen2(this.owner);
             break;
         case 10:
            this.screens[index] = new OptionsScreen(this.owner);
         	break;	
         case 11:
        	this.screens[index] = new CreditsScreen(this.owner);	
         	break;
         case 12:
        	this.screens[index] = new SkillScreen(this.owner);
         	break;
         case 13:
         	this.screens[index] = new SaveLoadScreen(this.owner);
         	break;
         case 14:
            this.screens[index] = new HelpScreen(this.owner);
         	break;
         case 15:
        	this.screens[index] = new ExchangeScreen(this.owner);
         	break;
         case 16:
            this.screens[index] = new MoreGamesScreen(this.owner);
         	break;
         case 17:
             this.screens[index] = new SplashScreen(this.owner);
         	break;
         }
      }

      return this.screens[index];
   }

   /**
    * Out-of-range indexes, negative bytes included, are ignored. The log line prints the screen
    * title followed by null, since the entry is cleared before it is printed.
    */
   public final void clearScreen(byte index) {
      if(index >= 0 && index < this.screens.length) {
         this.screens[index] = null;
         System.out.println("【" + GameDraw.uiTitles[index] + "】" + "--->" + this.screens[index]);
      }
   }
}
