/*
 * Drives the whole program through key codes sent with Phone and checks its screens and static
 * state, reading and writing private fields by name where the program exposes nothing else. The
 * tests depend on one another: each one leaves the program on the screen the next one starts from,
 * such as the tutorial that the c test opens and the d test plays. Navigation helpers build on
 * each other, with menuItem feeding modeItem, then openMode, then openQuickGame or openStory.
 * Hands are set up by writing the static pool directly with lay, then played with steer, drop and
 * winHand. The rule tests from m on call private Board methods through reflection on an idle
 * board.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One program runs for the whole class, so its steps go in name order from the start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramTest {

    /**
     * Waits up to ten seconds for the logo screen's state to reach 1. It then checks that keys -5
     * and 53 leave that state alone even after 1.5 seconds, so only the soft key -7 moves it on to
     * state 2 and from there to the cover screen.
     */
    @Test
    public void a_startShowsTheSoundPromptUntilASoftKey() throws Exception {
        Phone.start();
        BaseScreen logo = Phone.waitFor(IntroScreen2.class);
        long end = System.currentTimeMillis() + 10000;
        // The loop also ends when the deadline passes, so a prompt that never appears fails the
        // next assert and the test does not hang.
        while (((Byte) Phone.field(logo, "state")).byteValue() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, ((Byte) Phone.field(logo, "state")).byteValue());
        Phone.key(-5);
        Phone.key(53);
        Thread.sleep(1500);
        assertSame(logo, Phone.canvas.currentScreen);
        assertEquals(1, ((Byte) Phone.field(logo, "state")).byteValue());
        Phone.key(-7);
        assertEquals(2, ((Byte) Phone.field(logo, "state")).byteValue());
        Phone.waitFor(IntroScreen.class);
    }

    /** Presses down until the main menu's cursor is on the item, letting each wipe finish. */
    private static void menuItem(int index) throws Exception {
        // MenuScreen2.selectedIndex is static, so the cursor position carries over from earlier
        // tests and the loop starts from wherever it was left.
        BaseScreen menu = Phone.waitFor(MenuScreen2.class);
        while (MenuScreen2.selectedIndex != index) {
            // Waiting for state 0 before each press lets the previous wipe finish; a key sent
            // during a wipe could be lost, and the loop would then press past the item.
            Phone.waitForField(menu, "state", 0);
            Phone.key(-2);
        }
        Phone.waitForField(menu, "state", 0);
        Phone.key(-5);
    }

    /**
     * Walks through main menu items 1 to 6. Item 1 does not leave the menu while there is no save
     * and sets showNoSave instead. Items 2 to 6 each open their screen, which is then left.
     */
    @Test
    public void b_mainMenuItemsDoTheirJobs() throws Exception {
        BaseScreen cover = Phone.waitFor(IntroScreen.class);
        Phone.waitForField(cover, "state", 1);
        Phone.key(-5);
        BaseScreen menu = Phone.waitFor(MenuScreen2.class);
        // Screen slot 1 of the screen list holds the music player, so the options tests can read
        // its enabled flag directly.
        MusicPlayer music = (MusicPlayer) Phone.canvas.screens.getScreen((byte) 1);

        menuItem(1);
        assertSame(menu, Phone.canvas.currentScreen);
        assertEquals(Boolean.TRUE, Phone.field(menu, "showNoSave"));

        menuItem(2);
        Phone.waitFor(MoreGamesScreen.class);
        Phone.key(-7);

        menuItem(3);
        Phone.waitFor(OptionsScreen.class);
        // Key -1 followed by -6 turns music on, and -2 followed by -6 turns it off; each choice is
        // checked after returning to the main menu.
        Phone.key(-1);
        Phone.key(-6);
        Phone.waitFor(MenuScreen2.class);
        assertTrue(music.enabled);
        menuItem(3);
        Phone.waitFor(OptionsScreen.class);
        Phone.key(-2);
        Phone.key(-6);
        Phone.waitFor(MenuScreen2.class);
        assertFalse(music.enabled);

        menuItem(4);
        BaseScreen help = Phone.waitFor(HelpScreen2.class);
        // Help lists four topics. For each topic: -5 opens it (state 1), -2 must lower
        // scrollOffset, -7 closes it, and -2 moves the list cursor to the next topic, whose index
        // the next pass checks.
        for (int topic = 0; topic < 4; topic++) {
            assertEquals(topic, ((Byte) Phone.field(help, "selectedIndex")).byteValue());
            Phone.key(-5);
            assertEquals(1, ((Byte) Phone.field(help, "state")).byteValue());
            int top = ((Integer) Phone.field(help, "scrollOffset")).intValue();
            Phone.key(-2);
            assertTrue(((Integer) Phone.field(help, "scrollOffset")).intValue() < top);
            Phone.key(-7);
            Phone.key(-2);
        }
        Phone.key(-7);

        menuItem(5);
        Phone.waitFor(CreditsScreen.class);
        Phone.key(-7);

        menuItem(6);
        Phone.waitFor(SplashScreen.class);
        // In this test key -6 on the quit prompt returns to the main menu; the s test uses -7
        // there instead.
        Phone.key(-6);
        Phone.waitFor(MenuScreen2.class);
    }

    /** The pause menu's last item and its confirm lead back to the main menu. */
    private static void leaveTheGame() throws Exception {
        // The first -6 opens the pause menu. Then -1 moves the cursor up from the top, which lands
        // on the last item, -5 picks it, and the second -6 confirms.
        Phone.key(-6);
        Phone.key(-1);
        Phone.key(-5);
        Phone.key(-6);
        Phone.waitFor(MenuScreen2.class);
    }

    /**
     * Enters a quick game and leaves it, opens the story map and backs out to mode select, then
     * opens the tutorial. The tutorial is left running for the d test.
     */
    @Test
    public void c_modeSelectLeadsToTheGameTheMapAndTheTutorial() throws Exception {
        openQuickGame(0);
        leaveTheGame();
        openStory(0);
        Phone.key(-7);
        openTutorial();
    }

    /** Waits for the tutorial's next tip; true while one shows, false once it has left. */
    private static boolean nextTip(BaseScreen tutorial) throws Exception {
        // A single thirty-second deadline covers the whole wait, so a tutorial that stalls without
        // showing a tip fails instead of blocking.
        long end = System.currentTimeMillis() + 30000;
        while (Phone.canvas.currentScreen == tutorial) {
            // A tip counts as shown only when both gameStop and repaintTips are true, so a pause
            // that is not a tip is not mistaken for one.
            if (Boolean.TRUE.equals(Phone.field(tutorial, "gameStop")) && Boolean.TRUE.equals(Phone.field(tutorial, "repaintTips"))) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no tip came");
            }
            Thread.sleep(30);
        }
        return false;
    }

    /** Moves mode select's cursor to the item and confirms it. */
    private static void modeItem(int index) throws Exception {
        BaseScreen modes = Phone.waitFor(MenuScreen.class);
        // The field is read as a Number, not as a particular boxed type, so this works whatever
        // integer type selectedIndex has.
        while (((Number) Phone.field(modes, "selectedIndex")).intValue() != index) {
            Phone.key(-2);
        }
        Phone.key(-5);
    }

    private static BaseScreen openTutorial() throws Exception {
        modeItem(2);
        return Phone.waitFor(MahjongScreen.class);
    }

    /**
     * Counts the tips as they come. Each tip's tipIndex must equal the number of tips dismissed so
     * far, so the tips run 0 to 10 in order. Each tip is dismissed with -6, and once the last one
     * is gone the tutorial returns to mode select.
     */
    @Test
    public void d_theTutorialShowsItsElevenTipsAndReturnsToModeSelect() throws Exception {
        BaseScreen tutorial = Phone.waitFor(MahjongScreen.class);
        int tips = 0;
        while (nextTip(tutorial)) {
            assertEquals(tips, ((Number) Phone.field(tutorial, "tipIndex")).intValue());
            Phone.key(-6);
            tips++;
        }
        assertEquals(11, tips);
        Phone.waitFor(MenuScreen.class);
    }

    /**
     * Dismisses tips until animPhase reaches 2, then waits half a second so the demo is playing
     * before -7 backs out. When the tutorial is opened again it must start over at tip 0.
     */
    @Test
    public void e_backDuringTheTutorialsDemoReturnsToModeSelect() throws Exception {
        BaseScreen tutorial = openTutorial();
        while (((Number) Phone.field(tutorial, "animPhase")).intValue() < 2) {
            nextTip(tutorial);
            Phone.key(-6);
        }
        Thread.sleep(500);
        Phone.key(-7);
        Phone.waitFor(MenuScreen.class);
        tutorial = openTutorial();
        nextTip(tutorial);
        assertEquals(0, ((Number) Phone.field(tutorial, "tipIndex")).intValue());
        Phone.key(-6);
        Phone.key(-7);
        Phone.waitFor(MenuScreen.class);
    }

    /**
     * Worked numbers: the save starts with 450 points. One upgrade costs 200 (450 to 250), and the
     * unlock confirmed through dialog 2 costs another 200 (250 to 50). A further upgrade attempt
     * with 50 points opens dialog 1 and spends nothing. Clearing the static state and reading the
     * record store must bring back the points, the upgraded stats and the unlock. Item 1 continues
     * with them, while item 0 starts over with level 0 and character 0 locked again.
     */
    @Test
    public void f_upgradeAndUnlockSpend番AndTheSaveRestoresThem() throws Exception {
        Phone.key(-7);
        Phone.waitFor(MenuScreen2.class);
        // The main menu reads the record store on every update, so 番 go in through the save.
        SkillManager.points = 450;
        SaveLoadScreen.saveScore();
        menuItem(0);
        modeItem(0);
        // Key -5 confirms the difficulty on its first item, easy, which leads to character select.
        Phone.key(-5);
        BaseScreen heroes = Phone.waitFor(HeroUpgradeScreen.class);
        int level = SkillManager.levelStats[0][0];
        int hp = SkillManager.levelStats[0][2];

        Phone.key(-6);
        Phone.key(-6);
        assertEquals(level + 1, SkillManager.levelStats[0][0]);
        // A level-up adds this character's bonus row value to its HP column, index 2 of
        // levelStats.
        assertEquals(hp + SkillManager.bonus[0][2], SkillManager.levelStats[0][2]);
        assertEquals(250, SkillManager.points);

        // After moving right with -4, locked[0] is still -1; only the confirm in dialog 2 sets it
        // to 0.
        Phone.key(-4);
        assertEquals(-1, SkillManager.locked[0]);
        Phone.key(-6);
        assertEquals(2, ((Number) Phone.field(heroes, "dialog")).intValue());
        Phone.key(-6);
        assertEquals(0, SkillManager.locked[0]);
        assertEquals(50, SkillManager.points);

        Phone.key(-6);
        Phone.key(-6);
        assertEquals(1, ((Number) Phone.field(heroes, "dialog")).intValue());
        assertEquals(50, SkillManager.points);
        // The stats are copied because the fresh-start step below replaces levelStats; the copy is
        // what the restore is compared against.
        int[] upgraded = (int[]) SkillManager.levelStats[0].clone();
        Phone.key(-7);
        Phone.key(-7);
        Phone.waitFor(MenuScreen.class);
        Phone.key(-7);
        Phone.waitFor(MenuScreen2.class);

        // What a new start of the program holds before it reads the record store.
        SkillManager.levelStats = new int[8][4];
        SkillManager.locked = new byte[] {-1, -1, -1, -1};
        SkillManager.points = 0;
        // saveData gets a new 41-byte buffer before readRecord, so nothing in the comparison comes
        // from the buffer used for the save.
        SaveLoadScreen.saveData = new byte[41];
        SaveLoadScreen.readRecord();
        assertEquals(50, SkillManager.points);
        menuItem(1);
        Phone.waitFor(MenuScreen.class);
        assertArrayEquals(upgraded, SkillManager.levelStats[0]);
        assertEquals(0, SkillManager.locked[0]);
        assertEquals(-1, SkillManager.locked[1]);

        Phone.key(-7);
        menuItem(0);
        Phone.waitFor(MenuScreen.class);
        assertEquals(0, SkillManager.levelStats[0][0]);
        assertEquals(-1, SkillManager.locked[0]);
    }

    /** The phone hides the program and shows it again; the centre key's release resumes. */
    private static void hideAndResume(BaseScreen screen, MusicPlayer music) throws Exception {
        // The music flag is recorded before the hide, so the check below proves that hiding
        // neither turns music on nor turns it off.
        boolean enabled = music.enabled;
        // hideNotify is called on the event thread, where the phone would deliver it, so it does
        // not race with painting.
        Phone.onEventThread(new Runnable() {
            public void run() {
                Phone.canvas.hideNotify();
            }
        });
        assertTrue(GameCanvas.interrupted);
        assertEquals(enabled, music.enabled);
        // Neither soft key -7 nor key 53 ends the interruption; only -5 clears the flag, and the
        // screen stays the same throughout.
        Phone.key(-7);
        Phone.key(53);
        assertTrue(GameCanvas.interrupted);
        assertSame(screen, Phone.canvas.currentScreen);
        Phone.key(-5);
        assertFalse(GameCanvas.interrupted);
        assertSame(screen, Phone.canvas.currentScreen);
    }

    private static void setMusic(boolean on) throws Exception {
        menuItem(3);
        Phone.waitFor(OptionsScreen.class);
        Phone.key(on ? -1 : -2);
        Phone.key(-6);
        Phone.waitFor(MenuScreen2.class);
    }

    /**
     * Runs twice, first with music on and then with it off. Each pass checks the interruption on
     * the main menu and then in a quick game. Back in the game, the pause menu must be showing at
     * mode 1, and up, select and -6 leave the game.
     */
    @Test
    public void g_theInterruptionPromptPausesAndResumesMenuAndGame() throws Exception {
        Phone.key(-7);
        MusicPlayer music = (MusicPlayer) Phone.canvas.screens.getScreen((byte) 1);
        for (int on = 1; on >= 0; on--) {
            setMusic(on == 1);
            assertEquals(on == 1, music.enabled);
            hideAndResume(Phone.waitFor(MenuScreen2.class), music);

            BaseScreen game = openQuickGame(0);
            hideAndResume(game, music);
            assertTrue(Phone.canvas.paused);
            assertEquals(1, GameScreen.menu.mode);
            Phone.key(-1);
            Phone.key(-5);
            Phone.key(-6);
            Phone.waitFor(MenuScreen2.class);
        }
    }

    /** Mode select's item (0 quick game, 1 story) on the difficulty (0 easy, 1 hard), the first character. */
    private static BaseScreen openMode(int mode, int hard, Class screen) throws Exception {
        menuItem(0);
        modeItem(mode);
        // Key -2 moves the difficulty cursor from easy to hard before -5 confirms it.
        if (hard == 1) {
            Phone.key(-2);
        }
        Phone.key(-5);
        Phone.waitFor(HeroUpgradeScreen.class);
        // This -5 on character select picks the character under the cursor.
        Phone.key(-5);
        return Phone.waitFor(screen);
    }

    private static GameScreen openQuickGame(int hard) throws Exception {
        GameScreen game = (GameScreen) openMode(0, hard, GameScreen.class);
        // State 1 is the state in which tiles fall; the hand helpers wait for it before laying the
        // pool.
        Phone.waitForField(game, "state", 1);
        return game;
    }

    /** Lays the pool: every cell empty but the given ones, {row, column, tile}. */
    private static void lay(int[][] tiles) {
        // Every cell is cleared first, so tiles left from an earlier hand cannot form triples with
        // the laid ones.
        for (int i = 0; i < Board.rows; i++) {
            for (int j = 0; j < Board.columns; j++) {
                Board.board[i][j] = -1;
            }
        }
        for (int k = 0; k < tiles.length; k++) {
            Board.board[tiles[k][0]][tiles[k][1]] = tiles[k][2];
        }
    }

    /** Waits for a new falling tile, sets it, and moves it with the arrow keys to the column. */
    private static void steer(Board board, int tile, int column) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Waits until a tile is dropping and has not yet fallen below startRow. Setting its tile
        // before that point leaves time to steer it before it lands.
        while (!Boolean.TRUE.equals(Phone.field(board, "dropping")) || ((Integer) Phone.field(board, "row")).intValue() > Board.startRow) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no tile falls");
            }
            Thread.sleep(5);
        }
        Phone.set(board, "tile", new Integer(tile));
        // The deadline from the wait above is still in force here, so a column that cannot be
        // reached, for example because a cell is occupied, ends the test with the column the tile
        // is stuck in.
        while (board.col != column) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the tile stays in column " + board.col);
            }
            int key = board.col < column ? -4 : -3;
            Phone.press(key);
            Phone.release(key);
        }
    }

    /** Steers the tile to the column and drops it fast onto a triple. */
    private static void drop(Board board, int tile, int column) throws Exception {
        steer(board, tile, column);
        // Key -2 is held until a triple is selected and only then released; the fast flag must be
        // off again afterwards.
        Phone.press(-2);
        Phone.waitForTrue(board, "selected");
        Phone.release(-2);
        assertFalse(board.fast);
    }

    /** The release of 5 confirms the result once its animation (state 6) has played. */
    private static void confirmTheResult(GameScreen game) throws Exception {
        // Key 53 is only released here. The press that comes before it, in the caller, is where
        // the damage is asserted.
        Phone.waitForField(game, "subState", 1);
        Phone.release(53);
    }

    /** Four triples (one switched with *, one cancelled with #) and a pair, up to the win's score. */
    private static void winHand(GameScreen game) throws Exception {
        // The pool is laid so that each falling tile completes a group. Three 0s claimed with 53
        // make group 1. Tile 11 needs the * switch before 53 makes group 2. Three 18s are
        // cancelled with #, leaving the tile at 6,7. The two 27s in column 11 with a third on top
        // make group 3. Tile 18 in column 10 makes group 4. The 31s in column 4 are the pair.
        Board board = game.scene;
        lay(new int[][] {{6, 1, 0}, {6, 2, 0}, {6, 5, 9}, {6, 6, 10}, {6, 8, 18}, {6, 9, 18},
                {6, 11, 27}, {5, 11, 27}, {6, 4, 31}, {5, 4, 31}});
        drop(board, 0, 3);
        Phone.key(53);
        assertEquals(1, board.groupCount);
        assertEquals(-1, Board.board[6][1]);
        drop(board, 11, 7);
        Phone.key(42);
        Phone.waitForTrue(board, "selected");
        Phone.key(53);
        assertEquals(2, board.groupCount);
        drop(board, 18, 7);
        Phone.key(35);
        assertEquals(2, board.groupCount);
        assertEquals(18, Board.board[6][7]);
        drop(board, 27, 11);
        Phone.key(53);
        assertEquals(3, board.groupCount);
        drop(board, 18, 10);
        Phone.key(53);
        assertEquals(4, board.groupCount);
        Phone.waitForTrue(board, "selected");
        // Key -5 accepts the selected pair and the game moves to state 3, with the pair stored in
        // group slot 4.
        Phone.key(-5);
        Phone.waitForField(game, "state", 3);
        assertEquals(31, board.groups[4][0]);
        Phone.key(53);
        // The wait for endCounter 10 lets the win's score run up fully before the caller presses
        // 53.
        Phone.waitForField(board, "endCounter", 10);
    }

    /**
     * The opponent's HP lives in SkillManager.gold. On the press of 53 after the win, it drops by
     * the character's attack, levelStats[0][3], times the hand's bonusScore, counted as at least
     * 1. Once the result is confirmed, a new round starts with no groups.
     */
    @Test
    public void h_aRoundIsWonWithFourTriplesAndAPairAndTheOpponentIsHit() throws Exception {
        GameScreen game = openQuickGame(0);
        Board board = game.scene;
        winHand(game);
        int hp = SkillManager.gold;
        Phone.press(53);
        assertEquals(hp - SkillManager.levelStats[0][3] * Math.max(1, board.bonusScore), SkillManager.gold);
        confirmTheResult(game);
        Phone.waitForField(game, "state", 1);
        assertEquals(0, board.groupCount);
    }

    /** Stacks column 6 up to below the spawn row and drops a tile on it. */
    private static void fillThePool(GameScreen game) throws Exception {
        Board board = game.scene;
        // Column 6 holds tiles from row 6 up to row 2, so the tile steered into that column lands
        // at once and the game reaches state 5, the lost round.
        lay(new int[][] {{6, 6, 0}, {5, 6, 10}, {4, 6, 20}, {3, 6, 30}, {2, 6, 5}});
        steer(board, 33, 6);
        Phone.waitForField(game, "state", 5);
    }

    /**
     * A lost round costs the player half the attack stat in HP: with an attack of 30, for
     * instance, HP drops by 15. The pool is cleared for the next round. With HP set to 1, a second
     * loss ends the game and returns to the main menu.
     */
    @Test
    public void i_aFullPoolLosesTheRoundAndCostsHpUntilNoneIsLeft() throws Exception {
        GameScreen game = (GameScreen) Phone.waitFor(GameScreen.class);
        fillThePool(game);
        int hp = SkillManager.levelStats[0][2];
        Phone.press(53);
        assertEquals(hp - SkillManager.levelStats[0][3] / 2, SkillManager.levelStats[0][2]);
        confirmTheResult(game);
        Phone.waitForField(game, "state", 1);
        assertEquals(-1, Board.board[6][6]);

        SkillManager.levelStats[0][2] = 1;
        fillThePool(game);
        Phone.press(53);
        confirmTheResult(game);
        Phone.waitFor(MenuScreen2.class);
    }

    @Test
    public void j_beatingTheOpponentLeadsToCharacterSelect() throws Exception {
        // Setting the opponent's HP to 1 makes the win's hit its last, which leads on to character
        // select. The k test starts from that screen.
        GameScreen game = openQuickGame(0);
        winHand(game);
        SkillManager.gold = 1;
        Phone.press(53);
        confirmTheResult(game);
        Phone.waitFor(HeroUpgradeScreen.class);
    }

    @Test
    public void k_theSkillWorksOnceARoundAndThePauseMenuDoesItsFourThings() throws Exception {
        // Key -5 on character select starts the next game.
        Phone.key(-5);
        GameScreen game = (GameScreen) Phone.waitFor(GameScreen.class);
        Phone.waitForField(game, "state", 1);
        // Key 48 uses the skill: the game passes through state 8 and the two laid tiles next to
        // the 0 at 6,1 are removed. Key code 32 then leaves the game in state 1.
        lay(new int[][] {{6, 1, 0}, {6, 2, 10}, {5, 1, 20}});
        Phone.key(48);
        assertEquals(8, GameScreen.state);
        Phone.waitForField(game, "state", 1);
        assertEquals(0, SkillManager.mode);
        assertEquals(0, Board.board[6][1]);
        assertEquals(-1, Board.board[6][2]);
        assertEquals(-1, Board.board[5][1]);
        Phone.key(32);
        assertEquals(1, GameScreen.state);

        Phone.key(-6);
        assertTrue(Phone.canvas.paused);
        assertEquals(1, GameScreen.menu.mode);
        // The cursor does not go back to the top when returning from Options. That is why one more
        // -2 moves it on to help, and two -1 presses bring it back up to resume.
        Phone.key(-2);
        Phone.key(-5);
        Phone.waitFor(OptionsScreen.class);
        Phone.key(-7);
        Phone.waitFor(GameScreen.class);
        Phone.key(-2);
        Phone.key(-5);
        Phone.waitFor(HelpScreen2.class);
        Phone.key(-7);
        Phone.waitFor(GameScreen.class);
        Phone.key(-1);
        Phone.key(-1);
        Phone.key(-5);
        assertFalse(Phone.canvas.paused);
        assertEquals(0, GameScreen.menu.mode);
        Phone.waitForField(game, "state", 1);

        // Pause, up to the last item and select opens confirm mode 2. Back with -7 returns to mode
        // 1, and -5 on that item followed by -6 leaves the game.
        Phone.key(-6);
        Phone.key(-1);
        Phone.key(-5);
        assertEquals(2, GameScreen.menu.mode);
        // The confirm box is filled down to its labels, y 110 to 210.
        assertEquals(0xff000000, pixel(game, 120, 200));
        Phone.key(-7);
        assertEquals(1, GameScreen.menu.mode);
        Phone.key(-5);
        Phone.key(-6);
        Phone.waitFor(MenuScreen2.class);
    }

    /** Paints the screen into an image of the phone's size and reads one pixel. */
    private static int pixel(final BaseScreen screen, int x, int y) throws Exception {
        final javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(320, 240);
        Phone.onEventThread(new Runnable() {
            public void run() {
                // The paint runs on the event thread, so it cannot overlap a paint by the program.
                screen.paint(shot.getGraphics());
            }
        });
        int[] rgb = new int[1];
        shot.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /**
     * Forces the computer's first skill to trigger after the first group, by setting currentSkill
     * and nextTrigger to 0 and rowTrigger to 1. While that skill is active, startRow is 3. It goes
     * back to 1 once the skill runs out. A later round with skill 1 and rowTrigger 2 must trigger
     * it again.
     */
    @Test
    public void l_onHardTheComputersSkillsFireOnceARoundAtTheirGroups() throws Exception {
        GameScreen game = openQuickGame(1);
        Board board = game.scene;
        SkillManager.currentSkill = 0;
        SkillManager.nextTrigger = 0;
        Phone.set(board, "rowTrigger", new Integer(1));
        lay(new int[][] {{6, 1, 0}, {6, 2, 0}, {6, 5, 9}, {6, 6, 10}, {5, 5, 20}, {6, 9, 18}, {6, 10, 18}});
        drop(board, 0, 3);
        Phone.key(53);
        // State 9 is where the computer's skill plays; the round goes on in state 1.
        Phone.waitForField(game, "state", 9);
        Phone.waitForField(game, "state", 1);
        // The short sleep lets the skill's effect take hold before it is asserted.
        Thread.sleep(300);
        assertTrue(SkillManager.active);
        assertEquals(3, Board.startRow);

        // The triple of group 1 is destroyed: the tile above it falls, the hand gains no group.
        drop(board, 11, 7);
        Phone.key(53);
        assertEquals(10, GameScreen.state);
        Phone.waitForField(game, "state", 1);
        assertEquals(1, board.groupCount);
        assertEquals(20, Board.board[6][5]);
        assertEquals(-1, Board.board[6][6]);
        assertEquals(-1, Board.board[6][7]);
        drop(board, 18, 11);
        Phone.key(53);
        assertEquals(2, board.groupCount);

        runOutTheComputersSkill();
        assertEquals(1, Board.startRow);

        // A lost round starts the next, where the skill fires again at its group.
        SkillManager.levelStats[GameDraw.heroes[0]][2] = 10;
        fillThePool(game);
        Phone.press(53);
        confirmTheResult(game);
        Phone.waitForField(game, "state", 1);
        SkillManager.currentSkill = 1;
        SkillManager.nextTrigger = 0;
        Phone.set(board, "rowTrigger", new Integer(2));
        lay(new int[][] {{6, 1, 0}, {6, 2, 0}});
        drop(board, 0, 3);
        Phone.key(53);
        Phone.waitForField(game, "state", 9);
        Phone.waitForField(game, "state", 1);
        runOutTheComputersSkill();
    }

    /** The computer's skill runs out, so the later games start with the whole pool. */
    private static void runOutTheComputersSkill() throws Exception {
        // Setting skillTimer to 300 makes the skill expire, and the loop waits until active turns
        // false.
        SkillManager.skillTimer = 300;
        while (SkillManager.active) {
            Thread.sleep(20);
        }
    }

    /**
     * A board of its own for the rules, with the program idle on the main menu: the pool is
     * static, so the game must not be running.
     */
    private static Board rulesBoard() throws Exception {
        // The pool is static and is shared with a running game, so any game is left first;
        // otherwise falling tiles would change the pool during the rules tests.
        if (Phone.canvas.currentScreen instanceof GameScreen) {
            leaveTheGame();
        }
        // Screen slot 8 holds the game screen, and its board is used without starting a game.
        return ((GameScreen) Phone.canvas.screens.getScreen((byte) 8)).scene;
    }

    private static Object call(Board board, String name, Class[] types, Object[] args) throws Exception {
        java.lang.reflect.Method method = Board.class.getDeclaredMethod(name, types);
        // setAccessible lets the test call Board's private rule methods directly.
        method.setAccessible(true);
        return method.invoke(board, args);
    }

    private static boolean triple(Board board, int a, int b, int c) throws Exception {
        // The three tiles go in row 6, columns 1 to 3, and isTriple is given those three row and
        // column pairs.
        lay(new int[][] {{6, 1, a}, {6, 2, b}, {6, 3, c}});
        Class[] types = {int.class, int.class, int.class, int.class, int.class, int.class};
        Integer six = new Integer(6);
        return ((Boolean) call(board, "isTriple", types, new Object[] {six, new Integer(1), six, new Integer(2), six, new Integer(3)})).booleanValue();
    }

    /**
     * The triples 5,5,5, then 3,5,4 in any order, then 27,27,27 are accepted. 7,8,9, then
     * 27,28,29, then 2,2,3 are rejected. The cursor checks put the falling tile in row 6:
     * moveCursor(true) from column 0 gives 1, moveCursor(false) from 5 gives 4, and
     * moveCursor(false) from columns gives columns - 1.
     */
    @Test
    public void m_aTripleIsAPungOrAChowOfOneSuitAndMovesStayInThePool() throws Exception {
        Board board = rulesBoard();
        assertTrue(triple(board, 5, 5, 5));
        assertTrue(triple(board, 3, 5, 4));
        assertTrue(triple(board, 27, 27, 27));
        assertFalse(triple(board, 7, 8, 9));
        assertFalse(triple(board, 27, 28, 29));
        assertFalse(triple(board, 2, 2, 3));

        // A move off the pool or into an occupied cell is undone.
        lay(new int[][] {{6, 5, 1}});
        Phone.set(board, "row", new Integer(6));
        board.col = 0;
        board.moveCursor(true);
        assertEquals(1, board.col);
        board.col = 5;
        board.moveCursor(false);
        assertEquals(4, board.col);
        board.col = Board.columns;
        board.moveCursor(false);
        assertEquals(Board.columns - 1, board.col);
        board.resetSelection();

        // Each round deals from four of every tile again: seventy rounds deal 140 tiles.
        final Board rounds = board;
        Thread deals = new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 70; i++) {
                    rounds.resetSelection();
                }
            }
        });
        // The daemon flag stops a hung deal loop from keeping the JVM alive, and the ten-second
        // join makes the test fail instead of waiting forever.
        deals.setDaemon(true);
        deals.start();
        deals.join(10000);
        assertFalse(deals.isAlive());
    }

    /**
     * Two 7s at 6,2 and 5,3 count as neighbours: the search stores them as the pair in group slot
     * 4 and marks the bonus as pending. 7s at 6,2 and 4,4 are two rows and two columns apart, and
     * no pair is found.
     */
    @Test
    public void n_thePairSearchFindsTwoEqualNeighboursAndCompletesTheHand() throws Exception {
        Board board = rulesBoard();
        lay(new int[][] {{6, 2, 7}, {5, 3, 7}, {6, 5, 8}});
        board.matched = true;
        call(board, "checkAutoMatch", new Class[0], new Object[0]);
        assertTrue(board.bonusPending);
        assertEquals(7, board.groups[4][0]);
        assertEquals(7, board.groups[4][1]);

        board.resetSelection();
        lay(new int[][] {{6, 2, 7}, {4, 4, 7}});
        board.matched = true;
        call(board, "checkAutoMatch", new Class[0], new Object[0]);
        assertFalse(board.bonusPending);
        board.resetSelection();
    }

    private static int fan(Board board, int[][] groups) throws Exception {
        // Slots 0 to 3 hold the triples and slot 4 holds the pair, whose third entry is -1.
        for (int i = 0; i < 5; i++) {
            board.groups[i] = groups[i];
        }
        return ((Integer) call(board, "evaluateBonus", new Class[0], new Object[0])).intValue();
    }

    /**
     * Three named hands are scored by evaluateBonus. Each one sets bonusType: 88 fan with type 0,
     * 88 with type 1, and 64 with type 7.
     */
    @Test
    public void o_namedHandsScoreTheirFan() throws Exception {
        Board board = rulesBoard();
        assertEquals(88, fan(board, new int[][] {{28, 28, 28}, {0, 0, 0}, {29, 29, 29}, {27, 27, 27}, {30, 30, -1}}));
        assertEquals(0, ((Integer) Phone.field(board, "bonusType")).intValue());
        assertEquals(88, fan(board, new int[][] {{31, 31, 31}, {32, 32, 32}, {33, 33, 33}, {1, 2, 3}, {5, 5, -1}}));
        assertEquals(1, ((Integer) Phone.field(board, "bonusType")).intValue());
        assertEquals(64, fan(board, new int[][] {{27, 27, 27}, {28, 28, 28}, {31, 31, 31}, {32, 32, 32}, {33, 33, -1}}));
        assertEquals(7, ((Integer) Phone.field(board, "bonusType")).intValue());
        board.resetSelection();
    }

    @Test
    public void p_theCharactersSkillsChangeThePool() throws Exception {
        Board board = rulesBoard();
        lay(new int[][] {{6, 1, 0}, {5, 1, 1}, {4, 1, 2}, {3, 1, 3}});
        // Effect 6 on column 1, which holds 0 to 3 from row 6 upward, removes the two lowest
        // tiles. The 2 and 3 fall two rows, and row 4 is left empty.
        SkillManager.applyEffect((byte) 6);
        assertEquals(2, Board.board[6][1]);
        assertEquals(3, Board.board[5][1]);
        assertEquals(-1, Board.board[4][1]);

        lay(new int[][] {{6, 1, 0}, {6, 2, 1}, {5, 1, 2}, {1, 5, 3}});
        SkillManager.mode = 1;
        // Effect 5 in mode 1 removes the high tile at 1,5 and keeps the one at 6,1; it also puts
        // mode back to 0.
        SkillManager.applyEffect((byte) 5);
        assertEquals(-1, Board.board[1][5]);
        assertEquals(0, Board.board[6][1]);
        assertEquals(0, SkillManager.mode);

        // Effect 2 swaps the 0 at 6,1 with the 2 above it at 5,1.
        SkillManager.applyEffect((byte) 2);
        assertEquals(2, Board.board[6][1]);
        assertEquals(0, Board.board[5][1]);
        board.resetSelection();
    }

    private static BattleScreen openStory(int hard) throws Exception {
        return (BattleScreen) openMode(1, hard, BattleScreen.class);
    }

    /** From the map, through the VS intro, into the game. */
    private static GameScreen playFromTheMap() throws Exception {
        // Key 53 on the map starts the VS intro, which runs into the game.
        Phone.key(53);
        GameScreen game = (GameScreen) Phone.waitFor(GameScreen.class);
        Phone.waitForField(game, "state", 1);
        return game;
    }

    /** Wins a hand that takes the opponent's last HP, and confirms the result. */
    private static void beatTheOpponent(GameScreen game) throws Exception {
        winHand(game);
        SkillManager.gold = 1;
        Phone.press(53);
        confirmTheResult(game);
        // State 7 follows a win that took the opponent's last HP; 53 moves on from it.
        Phone.waitForField(game, "state", 7);
        Phone.key(53);
    }

    /**
     * Beating the first opponent moves the map's count from 0 to 1 and makes character 1 the next
     * opponent. Losing with 1 HP leads to the continue screen. With 10 points, -6 shows errorFlag
     * 1 and spends nothing. With 60, continuing costs 50, leaving 10, and returns to the map.
     */
    @Test
    public void q_storyGoesFromTheMapToTheGameAndBackWithOneMoreSlotThenGameOverAndContinue() throws Exception {
        BattleScreen map = openStory(0);
        assertEquals(0, BattleScreen.count);
        beatTheOpponent(playFromTheMap());
        Phone.waitFor(BattleScreen.class);
        assertEquals(1, BattleScreen.count);
        assertEquals(1, GameDraw.heroes[1]);

        // The second intro starts with the characters off screen again: read before any paint.
        final BattleScreen second = map;
        final int[] leftX = new int[1];
        Phone.onEventThread(new Runnable() {
            public void run() {
                // The press and the read happen in one event-thread task, so no paint can move the
                // characters in between.
                Phone.canvas.keyPressed(53);
                try {
                    leftX[0] = ((Integer) Phone.field(second, "leftX")).intValue();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Phone.release(53);
        // 320 is the screen width, so the left character starts one image width past the right
        // edge.
        assertEquals(320 + GameDraw.getImageWidth(GameImages.playerImages[0]), leftX[0]);
        GameScreen game = (GameScreen) Phone.waitFor(GameScreen.class);
        Phone.waitForField(game, "state", 1);
        SkillManager.levelStats[GameDraw.heroes[0]][2] = 1;
        fillThePool(game);
        Phone.press(53);
        confirmTheResult(game);
        BaseScreen over = Phone.waitFor(ExchangeScreen.class);
        SkillManager.points = 10;
        Phone.key(-6);
        Phone.key(-6);
        assertSame(over, Phone.canvas.currentScreen);
        assertEquals(1, ((Number) Phone.field(over, "errorFlag")).intValue());
        assertEquals(10, SkillManager.points);
        SkillManager.points = 60;
        Phone.key(-6);
        assertEquals(10, SkillManager.points);
        Phone.waitFor(BattleScreen.class);
    }

    @Test
    public void r_beatingTheLastOpponentClearsTheStageWithItsBonusByDifficulty() throws Exception {
        for (int hard = 0; hard < 2; hard++) {
            if (hard == 1) {
                openStory(1);
            }
            GameScreen game = playFromTheMap();
            // On hard the computer's skills would change the laid pool: they stay for their own test.
            Phone.set(game.scene, "rowTrigger", new Integer(9));
            // Setting choiceMade to 1 and the opponent to character 7 stands for the last
            // opponent, so the win clears the stage.
            game.choiceMade = 1;
            GameDraw.heroes[1] = 7;
            beatTheOpponent(game);
            Phone.waitFor(HelpScreen.class);
            int fan = SkillManager.points;
            Phone.key(53);
            // Clearing the stage adds 200 points on easy and 1000 on hard to the points held when
            // the clear screen appears.
            assertEquals(fan + (hard == 1 ? 1000 : 200), SkillManager.points);
            Phone.waitFor(MenuScreen2.class);
        }
    }

    /**
     * On the quit prompt, -7 opens the more-games page without stopping the canvas. A second -7
     * there keeps the page showing and sets stopped.
     */
    @Test
    public void s_quitOpensTheMoreGamesPageWhichWaitsForItsOwnKey() throws Exception {
        menuItem(6);
        Phone.waitFor(SplashScreen.class);
        Phone.key(-7);
        BaseScreen page = Phone.waitFor(MoreGamesScreen.class);
        assertFalse(Phone.canvas.stopped);
        Phone.key(-7);
        assertSame(page, Phone.canvas.currentScreen);
        assertTrue(Phone.canvas.stopped);
    }
}
