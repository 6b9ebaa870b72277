/**
 * Creates each screen lazily and keeps it until clearScreen. A screen keeps its field values
 * between visits.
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

   /**
    * In range but not one of 0..17, the result is null.
    */
   public final BaseScreen getScreen(byte index) {
      if(this.screens[index] == null) {
         byte id = index;
         ScreenManager manager = this;
         switch(id) {
         case 0:
             manager.screens[id] = new IntroScreen2(manager.owner);
             break;
         case 1:
             manager.screens[id] = new MusicPlayer(manager.owner);
             break;
         case 2:
        	 manager.screens[id] = new IntroScreen(manager.owner);
             break;
         case 3:
             manager.screens[id] = new MenuScreen2(manager.owner);
             break;
         case 4:
        	    manager.screens[id] = new MenuScreen(manager.owner);
        	    break;
         case 5:
           	 manager.screens[id] =  new HeroUpgradeScreen(manager.owner);
           	 break;
         case 6:
             manager.screens[id] = new BattleScreen(manager.owner);
             break;
         case 7:
             manager.screens[id] = new MahjongScreen(manager.owner);
             break;
         case 8:
             manager.screens[id] = new GameScreen(manager.owner);
             break;
         case 9:
        	 manager.screens[id] = new HelpScreen2(manager.owner);
             break;
         case 10:
            manager.screens[id] = new OptionsScreen(manager.owner);
         	break;	
         case 11:
        	manager.screens[id] = new CreditsScreen(manager.owner);	
         	break;
         case 12:
        	manager.screens[id] = new SkillScreen(manager.owner);
         	break;
         case 13:
         	manager.screens[id] = new SaveLoadScreen(manager.owner);
         	break;
         case 14:
            manager.screens[id] = new HelpScreen(manager.owner);
         	break;
         case 15:
        	manager.screens[id] = new ExchangeScreen(manager.owner);
         	break;
         case 16:
            manager.screens[id] = new MoreGamesScreen(manager.owner);
         	break;
         case 17:
             manager.screens[id] = new SplashScreen(manager.owner);
         	break;
         }
      }

      return this.screens[index];
   }

   public final void clearScreen(byte index) {
      // Out-of-range indexes are ignored. The log line always prints null, because it runs after
      // the slot is cleared.
      if(index >= 0 && index < this.screens.length) {
         this.screens[index] = null;
         System.out.println("【" + GameDraw.uiTitles[index] + "】" + "--->" + this.screens[index]);
      }
   }
}
