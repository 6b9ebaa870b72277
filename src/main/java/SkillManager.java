/**
 * Static state and helpers for in-game skills and saved stats, shared by every caller. applyEffect
 * rewrites Board.board directly, with -1 as an empty cell; collapseRows uses pendingCells,
 * tempCells and clearCount as scratch and returns them to null and 0. pickSkill chooses the
 * computer's skill and pickTrigger its timing, and fireSkill applies the chosen skill once per
 * call until its timer runs out. initStats resets the stat tables and locks and hands them to
 * SaveLoadScreen, and loadStats reads them back.
 */
public final class SkillManager {
    public static int pendingCells[];
    private static int tempCells[];
    //计数器
    public static int counter = 0;
    public static byte mode = 0;
    public static boolean paused = false;
    public static boolean active = false;
    //技能计时器
    public static int skillTimer = 0;
    public static int clearCount = 0;
    //上一个技能
    private static byte lastSkill = 0;
    //当前的技能
    public static byte currentSkill;
    public static byte nextTrigger = 0;
    public static int points;
    /**
     * Copied into levelStats by initStats.
     */
    private static int baseStats[][] = {
        { 0 , 5 , 5  ,5 },
        { 0 , 45, 45 , 45 },  
        { 0 , 45, 45 ,15 },
        { 0 , 15, 15 , 15 },
        { 0 , 50, 50, 30 },
         { 0 , 45, 45, 25 },
         { 0 , 25, 25, 50 },
         { 0 , 45, 45, 45 }      
    };
	
	public static byte[][] bonus = { 
    	                                { 1 , 5 , 5 , 5},
                                        { 1 , 10, 10 ,20},
                                        { 1 , 15, 15, 10 },
                                        { 1 , 10, 10, 10 },
                                        { 1 , 15, 15, 15},
                                        { 1 , 15, 15, 15 },
                                        { 1 , 15, 15, 15 },
                                        { 1 , 20, 20, 15 }
                                    	          
    };
    
	/**
	 * Current stats, eight rows of four values, filled from baseStats by initStats.
	 */
	public static int[][] levelStats = new int[8][4];
	public static int lives , gold;
	public static byte[] locked = new byte[4];
	public static int upgradeCost = 200;
	public static int[] unlockCosts = { 200 , 300, 400, 800 };
	
    /**
     * Types 0..7 each change the board or the pause state; any other type does nothing.
     */
    public static void applyEffect(byte type)
    {
        switch(type)
            {

                case 0:
                    collapseRows(0);
                    // Only row rows-1 is cleared, and the shift that follows copies each row into
                    // the one below from the bottom up, so the bottom row takes row rows-2's cells
                    // and row 0, which the shift never overwrites, ends equal to row 1.
                    for(int i = Board.rows - 1; i > Board.rows - 2; i--)
                    {
                        for(int j = 0; j < Board.columns; j++)
                        {
                            Board.board[i][j] = -1;
                        }

                    }

                    for(int k = Board.rows - 1; k > 0; k--) {
                        for(int l = 0; l < Board.columns; l++) {
                            Board.board[k][l] = Board.board[k - 1][l];
                        }
                    }

                    break;

                case 1:
                    collapseRows(0);
                    break;

                // Case 2 reverses only the bottom two rows and case 3 only the bottom row, since
                // collapseRows works on rows below its argument.
                case 2:
                    collapseRows(Board.rows - 3);
                    break;

                case 3:
                    collapseRows(Board.rows - 2);
                    break;

                case 4:
                    paused = true;
                    Board.startRow--;
                    break;

                case 5:
                    // Clears rows rows-6 down to 1; row 0 and the bottom five rows keep their
                    // cells, and the scratch state is reset afterwards.
                    for(int i1 = Board.rows - 6; i1 > 0; i1--)
                    {
                        for(int j1 = 0; j1 < Board.columns; j1++)
                        {
                            Board.board[i1][j1] = -1;
                            mode=0;
                        }

                    }

                    clearCount = 0;
                    pendingCells = null;
                    break;
                case 6:
                    // After clearing the bottom two rows, two one-row shifts leave row rows-1
                    // holding the old row rows-3, while rows 0, 1 and 2 all hold the old row 0.
                    for(int j2 = Board.rows - 1; j2 > Board.rows - 3; j2--)
                    {
                        for(int k2 = 0; k2 < Board.columns; k2++)
                        {
                            Board.board[j2][k2] = -1;
                        }

                    }

                    for(int k1 = 0; k1 < 2; k1++)
                    {
                        for(int l1 = Board.rows - 1; l1 > 0; l1--)
                        {
                            for(int i2 = 0; i2 < Board.columns; i2++)
                            {
                                Board.board[l1][i2] = Board.board[l1 - 1][i2];
                            }

                        }

                    }

                    break;

                case 7:
                    paused = true;
            }
    }
    //将row以下各行（从第1列起）非空格子的值倒序排列
    private static void collapseRows(int row)
    {
        // The first pass sizes pendingCells by counting occupied cells, reallocating for each one
        // and counting on from clearCount's value at entry, which this class leaves at 0 between
        // calls.
        for(int i = Board.rows - 1; i > row; i--)
        {
            for(int j = 1; j < Board.columns; j++)
            {
                if(Board.board[i][j] != -1)
                {
                    pendingCells = new int[clearCount + 1];
                    clearCount++;
                }
            }

        }

        clearCount = 0;
        // Values are copied in scan order: bottom row first, left to right from column 1.
        for(int k = Board.rows - 1; k > row; k--)
        {
            for(int l = 1; l < Board.columns; l++)
            {
                if(Board.board[k][l] != -1)
                {
                    pendingCells[clearCount] = Board.board[k][l];
                    clearCount++;
                }
            }

        }

        tempCells = new int[clearCount];
        for(int i1 = 0; i1 < clearCount; i1++)
        {
            // With scanned values 3, 7, 5, tempCells holds 5, 7, 3, and the third pass writes them
            // back into the same occupied positions, so empty cells stay empty.
            tempCells[i1] = pendingCells[(clearCount - 1) - i1];
        }

        clearCount = 0;
        for(int k1 = Board.rows - 1; k1 > row; k1--)
        {
            for(int l1 = 1; l1 < Board.columns; l1++)
            {
                if(Board.board[k1][l1] != -1)
                {
                    Board.board[k1][l1] = tempCells[clearCount];
                    clearCount++;
                }
            }

        }

        clearCount = 0;
        tempCells = null;
        pendingCells = null;
    }

    //随机抽个技能
    public static byte pickSkill()
    {
         // Draws 0..9 (the unsigned shift keeps the value non-negative before %) until it differs
         // from the last draw, then returns its parity: 0 for even, 1 for odd. The no-repeat rule
         // applies to the 0..9 draw, so two calls in a row can still return the same skill, e.g. 4
         // then 6 both give 0.
         do {
              currentSkill = (byte)((GameDraw.random.nextInt() >>> 1) % 10);
        }while(lastSkill==currentSkill);     //保证2者皆不能相同
    	lastSkill = currentSkill;
    	System.out.println("SkillID---->"+lastSkill);
    	if(lastSkill%2==0){
    		currentSkill=0;
    	}else{
    		currentSkill=1;
    	}
    	  System.out.println("电脑发动的技能是第【"+currentSkill+"】个技能");
    	  return currentSkill;
    }

     //电脑抽一个什么时候发动技能的时机
    public static byte pickTrigger(byte i1)
    {
        byte i=0;
    	// Returns 0..2 different from i1; an i1 outside 0..2 never matches, so the first draw is
    	// kept.
    	do {
    		i = (byte)((GameDraw.random.nextInt() >>> 1) % 3);
        }
        while(i1 == i);
        System.out.println("电脑发动技能的时机是第【"+i+"】组牌的时候");
        return i;
    }
    
    public static void fireSkill()
    {
    	System.out.println("电脑发技能啦！！！");
    	System.out.println("是第【"+currentSkill+"】组发动的");
    	System.out.println(skillTimer);
        // Each call is one tick of skillTimer. Skill 0 holds Board.startRow at 3 and skill 1 holds
        // Board.level at 6; on the call where the timer passes 300 (the 301st) the value is
        // restored, skillTimer returns to 0 and active becomes false. Other values of currentSkill
        // change nothing.
        switch(currentSkill)
            {

                case 0:
                	//定时器
                	skillTimer++;
                    Board.startRow = 3;
                   // 技能发动的有效时间
                    if(skillTimer > 300 ){
                	Board.startRow=1;
                	skillTimer = 0;
                	active = false;
                    }
                	System.out.println("发动的技能是:"+"泰山压顶");
                    break;

                case 1:
                	skillTimer++;
                	 Board.level = 6;
                	if(skillTimer > 300 ){
             	    Board.level = Board.defaultDropRate();
             	    skillTimer = 0;
             	    active = false;
                	}
                	System.out.println("发动的技能是:"+"疾风迅雷");
            }
    }
    //初始化
    public static void initStats()
    {
        // The bounds 8 and 4 must match the sizes of both baseStats and levelStats.
        for(byte i = 0; i < 8; i++)
        {
            for(byte j = 0; j < 4; j++)
            {
                levelStats[i][j] = baseStats[i][j];
            }

        }

        // -1 marks a character as locked.
        for(byte k = 0; k < 4; k++)
        {
            locked[k] = -1;
        }
        
        // These SaveLoadScreen calls run after the tables and locks are reset, so they see the
        // fresh values.
        SaveLoadScreen.packMatrix();
        SaveLoadScreen.packLocks();
        SaveLoadScreen.disableSave();
        SaveLoadScreen.saveScore();
    }
    //读取存档
    public static void loadStats()
    {
        SaveLoadScreen.unpackMatrix();
        SaveLoadScreen.unpackLocks();
        SaveLoadScreen.loadScore();
    }
    
    /**
     * Indexes 0..6 give 1000 for difficulty 1 and 2000 for difficulty 2. Index 7 gives double. Any
     * other index or difficulty gives 0.
     */
    public static int getScoreBonus(byte who) {
		switch (who) {
		case 0:
				switch(GameDraw.difficulty) {
                   case 1:
                         return 1000;
                   case 2:
                        return 2000; 
				}            
				break;
		case 1: 
			   switch(GameDraw.difficulty) {
               case 1:
                     return 1000;
               case 2:
                    return 2000; 
			} 
			break;
		case 2: 
		   switch(GameDraw.difficulty) {
          case 1:
                return 1000;
          case 2:
               return 2000; 
	    } 
	   break;
	  
		case 3: 
			   switch(GameDraw.difficulty) {
            case 1:
                  return 1000;
            case 2:
                 return 2000; 
		    } 
		    break;
		    
		case 4: 
			   switch(GameDraw.difficulty) {
            case 1:
                  return 1000;
            case 2:
                 return 2000; 
		    } 
		    break;
		    
		case 5: 
			   switch(GameDraw.difficulty) {
            case 1:
                  return 1000;
            case 2:
                 return 2000; 
		    } 
		  break;
		    
		case 6: 
		   switch(GameDraw.difficulty) {
        case 1:
              return 1000;
        case 2:
             return 2000; 
	     } 
	   break;
	     
	    // With no matching difficulty this falls through to default and returns 0.
	    case 7:
	    	switch(GameDraw.difficulty) {
            case 1:
                  return 2000;
            case 2:
                 return 4000; 
		    } 
	    default: 
			break;
		}
		return 0;
	}

}
