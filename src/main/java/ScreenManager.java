/**
 * Creates each screen lazily and keeps it until clearScreen. A screen keeps its field values
 * between visits.
 */
public final class ScreenManager {
   private MainCanvas owner;
   private Screen[] screens;

   public ScreenManager(MainCanvas canvas) {
      this.owner = canvas;
      // Indexes must be below Utils.lineHeight, or getScreen throws
      // ArrayIndexOutOfBoundsException.
      this.screens = new Screen[Utils.lineHeight];
   }

   /**
    * In range but not one of 0..17, the result is null.
    */
   public final Screen getScreen(byte index) {
      if(this.screens[index] == null) {
         byte id = index;
         ScreenManager manager = this;
         switch(id) {
         case 0:
             manager.screens[id] = new gameRow1(manager.owner);
             break;
         case 1:
             manager.screens[id] = new Map(manager.owner);
             break;
         case 2:
        	 manager.screens[id] = new SplashScreen2(manager.owner);
             break;
         case 3:
             manager.screens[id] = new Sound(manager.owner);
             break;
         case 4:
        	    manager.screens[id] = new moving(manager.owner);
        	    break;
         case 5:
           	 manager.screens[id] =  new UpgradeScreen(manager.owner);
           	 break;
         case 6:
             manager.screens[id] = new BattleScreen(manager.owner);
             break;
         case 7:
             manager.screens[id] = new GameScreen2(manager.owner);
             break;
         case 8:
             manager.screens[id] = new GameScreen(manager.owner);
             break;
         case 9:
        	 manager.screens[id] = new HelpMenu(manager.owner);
             break;
         case 10:
            manager.screens[id] = new MusicOptionsScreen(manager.owner);
         	break;	
         case 11:
        	manager.screens[id] = new CreditsScreen(manager.owner);	
         	break;
         case 12:
        	manager.screens[id] = new gameRow(manager.owner);
         	break;
         case 13:
         	manager.screens[id] = new MenuRefresher(manager.owner);
         	break;
         case 14:
            manager.screens[id] = new AboutScreen(manager.owner);
         	break;
         case 15:
        	manager.screens[id] = new gameCol(manager.owner);
         	break;
         case 16:
            manager.screens[id] = new InfoScreen(manager.owner);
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
         System.out.println("【" + Utils.menuNames[index] + "】" + "--->" + this.screens[index]);
      }
   }
}
