/*
 * Runs a scripted practice round of a falling-tile mahjong game on a 320×240 canvas. Tiles from a
 * fixed bag drop one row every eleven update calls into a 7×12 board, and the landing cell is
 * queued and checked for a triplet or run in four directions. update() drives falling, landing,
 * matching, dealing and scripted cursor jumps, and blocks in waitForRepaint() whenever it sets
 * repaintTips and gameStop to show a tip; handleKey() releases it. determineCap() picks which
 * pause or timed demo applies from dealIndex and animPhase. Once four melds exist, checkPairs()
 * finds a vertical pair, scores the hand and sets win, after which update() moves state through
 * the score screen and back to play, while paint() draws from the same flags and state.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MahjongScreen extends BaseScreen {

    /**
     * The face sheet, image 3, is cut into a 9-by-4 grid, so a tile value v is drawn by shifting
     * the sheet left v%9 widths and up v/9 heights; value 31, for example, sits at column 4, row
     * 3.
     */
    private static byte tileWidth = (byte) (GameDraw.imageSizes[3][0] / 9);
    private static byte tileHeight = (byte) (GameDraw.imageSizes[3][1] / 4);
    /**
     * Board size; board, Coords and the cell indices row*columns+col used by the queue all depend
     * on it, so cell 30 is row 2, column 6.
     */
    private static byte rows = 7;
    private static byte columns = 12;

    /**
     * Starting layout copied into board by resetGame; -1 marks an empty cell, and tile values fall
     * into groups of nine by v/9, with 27 and up in the last group. Only the bottom three rows
     * start filled, and column 0 stays empty.
     */
    private int[][] initialBoard = new int[][]{
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, 10, 27, 32, 30, 20, -1, 22, 23, 10, 3, 8},
            {-1, 3, 31, 32, 30, 9, 20, 22, 2, 0, 12, 23},
            {-1, 13, 15, 17, 5, 0, 19, 31, 23, 14, 9, 27},
    };
    /**
     * The first three melds, triplets of 27, 28 and 29, count as already made; addMeld later
     * writes row 3 and checkPairs writes the pair into row 4.
     */
    private int[][] initial_melds = new int[][]{
            {27, 27, 27},
            {28, 28, 28},
            {29, 29, 29},
            {-1, -1, -1},
            {-1, -1, -1},
    };
    /**
     * Fixed deal order, read by preview through dealIndex; each entry is a tile value.
     */
    private int[] bag = new int[]{0, 21, 30, 33, 23, 2, 5, 13, 9, 19, 25, 7, 1};
    /**
     * Counts tiles dealt; determineCap, landTile and paint also test it (3, 4 and 6) to pick
     * practice steps. handleKey sets it back to 0, resetGame does not.
     */
    private byte dealIndex = 0;

    /**
     * Static, so board, Coords and the spawn cell are shared by every instance of this screen.
     */
    private static int[][] board = new int[rows][columns];

    /**
     * Pixel top-left of each cell by index row*columns+col, filled in the constructor.
     */
    private static int[][] Coords = new int[rows * columns][2];

    /**
     * Set to 3 per value by resetGame and decremented by preview for each tile dealt.
     */
    private short[] tileCounts = new short[34];
    /**
     * update moves the falling tile one row when ticks passes tick[0].
     */
    private static int[] tick = new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
    private static int val;
    private static int ticks = 0;
    /**
     * Spawn cell, set to row 1, column 4 by resetGame; preview treats any tile in row baseRow as
     * the board overflowing.
     */
    private static byte baseRow;
    private static byte baseCol;
    private int curRow = baseRow;
    private int curCol = baseCol;
    private int curVal = -1;
    /**
     * True while the current tile is falling; paintBoard draws the falling tile only then.
     */
    private boolean moving = true;
    private int nextVal;
    /**
     * Top-left of the next-tile preview, near the bottom right of the screen.
     */
    private int nextX = 225;
    private int nextY = 240 - GameDraw.imageSizes[31][1] - 2;
    /**
     * Set in update when the falling tile lands, which sends later update calls into the matching
     * branch until preview clears it.
     */
    private boolean blocked = false;
    /**
     * Decision flags for a highlighted candidate: confirmed makes the caller take it,
     * switchRequested moves on to another candidate, cancelled drops it. determineCap and
     * handleKey set them; preview clears confirmed and switchRequested.
     */
    private boolean cancelled = false;
    private boolean confirmed = false;
    private boolean switchRequested = false;
    /**
     * True while a candidate is highlighted; preview deals nothing and paintBoard draws highlights
     * only while it is set.
     */
    private boolean matchFound = false;
    /**
     * Pixel top-left of up to three highlighted cells; a negative x marks an unused slot.
     */
    private int[][] previewCoords = new int[3][2];
    private boolean paused = false;
    /**
     * Cell indices still to be checked for melds; update adds the landed cell and the cells a
     * taken meld lets fall into.
     */
    private IntQueue previewCellQueue = new IntQueue(50);

    /**
     * Rows 0 to 3 hold four melds as tile values and row 4 the pair; paintMelds draws rows 0 to 3,
     * paintBonus up to all five.
     */
    private int[][] melds = new int[5][3];
    private int meldsCount = 0;
    private boolean win = false;
    private boolean outOfBag = false;
    private int lastScore;
    /**
     * Either 0 or 88, set by checkPairs and drawn by paintBonus.
     */
    private int bonusScore;
    /**
     * bonusVisible shows the score screen; bonusTick counts update calls meanwhile, revealing one
     * more meld per call and the score from 10.
     */
    private boolean bonusVisible;
    private int bonusTick;
    /**
     * Number of landings since the last handleKey reset; update's switch uses 0 and 1 for scripted
     * cursor moves.
     */
    private byte dealPhase;
    /**
     * drainTicks counts 100 ms waits in landTile and determineCap; DRAIN_MAX, set to 10, is the
     * count they compare with.
     */
    private byte drainTicks;
    private byte DRAIN_MAX;
    /**
     * Steps the dealIndex 3 demo in determineCap: 0 and 1 show a tip each, 2 and above run the
     * timed loop, which raises it on each automatic switch.
     */
    private byte animPhase;
    /**
     * Paint mode: 0 and 2 plain play, 1 play with panel image 8, 3 score screen, 4 play with box
     * image 9.
     */
    private byte state;
    /**
     * Index into tips; each dismissal with key -6 moves to the next entry.
     */
    private byte tipIndex;
    /**
     * gameStop keeps waitForRepaint blocking and repaintTips makes paint draw the current tip;
     * callers set both before waiting and handleKey clears both.
     */
    private boolean gameStop;
    private boolean repaintTips;
    /**
     * Tip text, one array of lines per entry, drawn by paint through GameDraw.drawStrings.
     */
    private String[][] tips;

    /**
     * Layout values computed once in the constructor from image sizes, centring the overlays on
     * the 320×240 screen.
     */
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;

    private int overBoxWidth;
    private int overBoxHeight;
    private int overBoxX;
    private int overBoxY;

    private int titleWidth;
    private int titleHeight;
    private int titleX;
    private int backLableX;
    private int tipBoxY;
    /**
     * Sizes of images 34 and 37; paint subtracts BG_OF_STR_W from 240 to place the strip along the
     * screen bottom.
     */
    private byte BG_OF_STR_W;
    private byte BG_OF_STR_H;
    private byte BG_OF_IMG_W;
    private byte BG_OF_IMG_H;
    /**
     * Scratch for landTile's reordering: sumMaxRan counts non-empty cells, curRan and nextRan hold
     * their values in scan and reversed order.
     */
    private int sumMaxRan;
    private int[] curRan;
    private int[] nextRan;
    private MusicPlayer musicPlayer;


    /**
     * Restores board, counts, melds and flags for a new round, without touching dealIndex,
     * dealPhase, tipIndex or animPhase. The two preview calls fill both tiles: with dealIndex 0,
     * the first deals bag[0] as next and curVal takes it, the second makes it the falling tile and
     * deals bag[1] = 21 as next, leaving dealIndex at 2.
     */
    private void resetGame() {
        System.gc();
        bonusVisible = false;
        bonusTick = 0;
        blocked = false;
        // Cleared before preview below, which deals nothing while a match is pending.
        matchFound = false;
        cancelled = false;
        win = false;
        outOfBag = false;
        baseRow = 1;
        baseCol = 4;
        for (int i = 0; i < tileCounts.length; i++) {
            tileCounts[i] = 3;
        }
        for (int i2 = 0; i2 < rows; i2++) {
            for (int i3 = 0; i3 < columns; i3++) {
                board[i2][i3] = initialBoard[i2][i3];
            }
        }
        for (int j = 0; j < 5; j++) {
            for (int k = 0; k < 3; k++) {
                melds[j][k] = initial_melds[j][k];
            }
        }
        // The three triplets from initial_melds count as made, so the next meld taken is the
        // fourth.
        meldsCount = 3;
        val = 0;
        // 清空预览队列
        previewCellQueue.reset();

        preview();
        curVal = nextVal;
        preview();
        System.gc();
    }


    /**
     * Writes the falling tile into its landing cell and stops the fall. When dealIndex is 6 it
     * instead shows a tip, waits for it to be dismissed, then steps a 100 ms wait loop that, once
     * drainTicks passes DRAIN_MAX, reorders the tiles and returns.
     */
    private void landTile() {
        board[curRow][curCol] = curVal;
        if (dealIndex == 6) {
            repaintTips = true;
            repaintAndDelay();
            gameStop = true;
            waitForRepaint();

            // With no flag set the loop keeps stepping until drainTicks passes DRAIN_MAX and then
            // reorders; once a flag is set and drainTicks has reached DRAIN_MAX, the loop ends
            // instead and nothing is reordered.
            while (!confirmed && !switchRequested && !cancelled || drainTicks < DRAIN_MAX) {
                // Object.wait needs this object's monitor, which the synchronized block holds for
                // each 100 ms step.
                synchronized (this) {
                    try {
                        wait(100L);
                        drainTicks++;
                        if (drainTicks <= DRAIN_MAX) {
                            continue;
                        }
                        // reverse the order of the tiles on the board
                        for (int i = rows - 1; i > 0; i--) {
                            for (int j = 1; j < columns; j++) {
                                if (board[i][j] != -1) {
                                    curRan = new int[sumMaxRan + 1];
                                    sumMaxRan++;
                                }
                            }
                        }
                        sumMaxRan = 0;
                        // The second pass copies values bottom row first, left to right; nextRan
                        // holds them back to front and the third pass writes them into the same
                        // cells in the same order. Values 5, 8, 2 found in that order become 2, 8,
                        // 5.
                        for (int i = rows - 1; i > 0; i--) {
                            for (int j = 1; j < columns; j++) {
                                if (board[i][j] != -1) {
                                    curRan[sumMaxRan] = board[i][j];
                                    sumMaxRan++;
                                }
                            }
                        }
                        nextRan = new int[sumMaxRan];
                        for (int i = 0; i < sumMaxRan; i++) {
                            nextRan[i] = curRan[(sumMaxRan - 1) - i];
                        }
                        sumMaxRan = 0;
                        for (int i = rows - 1; i > 0; i--) {
                            for (int j = 1; j < columns; j++) {
                                if (board[i][j] != -1) {
                                    board[i][j] = nextRan[sumMaxRan];
                                    sumMaxRan++;
                                }
                            }
                        }
                        sumMaxRan = 0;
                        nextRan = null;
                        curRan = null;
                        // Reset so the next wait loop counts from zero.
                        drainTicks = 0;
                        return;
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
            return;
        }
        moving = false;
    }

    /**
     * Moves the previewed tile into play and deals the next one from bag. It does nothing while a
     * candidate is pending. If any cell of the spawn row is filled it stops the fall and sets
     * outOfBag, which update turns into state 4. Otherwise, unless win is set, it clears the
     * landing and decision flags and puts nextVal at the spawn cell before dealing.
     */
    private void preview() {
        if (matchFound) {
            return;
        }
        for (int i = 0; i < columns; i++) {
            if (board[baseRow][i] != -1) {
                moving = false;
                outOfBag = true;
                return;
            }
        }
        if (!win) {
            blocked = false;
            confirmed = false;
            switchRequested = false;
            moving = true;
            curVal = nextVal;
            curRow = baseRow;
            curCol = baseCol;
        }
        // The deal happens even when win is set, so the previewed tile changes while curVal does
        // not.
        nextVal = bag[dealIndex++];
        tileCounts[nextVal]--;
    }

    /**
     * Draws the score screen: one more meld per update call as bonusTick grows, up to all five
     * rows, and from tick 10 the score. Meld i uses row rows-1-i, so x = tileWidth*j + (320 -
     * 3*tileWidth)/2 - 5*tileWidth and y = tileHeight*(rows - i); meld 0 is lowest and later melds
     * stack upward.
     */
    private void paintBonus(Graphics graphics) {
        if (bonusVisible) {
            graphics.setClip(0, 0, 320, 240);
            int count = bonusTick;
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < 3; j++) {
                    if (melds[i][j] != -1) {
                        int cell = (rows - 1 - i) * columns + j;
                        int x = Coords[cell][0] + (320 - tileWidth * 3) / 2 - tileWidth * 5;
                        int y = Coords[cell][1] + tileHeight;
                        graphics.setClip(x, y, tileWidth, tileHeight);
                        GameDraw.drawImage(graphics, GameImages.gameImages[2], x, y);
                        GameDraw.drawImage(graphics, GameImages.gameImages[3], x - melds[i][j] % 9 * tileWidth,
                                y - melds[i][j] / 9 * tileHeight);
                    }
                }
            }
            if (bonusTick >= 10) {
                // scoreWidth is two thirds of image 6's width; a zero score shows that first part,
                // a non-zero score shows the last third after the digits.
                byte scoreWidth = (byte) (GameDraw.imageSizes[6][0] / 3 << 1);
                byte scoreHeight = (byte) GameDraw.imageSizes[6][1];
                if (bonusScore == 0) {
                    graphics.setClip(120 + (200 - scoreWidth) / 2, scoreHeight, scoreWidth, scoreHeight);
                    GameDraw.drawImage(graphics, GameImages.gameImages[6], 120 + (200 - scoreWidth) / 2, scoreHeight);
                    return;
                }
                // Image 7 is a vertical strip of eight digit frames, and digit d is drawn from
                // frame d-1. Digits go right to left from digitX, so 88 puts an 8 from frame 7 at
                // digitX and another at digitX - digitWidth.
                byte digitWidth = (byte) GameDraw.imageSizes[7][0];
                byte digitHeight = (byte) (GameDraw.imageSizes[7][1] / 8);
                int digitX = 120 + (200 - digitWidth * 3) / 2;
                int digitY = digitHeight * 3 / 2;
                int length = String.valueOf(bonusScore).length();
                int rest = bonusScore;
                for (int i = 0; i < length; i++) {
                    graphics.setClip(digitX - i * digitWidth, digitY - 6, digitWidth, digitHeight);
                    GameDraw.drawImage(graphics, GameImages.gameImages[7], digitX - i * digitWidth,
                            digitY - (rest % 10 - 1) * digitHeight - 6);
                    rest /= 10;
                }
                // A clip of scoreWidth/2 is one third of image 6, and shifting the image left by
                // scoreWidth shows only that last third, two digit widths right of digitX.
                graphics.setClip(digitX + (digitWidth << 1), digitY - digitHeight / 3, scoreWidth / 2,
                        GameDraw.imageSizes[6][1]);
                GameDraw.drawImage(graphics, GameImages.gameImages[6], digitX + (digitWidth << 1) - scoreWidth,
                        digitY - digitHeight / 3);
                System.gc();
            }
        }
    }

    /**
     * Without the score screen, draws made melds below the board: meld 0 at (54, 180), meld 1 four
     * tile widths right, meld 2 one and an eighth tile heights below, meld 3 bottom right once
     * meldsCount reaches 4. With the score screen up, it draws only the first of image 10's
     * seventeen frames, from tick 10 and for a non-zero score.
     */
    private void paintMelds(Graphics graphics) {
        if (bonusVisible) {
            if (bonusTick >= 10 && bonusScore > 0) {
                int x = 120 + (200 - GameDraw.imageSizes[10][0]) / 2;
                int y = 240 - (GameDraw.imageSizes[10][1] / 17 << 1);
                graphics.setClip(x, y, GameDraw.imageSizes[10][0], GameDraw.imageSizes[10][1] / 17);
                GameDraw.drawImage(graphics, GameImages.gameImages[10], x, y);
                return;
            }
        } else {
            byte gapX = (byte) (tileWidth << 2);
            byte gapY = (byte) (tileHeight + tileHeight / 8);
            for (int i = 0; i < 3; i++) {
                int x = 54 + i * tileWidth;
                // Each tile is the tile back from image 2 under a one-tile clip, then the face
                // sheet shifted so the value's cell lands inside that clip.
                graphics.setClip(x, 180, tileWidth, tileHeight);
                GameDraw.drawImage(graphics, GameImages.gameImages[2], x, 180);
                GameDraw.drawImage(graphics, GameImages.gameImages[3], x - tileWidth * (melds[0][i] % 9),
                        180 - tileHeight * (melds[0][i] / 9));

                graphics.setClip(x + gapX, 180, tileWidth, tileHeight);
                GameDraw.drawImage(graphics, GameImages.gameImages[2], x + gapX, 180);
                GameDraw.drawImage(graphics, GameImages.gameImages[3], x + gapX - tileWidth * (melds[1][i] % 9),
                        180 - tileHeight * (melds[1][i] / 9));

                graphics.setClip(x, gapY + 180, tileWidth, tileHeight);
                GameDraw.drawImage(graphics, GameImages.gameImages[2], x, gapY + 180);
                GameDraw.drawImage(graphics, GameImages.gameImages[3], x - tileWidth * (melds[2][i] % 9),
                        180 - tileHeight * (melds[2][i] / 9) + gapY);

                if (meldsCount >= 4) {
                    graphics.setClip(x + gapX, gapY + 180, tileWidth, tileHeight);
                    GameDraw.drawImage(graphics, GameImages.gameImages[2], x + gapX, gapY + 180);
                    GameDraw.drawImage(graphics, GameImages.gameImages[3], x + gapX - tileWidth * (melds[3][i] % 9),
                            180 - tileHeight * (melds[3][i] / 9) + gapY);
                }
            }
        }
    }

    /**
     * Scans rows top to bottom for a pair, two equal tiles one directly above the other; i <
     * rows-1 keeps board[i+1] in range. Each pair is highlighted, with the third slot left at -1,
     * and passed to determineCap. If confirmed, the pair goes into melds[4], melds 0 to 3 are
     * sorted and scored, and win is set; otherwise switchRequested is cleared and the scan goes
     * on.
     */
    private void checkPairs() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (board[i][j] != -1 && i < rows - 1 && board[i][j] == board[i + 1][j]) {
                    matchFound = true;
                    setHighlight(tileWidth * j, tileHeight * i, tileWidth * j, tileHeight * (i + 1), -1, -1);
                    repaintAndDelay();
                    if (determineCap()) {
                        return;
                    }
                    if (confirmed) {
                        System.out.println("win");
                        melds[4][0] = melds[4][1] = board[i][j];
                        // Orders melds 0 to 3 by first tile; the pair in row 4 stays put.
                        for (int a = 0; a < melds.length - 2; a++) {
                            for (int b = a + 1; b < melds.length - 1; b++) {
                                if (melds[a][0] > melds[b][0]) {
                                    for (int k = 0; k < 3; k++) {
                                        int swap = melds[a][k];
                                        melds[a][k] = melds[b][k];
                                        melds[b][k] = swap;
                                    }
                                }
                            }
                        }
                        // 88 points only when every meld is a triplet and all but the first are honours
                        int score = 0;
                        // With the starting triplets of 27, 28 and 29 plus a fourth triplet of 30,
                        // every m from 0 to 3 passes and the score is 88; if the fourth were the
                        // run 3, 4, 5, it sorts first, fails melds[0][0] == melds[0][1] at m = 0,
                        // and the score stays 0.
                        int m = 0;
                        while (true) {
                            if (m >= melds.length - 1) {
                                lastScore = 0;
                                score = 88;
                                break;
                            }
                            if (melds[m][0] != melds[m][1] || m > 0 && (melds[m][0] < 27 || melds[m][0] > 30)) {
                                break;
                            }
                            m++;
                        }
                        bonusScore = score;
                        win = true;
                        return;
                    }
                    switchRequested = false;
                }
            }
        }
    }

    /**
     * Blocks the caller in 100 ms steps until gameStop is cleared, which handleKey does when key
     * -6 dismisses the tip; callers set repaintTips, repaint and set gameStop first so the tip is
     * on screen while they wait.
     */
    private void waitForRepaint() {
        while (gameStop) {
            synchronized (this) {
                try {
                    wait(100L);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the practice step that applies to a highlighted candidate and returns true only if it
     * was cancelled, after clearing matchFound and the highlight. At dealIndex 3 the first two
     * calls show a tip each and later calls run the timed loop; at dealIndex 4 it shows a tip and
     * confirms a pending candidate.
     */
    private boolean determineCap() {
        if (dealIndex == 3) {
            if (animPhase == 0) {
                repaintTips = true;
                repaintAndDelay();
                gameStop = true;
                waitForRepaint();
                animPhase = 1;
            } else if (animPhase == 1) {
                repaintTips = true;
                repaintAndDelay();
                gameStop = true;
                waitForRepaint();
                animPhase = 2;
            } else {
                // Ticks count only while a match is pending. Each time drainTicks passes DRAIN_MAX
                // a switch is requested and animPhase advances; at animPhase 5 the candidate is
                // cancelled. The loop ends once a flag is set and either drainTicks has reached
                // DRAIN_MAX or animPhase has reached 6, or when key -7 has left the tutorial.
                while ((!confirmed && !switchRequested && !cancelled || drainTicks < DRAIN_MAX && animPhase < 6) && this.game.currentScreen == this) {
                    synchronized (this) {
                        try {
                            wait(100L);
                            if (matchFound) {
                                drainTicks++;
                                if (drainTicks > DRAIN_MAX) {
                                    switchRequested = true;
                                    drainTicks = 0;
                                    animPhase++;
                                }
                                // animPhase is 2 when the loop is first entered, so the third
                                // automatic switch, which moves it to 5, cancels the candidate.
                                if (animPhase == 5) {
                                    cancelled = true;
                                }
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                }
            }
        }
        // At dealIndex 4, show the tip, then confirm whatever candidate is highlighted so the
        // caller takes it.
        if (dealIndex == 4) {
            repaintTips = true;
            repaintAndDelay();
            gameStop = true;
            waitForRepaint();
            if (matchFound) {
                confirmed = true;
            }
        }
        // With four melds made, also confirm and switch paint to state 1, which adds panel image 8
        // over the board.
        if (dealIndex == 4 && meldsCount >= 4) {
            confirmed = true;
            state = 1;
        }
        // The flag is consumed here so the next candidate starts without it.
        if (cancelled) {
            cancelled = false;
            matchFound = false;
            clearHighlight();
            return true;
        }
        return false;
    }

    /**
     * Tests whether three in-range, non-empty cells form a meld: all values in one group of nine
     * (v/9), and either equal or, below 27, consecutive once sorted. On success the cells are
     * highlighted in the given order. 6, 7, 8 match; 8, 9, 10 fail because 8 is in group 0 and 9,
     * 10 in group 1.
     */
    private boolean isMatch(int row1, int col1, int row2, int col2, int row3, int col3) {
        if (col1 >= 0 && col1 < columns && col2 >= 0 && col2 < columns && col3 < columns && col3 >= 0
                && row1 >= 0 && row1 < rows && row2 >= 0 && row2 < rows && row3 < rows && row3 >= 0) {
            if (board[row1][col1] != -1 && board[row2][col2] != -1 && board[row3][col3] != -1) {
                if (board[row1][col1] / 9 == board[row2][col2] / 9) {
                    if (board[row1][col1] / 9 == board[row3][col3] / 9) {
                        if (board[row1][col1] == board[row2][col2] && board[row1][col1] == board[row3][col3]) {
                            setHighlight(tileWidth * col1, tileHeight * row1, tileWidth * col2, tileHeight * row2,
                                    tileWidth * col3, tileHeight * row3);
                            return true;
                        }
                        if (board[row1][col1] < 27 && board[row1][col1] < 27 && board[row1][col1] < 27) {
                            if (isSequence(new int[]{board[row1][col1], board[row2][col2], board[row3][col3]})) {
                                setHighlight(tileWidth * col1, tileHeight * row1, tileWidth * col2,
                                        tileHeight * row2, tileWidth * col3, tileHeight * row3);
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    // sorts the tiles in place and tells whether they form a run
    private static boolean isSequence(int[] tiles) {
        for (int i = 0; i < tiles.length - 1; i++) {
            for (int j = i + 1; j < tiles.length; j++) {
                if (tiles[i] > tiles[j]) {
                    int swap = tiles[i];
                    tiles[i] = tiles[j];
                    tiles[j] = swap;
                }
            }
        }
        System.out.println("sort:" + tiles[0] + "," + tiles[1] + "," + tiles[2]);
        if (tiles[1] - tiles[0] == 1 && tiles[2] - tiles[1] == 1) {
            return true;
        }
        return false;
    }

    /**
     * While fewer than four melds exist, stores the three values as meld 3 and counts it; at four
     * or more it runs checkPairs instead. Values are read before the cells are emptied, then the
     * highlight and pending state are cleared.
     */
    private void addMeld(int row1, int col1, int row2, int col2, int row3, int col3) {
        int first = board[row1][col1];
        int second = board[row2][col2];
        int third = board[row3][col3];
        if (meldsCount >= 0 && meldsCount < 4) {
            melds[3][0] = first;
            melds[3][1] = second;
            melds[3][2] = third;
            // Called for its in-place sort, so a run is stored low to high; the boolean result is
            // not needed.
            isSequence(melds[3]);
            meldsCount++;
        } else {
            checkPairs();
        }
        board[row1][col1] = -1;
        board[row2][col2] = -1;
        board[row3][col3] = -1;
        clearHighlight();
        matchFound = false;
        confirmed = false;
        repaintAndDelay();
    }

    /**
     * Marks all three highlight slots unused; paintBoard skips slots with a negative x.
     */
    private void clearHighlight() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                previewCoords[i][j] = -1;
            }
        }
    }

    // lets the tiles above both cells fall down by one row
    private static void removeThree(int row1, int col1, int row2, int col2) {
        // Each column shifts down one row from the given row up to row 1, and row 0 becomes empty;
        // with both cells in one column, as in a vertical meld, that column shifts twice.
        for (int i = row1; i > 0; i--) {
            board[i][col1] = board[i - 1][col1];
        }
        board[0][col1] = -1;
        for (int i = row2; i > 0; i--) {
            board[i][col2] = board[i - 1][col2];
        }
        board[0][col2] = -1;
    }

    /**
     * Requests a repaint, then sleeps two frame delays so the change shows before game logic
     * continues.
     */
    private void repaintAndDelay() {
        ((Canvas) game).repaint();
        GameCanvas.sleep(GameDraw.frameDelay << 1);
    }

    /**
     * Corners are in the same pixel units as Coords, so they line up with the drawn cells; a
     * negative x leaves a slot unused.
     */
    private void setHighlight(int x1, int y1, int x2, int y2, int x3, int y3) {
        previewCoords[0][0] = x1;
        previewCoords[0][1] = y1;
        previewCoords[1][0] = x2;
        previewCoords[1][1] = y2;
        previewCoords[2][0] = x3;
        previewCoords[2][1] = y3;
    }

    /**
     * Centres player image 0 or 1 horizontally between the title's right edge and the screen's
     * right edge; any other index gives 0.
     */
    private int playerImageX(byte player) {
        switch (player) {
            case 0:
                return titleX + titleWidth + (320 - (titleX + titleWidth) - GameDraw.getImageWidth(GameImages.playerImages[0])) / 2;
            case 1:
                return titleX + titleWidth + (320 - (titleX + titleWidth) - GameDraw.getImageWidth(GameImages.playerImages[1])) / 2;
            default:
                return 0;
        }
    }

    /**
     * Centres player 0 in the top half and player 1 in the bottom half of the 240-pixel height.
     */
    private static int playerImageY(byte player) {
        switch (player) {
            case 0:
                return (120 - GameDraw.getImageHeight(GameImages.playerImages[0])) / 2;
            case 1:
                return 120 + (120 - GameDraw.getImageHeight(GameImages.playerImages[1])) / 2;
            default:
                return 0;
        }
    }

    /**
     * Draws in layers: tile backs for filled cells, highlighted backs for a pending candidate,
     * faces, the falling tile, the next tile, then paintMelds and paintBonus. Drawing every back
     * before any face keeps a highlighted back underneath its face.
     */
    private void paintBoard(Graphics graphics) {
        for (int i = 0; i < rows; i++) {
            int t = i * columns;
            for (int j = 0; j < columns; j++) {
                if (board[i][j] != -1) {
                    graphics.setClip(Coords[t][0], Coords[t][1], tileWidth, tileHeight);
                    GameDraw.drawImage(graphics, GameImages.gameImages[2], Coords[t][0], Coords[t][1]);
                }
                t++;
            }
        }
        if (matchFound) {
            graphics.setColor(16776960);
            for (int i = 0; i < 3; i++) {
                if (previewCoords[i][0] >= 0) {
                    graphics.setClip(previewCoords[i][0], previewCoords[i][1], tileWidth, tileHeight);
                    // Shifting image 2 one tile width left makes the clip show its second
                    // tile-wide frame instead of the plain back.
                    GameDraw.drawImage(graphics, GameImages.gameImages[2], previewCoords[i][0] - tileWidth, previewCoords[i][1]);
                }
            }
        }

        for (int i = 0; i < rows; i++) {
            int k = i * columns;
            for (int j = 0; j < columns; j++) {
                if (board[i][j] != -1) {
                    graphics.setClip(Coords[k][0], Coords[k][1], tileWidth, tileHeight);
                    GameDraw.drawImage(graphics, GameImages.gameImages[3], Coords[k][0] - tileWidth * (board[i][j] % 9),
                            Coords[k][1] - tileHeight * (board[i][j] / 9));
                }
                k++;
            }
        }
        // The falling tile is not in board until landTile writes it, so it is drawn separately at
        // its cursor cell.
        if (moving) {
            int x = tileWidth * curCol;
            int y = tileHeight * curRow;
            graphics.setClip(x, y, tileWidth, tileHeight);
            GameDraw.drawImage(graphics, GameImages.gameImages[2], x, y);
            GameDraw.drawImage(graphics, GameImages.gameImages[3], x - tileWidth * (curVal % 9), y - tileHeight * (curVal / 9));
        }
        graphics.setClip(nextX, nextY, tileWidth, tileHeight);
        GameDraw.drawImage(graphics, GameImages.gameImages[2], nextX, nextY);
        GameDraw.drawImage(graphics, GameImages.gameImages[3], nextX - tileWidth * (nextVal % 9), nextY - tileHeight * (nextVal / 9));

        paintMelds(graphics);
        paintBonus(graphics);
    }

    /**
     * Sets counters, tip text and layout from image sizes, fills Coords, then resets the round and
     * forces state 0 so play starts in the plain board view.
     */
    public MahjongScreen(GameCanvas game) {
        super(game);
        String[] strArr = new String[1];
        strArr[0] = "\u5927\u56db\u559c  ";
        lastScore = 0;
        bonusScore = 0;
        bonusVisible = false;
        bonusTick = 0;
        dealPhase = 0;
        drainTicks = 0;
        DRAIN_MAX = 10;
        animPhase = 0;
        state = 0;
        tipIndex = 0;
        gameStop = false;
        repaintTips = false;
        this.tips = new String[][]{new String[]{"\u5728\u6e38\u620f\u4e2d\u6309\u4e0b\u65b9\u5411\u952e\u3010\u5de6\u952e\u3011\u6216\u8005\u30104\u3011", "\u952e\uff0c\u5f53\u524d\u843d\u4e0b\u7684\u9ebb\u5c06\u724c\u53ef\u4ee5\u5411\u5de6\u79fb\u52a8\u3002"}, new String[]{"\u5728\u6e38\u620f\u4e2d\u6309\u4e0b\u65b9\u5411\u952e\u3010\u53f3\u952e\u3011\u6216\u8005\u30106\u3011", "\u952e\uff0c\u5f53\u524d\u843d\u4e0b\u7684\u9ebb\u5c06\u724c\u53ef\u4ee5\u5411\u53f3\u79fb\u52a8\u3002"}, new String[]{"\u6bcf\u5f53\u51fa\u73b0\u53ef\u4ee5\u6d88\u6389\u7684\u724c\u65f6\u9ebb\u5c06\u5757\u7684\u989c\u8272", "\u4f1a\u6539\u53d8\uff0c\u540c\u65f6\u6e38\u620f\u4f1a\u6682\u505c\u3002"}, new String[]{"\u8fd9\u65f6\u6309\u5982\u679c\u6709\u4e24\u7ec4\u6216\u4e24\u7ec4\u4ee5\u4e0a\u7684\u724c\u53ef\u4ee5", "\u6d88\u6389\u7684\u8bdd\uff0c\u6309\u4e0b\u3010#\u3011\u952e\u53ef\u4ee5\u5207\u6362\u6d88\u6389", "\u7684\u9ebb\u5c06\u724c\u6216\u8005\u6309\u4e0b\u3010*\u3011\u952e\u53ef\u4ee5\u53d6\u6d88\u6d88", "\u724c\uff0c\u7ee7\u7eed\u6e38\u620f\u3002"}, new String[]{"\u5f53\u51fa\u73b0\u53ef\u4ee5\u6d88\u6389\u7684\u724c\u65f6\uff0c\u6309\u4e0b\u3010\u786e\u5b9a\u3011", "\u952e\u6216\u8005\u30105\u3011\u952e\uff0c\u53ef\u4ee5\u6d88\u6389\u73b0\u5728\u53ef\u4ee5\u6d88", "\u6389\u7684\u724c\uff0c\u540c\u65f6\u6d88\u6389\u7684\u724c\u5c06\u663e\u793a\u5728\u724c\u6c60\u4e0b", "\u65b9\u7684\u533a\u57df\u3002"}, new String[]{"\u5982\u679c\u5df2\u7ecf\u6d88\u6389\u8fc7\u56db\u7ec4\u724c\uff0c\u4f1a\u81ea\u52a8\u641c\u7d22\u5f53", "\u524d\u724c\u6c60\u4e2d\u6709\u6ca1\u6709\u53ef\u4ee5\u6d88\u6389\u7684\u201c\u5c06\u724c\u201d\uff0c\u5982", "\u679c\u6709\u201c\u5c06\u724c\u201d\uff0c\u6309\u4e0b\u3010\u786e\u5b9a\u3011\u952e\uff0c\u4f1a\u8fdb\u5165", "\u80dc\u5229\u753b\u9762\u3002"}, new String[]{"\u5728\u80dc\u5229\u753b\u9762\u4e2d\u6309\u4e0b\u3010\u786e\u5b9a\u3011\u952e\uff0c\u8fdb\u5165\u7b97", "\u5206\u754c\u9762\u3002"}, new String[]{"\u7b97\u5206\u753b\u9762\u4e2d,\u4f1a\u544a\u8bc9\u73a9\u5bb6\u5f53\u524d\u5c40\u8d62\u7684\u724c", "\u578b\u53ca\u756a\u6570\uff0c\u5728\u6e38\u620f\u4e2d\u6309\u4e0b\u3010\u786e\u5b9a\u3011\u952e\u540e\uff0c", "\u4f1a\u8fdb\u5165\u654c\u4eba\u53d7\u653b\u51fb\u753b\u9762\u3002"}, new String[]{"\u5728\u6e38\u620f\u4e2d\u6309\u4e0b\u3010\u7a7a\u683c\u3011\u952e\uff0c\u53ef\u4ee5\u53d1\u52a8\u4eba", "\u7269\u6280\u80fd\u3002\u6bcf\u4e2a\u4eba\u7269\u90fd\u6709\u7279\u5b9a\u7684\u4eba\u7269\u6280\u80fd\u3002"}, new String[]{"\u5982\u679c\u73a9\u5bb6\u7801\u653e\u7684\u724c\u8d85\u51fa\u724c\u6c60\u7684\u7801\u653e\u8303\u56f4\uff0c", "\u73a9\u5bb6\u672c\u5c40\u5931\u8d25\u3002"}, new String[]{"\u5728\u6e38\u620f\u4e2d\u73a9\u5bb6\u672c\u5c40\u5931\u8d25\u540e\uff0c\u4f1a\u8fdb\u5165\u73a9\u5bb6", "\u53d7\u653b\u51fb\u7684\u753b\u9762\u3002\u8bb2\u5230\u8fd9\u91cc\u6559\u5b66\u6a21\u5f0f\u7ed3\u675f", "\u4e86~\u8c22\u8c22\u60a8\u7684\u89c2\u8d4f~~~"}};
        panelWidth = GameDraw.imageSizes[8][0];
        panelHeight = GameDraw.imageSizes[8][1];
        panelX = (320 - panelWidth) / 2;
        panelY = (240 - panelHeight) / 2;
        overBoxWidth = GameDraw.imageSizes[9][0];
        overBoxHeight = GameDraw.imageSizes[9][1];
        overBoxX = (320 - overBoxWidth) / 2;
        overBoxY = (240 - overBoxHeight) / 2;

        titleWidth = GameDraw.imageSizes[0][0];
        titleHeight = GameDraw.imageSizes[0][1];
        titleX = (240 - titleHeight) / 2 + Board.cellWidth / 2;
        backLableX = titleX + titleWidth + (320 - (titleX + titleWidth) - GameDraw.getImageWidth(GameImages.showImages[11])) / 2;
        tipBoxY = (240 - GameDraw.getImageHeight(GameImages.showImages[11])) / 2;
        BG_OF_STR_W = (byte) GameDraw.imageSizes[34][0];
        BG_OF_STR_H = (byte) GameDraw.imageSizes[34][1];
        BG_OF_IMG_W = (byte) GameDraw.imageSizes[37][0];
        BG_OF_IMG_H = (byte) GameDraw.imageSizes[37][1];
        sumMaxRan = 0;
        // Cell (i, j) maps to pixel (tileWidth*j, tileHeight*i); isMatch and checkPairs compute
        // highlight corners the same way.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                Coords[i * columns + j][0] = tileWidth * j;
                Coords[i * columns + j][1] = tileHeight * i;
            }
        }
        resetGame();
        state = 0;
        // onPause and onResume use musicPlayer, so it must be set here.
        musicPlayer = (MusicPlayer) game.screens.getScreen((byte) 1);
    }

    /**
     * Called once per game step. Pending results first become screens: win shows a tip then state
     * 3, outOfBag a tip then state 4, and once bonusTick passes 10 a tip, a new round and state 2.
     * Otherwise it drops the falling tile or, after a landing, searches the queued cells for melds
     * and deals the next tile, then applies scripted cursor moves.
     */
    public final void update() {
        if (win) {
            repaintTips = true;
            repaintAndDelay();
            gameStop = true;
            waitForRepaint();

            bonusVisible = true;
            win = false;
            matchFound = false;
            state = 3;
        }
        if (outOfBag) {
            repaintTips = true;
            repaintAndDelay();
            gameStop = true;
            waitForRepaint();

            outOfBag = false;
            matchFound = false;
            state = 4;
        }
        // Clamped at 10 so paintBonus keeps drawing the score while the closing tip is up.
        if (bonusVisible && ++bonusTick > 10) {
            bonusTick = 10;
            repaintTips = true;
            repaintAndDelay();
            gameStop = true;
            waitForRepaint();

            bonusVisible = false;
            resetGame();
            state = 2;
        }

        if (!win && !outOfBag && !bonusVisible) {
            if (moving && !blocked) {
                // ticks is static and counts only here; passing tick[0], 10, moves the tile one
                // row on every eleventh call.
                if (++ticks > tick[0]) {
                    ticks = 0;
                    if (moving) {
                        curRow++;
                        boolean landed;
                        // Past the last row the tile stays on row rows-1; on an occupied cell it
                        // steps back up one row, so it rests above the obstacle.
                        if (curRow >= rows) {
                            curRow = rows - 1;
                            landed = true;
                        } else if (curRow >= 0 && board[curRow][curCol] != -1) {
                            curRow--;
                            landed = true;
                        } else {
                            landed = false;
                        }
                        blocked = landed;
                        if (landed) {
                            landTile();
                            dealPhase++;
                        }
                    }
                }
            } else {
                // The landed cell starts the search; melds taken below queue further cells.
                if (blocked && !matchFound) {
                    previewCellQueue.enqueue(curRow * columns + curCol);
                }
                if (meldsCount < 4) {
                    cells:
                    while (!previewCellQueue.isEmpty()) {
                        int cell = previewCellQueue.dequeue();
                        // 获取当前坐标
                        int row = cell / columns;
                        int col = cell % columns;
                        boolean pending = false;
                        while (true) {
                            checks:
                            {
                                // The assignment keeps matchFound equal to the latest test, which
                                // paintBoard and preview read.
                                if (matchFound = isMatch(row, col - 1, row, col, row, col + 1)) {
                                    System.out.println("hang1");
                                    if (determineCap()) {
                                        break checks;
                                    }
                                    if (confirmed) {
                                        // Queues the two cells whose columns removeThree shifts,
                                        // so tiles that fall into them are checked too.
                                        previewCellQueue.enqueue(row * columns + (col - 1));
                                        previewCellQueue.enqueue(row * columns + (col + 1));
                                        // addMeld runs first because it reads the three values and
                                        // empties the cells; removeThree then pulls the tiles
                                        // above two of them down.
                                        addMeld(row, col - 1, row, col, row, col + 1);
                                        removeThree(row, col - 1, row, col + 1);
                                        repaintAndDelay();
                                        break checks;
                                    }
                                    pending = true;
                                    switchRequested = false;
                                }
                                if (matchFound = isMatch(row, col, row, col + 1, row, col + 2)) {
                                    System.out.println("hang2");
                                    repaintAndDelay();
                                    if (determineCap()) {
                                        break checks;
                                    }
                                    if (confirmed) {
                                        previewCellQueue.enqueue(row * columns + (col + 2));
                                        previewCellQueue.enqueue(row * columns + (col + 1));
                                        addMeld(row, col, row, col + 1, row, col + 2);
                                        removeThree(row, col + 1, row, col + 2);
                                        repaintAndDelay();
                                        break checks;
                                    }
                                    pending = true;
                                    switchRequested = false;
                                }
                                if (matchFound = isMatch(row, col, row + 1, col, row + 2, col)) {
                                    System.out.println("col_1");
                                    repaintAndDelay();
                                    if (determineCap()) {
                                        break checks;
                                    }
                                    if (confirmed) {
                                        previewCellQueue.enqueue((row + 1) * columns + col);
                                        previewCellQueue.enqueue((row + 2) * columns + col);
                                        addMeld(row, col, row + 1, col, row + 2, col);
                                        removeThree(row + 1, col, row + 2, col);
                                        repaintAndDelay();
                                        break checks;
                                    }
                                    pending = true;
                                    switchRequested = false;
                                }
                                if (matchFound = isMatch(row, col, row + 1, col + 1, row + 2, col + 2)) {
                                    System.out.println("xie_1");
                                    repaintAndDelay();
                                    if (determineCap()) {
                                        break checks;
                                    }
                                    if (confirmed) {
                                        previewCellQueue.enqueue((row + 1) * columns + (col + 1));
                                        previewCellQueue.enqueue((row + 2) * columns + (col + 2));
                                        addMeld(row, col, row + 1, col + 1, row + 2, col + 2);
                                        removeThree(row + 1, col + 1, row + 2, col + 2);
                                        repaintAndDelay();
                                        break checks;
                                    }
                                    pending = true;
                                    switchRequested = false;
                                }
                                if (pending) {
                                    continue;
                                }
                            }
                            // Four melds end the meld search: the rest of the queue is dropped and
                            // the pair search takes over.
                            if (meldsCount >= 4) {
                                previewCellQueue.reset();
                                break;
                            }
                            continue cells;
                        }
                        break;
                    }
                    // The fourth meld was just made, so the pair is looked for in the same step;
                    // with four melds already, checkPairs runs instead of the meld search.
                    if (meldsCount >= 4) {
                        checkPairs();
                    }
                } else {
                    checkPairs();
                }
                // Deals the next tile; this also detects a filled spawn row.
                preview();
            }
            // Scripted moves for the first two tiles, keyed by landing count. The first tile, on
            // reaching (2, 4), shows a tip and moves to column 3, and its next fall to (3, 3) is
            // reset to (2, 2), holding it on row 2 while it shifts left; the second tile shifts
            // right the same way to column 6.
            switch (dealPhase) {
                case 0:
                    if (curRow == 2 && curCol == 4) {
                        repaintTips = true;
                        repaintAndDelay();
                        gameStop = true;
                        waitForRepaint();

                        curRow = 2;
                        curCol = 3;
                        return;
                    }
                    if (curRow == 3 && curCol == 3) {
                        curRow = 2;
                        curCol = 2;
                        return;
                    }
                    break;
                case 1:
                    if (curRow == 2 && curCol == 4) {
                        repaintTips = true;
                        repaintAndDelay();
                        gameStop = true;
                        waitForRepaint();

                        curRow = 2;
                        curCol = 5;
                        return;
                    }
                    if (curRow == 3 && curCol == 5) {
                        curRow = 2;
                        curCol = 6;
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * When a tip is up, key -6 dismisses it, which also releases waitForRepaint, and advances
     * tipIndex; in state 4 it instead resets the counters and the round, clears screen 7, sets
     * GameDraw.loadTarget to 2 and switches to screen 12. When no tip is up, -7 does that same
     * reset and switch.
     */
    public final void handleKey(int key) {
        if (this.gameStop && this.repaintTips) {
            if (this.state != 4) {
                if (key == -6) {
                    this.repaintTips = false;
                    this.gameStop = false;
                    this.tipIndex++;
                }
            } else if (key == -6) {
                this.repaintTips = false;
                this.gameStop = false;
                this.outOfBag = false;
                this.tipIndex = 0;
                this.animPhase = 0;
                this.dealPhase = 0;
                this.dealIndex = 0;
                this.resetGame();
                this.state = 0;
                GameDraw.loadTarget = 2;
                this.game.screens.clearScreen((byte) 7);
                this.game.switchScreen((byte) 12);
            }
        }
        if (!this.gameStop && !this.repaintTips && key == -7) {
            this.repaintTips = false;
            this.gameStop = false;
            this.outOfBag = false;
            this.tipIndex = 0;
            this.animPhase = 0;
            this.dealPhase = 0;
            this.dealIndex = 0;
            this.resetGame();
            // A demo loop left this way skips its candidate, and the next visit starts anew.
            this.cancelled = true;
            this.state = 0;
            GameDraw.loadTarget = 2;
            this.game.screens.clearScreen((byte) 7);
            this.game.switchScreen((byte) 12);
        }
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Draws the background, both player images, the label and the title, then the view for the
     * current state, then either the tip box with the current tip or, with no tip up, a button
     * image at the bottom right.
     */
    public final void paint(Graphics g) {
        g.setClip(0, 0, 320, 240);
        GameDraw.drawImage(g, GameImages.backgroundImage, 0, 0);
        GameDraw.drawImage(g, GameImages.playerImages[0], playerImageX((byte) 0), playerImageY((byte) 0));
        GameDraw.drawImage(g, GameImages.showImages[11], backLableX, tipBoxY);
        GameDraw.drawImage(g, GameImages.playerImages[1], playerImageX((byte) 1), playerImageY((byte) 1));
        GameDraw.drawImage(g, GameImages.gameImages[0], (240 - GameDraw.imageSizes[0][1]) / 2 + tileWidth / 2, (240 - GameDraw.imageSizes[0][1]) / 2);
        switch (state) {
            case 0:
                paintBoard(g);
                break;
            case 1:
                paintBoard(g);
                g.setClip(panelX, panelY, panelWidth, panelHeight);
                GameDraw.drawImage(g, GameImages.gameImages[8], panelX, panelY);
                break;
            case 2:
                paintBoard(g);
                break;
            case 3:
                GameDraw.drawImage(g, GameImages.gameImages[4], 0, 0);
                paintMelds(g);
                paintBonus(g);
                break;
            case 4:
                paintBoard(g);
                g.setClip(overBoxX, overBoxY, overBoxWidth, overBoxHeight);
                GameDraw.drawImage(g, GameImages.gameImages[9], overBoxX, overBoxY);
                break;
            default:
                break;
        }

        // Tip box layout: the tip background, image 1, sits at startY above a strip BG_OF_STR_W
        // high at the screen bottom, and text starts 17 pixels into the box.
        int tipHeight = GameDraw.imageSizes[1][1];
        int startY = 240 - tipHeight - BG_OF_STR_W;
        int t11 = startY + 17;
        int bgY = startY + tipHeight;
        int textX = 5 + (BG_OF_STR_H - BG_OF_IMG_W) / 2;
        int textY = bgY + (BG_OF_STR_W - BG_OF_IMG_H) / 2;
        int imgY = tipHeight + (BG_OF_STR_W - BG_OF_IMG_H) / 2;
        if (repaintTips) {
            g.setClip(0, 0, 320, 240);
            // During the dealIndex 4 step with four melds, the tip box is drawn at the top of the
            // screen; otherwise it sits at the bottom.
            if (dealIndex == 4 && meldsCount >= 4 && state == 0) {
                GameDraw.drawImage(g, GameImages.gameImages[1], 0, 0);
                GameDraw.drawStrings(g, tips[tipIndex], 16711935, 5, 17, GameDraw.fontHeight);
                GameDraw.drawImageRegion(g, GameImages.gameImages[34], 0, 0, BG_OF_STR_W, BG_OF_STR_H, 4, 5, tipHeight);
                GameDraw.drawImage(g, GameImages.gameImages[37], textX, imgY);
            } else {
                GameDraw.drawImage(g, GameImages.gameImages[1], 0, startY);
                GameDraw.drawStrings(g, tips[tipIndex], 16711935, 5, t11, GameDraw.fontHeight);
                GameDraw.drawImageRegion(g, GameImages.gameImages[34], 0, 0, BG_OF_STR_W, BG_OF_STR_H, 4, 5, bgY);
                GameDraw.drawImage(g, GameImages.gameImages[37], textX, textY);
            }
        }
        // With no tip up, button image 36 is drawn on the strip background at the bottom right.
        int startX = 320 - BG_OF_STR_H - 5;
        int bgY2 = 240 - BG_OF_STR_W;
        int textX2 = startX + (BG_OF_STR_H - BG_OF_IMG_W) / 2;
        int textY3 = bgY2 + (BG_OF_STR_W - BG_OF_IMG_H) / 2;
        if (!repaintTips) {
            g.setClip(0, 0, 320, 240);
            GameDraw.drawImageRegion(g, GameImages.gameImages[34], 0, 0, BG_OF_STR_W, BG_OF_STR_H, 4, startX, bgY2);
            GameDraw.drawImage(g, GameImages.gameImages[36], textX2, textY3);
        }
    }

    /**
     * Marks the canvas interrupted and stops the music. enabled is cleared around stop() and then
     * set back, so onResume still sees music as on.
     */
    protected final void onPause() {
        GameCanvas.interrupted = true;
        if (this.musicPlayer.enabled) {
            this.musicPlayer.enabled = false;
            this.musicPlayer.stop();
            this.musicPlayer.enabled = true;
        }
    }

    /**
     * Restarts the track at names[2], passing -1, only if music is enabled.
     */
    protected final void onResume() {
        if (this.musicPlayer.enabled) {
            this.musicPlayer.play(this.musicPlayer.names[2], -1);
        }
    }
}
