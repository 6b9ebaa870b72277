/*
 * Runs a scripted tutorial round of a falling-tile mahjong game on a 240 by 320 canvas, in which a
 * fixed starting grid, a fixed list of falling tiles and three prefilled melds lead the player
 * through a series of hints. update advances the falling tile, scans landed cells through an
 * IntQueue for three-tile melds, and calls handleStage and checkMatches, which block the calling
 * thread in waitWhileBusy until keyReleased dismisses the current hint. paint draws the board,
 * meld tray, scoring view and hint panel chosen by screenState and the shared flags. The grid, the
 * cell positions and the fall timer are static, so every instance shares them, and resetGame
 * refills them from the instance's fixed tables.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//! 教学模式的游戏界面
public final class GameScreen2 extends Screen
{
    //! 格子尺寸
    private static byte tileWidth = (byte)(GfxUtil.imageSizes[3][0] / 9),
                        tileHeight = (byte)(GfxUtil.imageSizes[3][1] / 4);
    //! 游戏区域行列数
    private static byte rowCount = 10,//! 10行
                        colCount = 9;//! 9列
    //! 教学用的初始牌局
    private int[][] initGrid =
    {
        {-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1, 10, 27, 32, 30, 20, -1, 22, 23},
        {-1, 3, 31, 32, 30, 9, 20, 22, 2},
        {-1, 13, 15, 17, 5, 0, 19, 31, 23},
        {-1, 33, 7, 24, 21, 26, 3, 18, 5},
    };

    //! 玩家已消掉的牌组的初始值
    private int[][] initGroups =
    {
        {27, 27, 27},
        {28, 28, 28},
        {29, 29, 29},
        {-1, -1, -1},
        {-1, -1, -1}
    };

    //! 依次掉落的牌
    private int[] tileSequence =
    {
        0, 21, 30, 33, 23, 2, 5, 13, 9, 19, 25, 7, 1
    };

    //! 下一张掉落牌的序号
    private byte spawnIndex = 0;
    //! 牌池
    private static int[][] grid = new int[rowCount][colCount];
    //! 存储格子位置
    private static int[][] cellPos = new int[rowCount * colCount][2];
    //! 每种牌的剩余张数
    private short tileCounts[] = new short[34];

    //! 下落的速度
    private static int[] speeds = {10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
    private static int moveCount;
    //! 下落计时
    private static int tickCounter = 0;

    //! 掉落点行列
    private static byte spawnRow,
                        selCol;
    //! 光标行列 初始化为掉落点位置
    private int cursorRow = spawnRow,
                      cursorCol = selCol;
    /**
     * Value of the tile now falling; spawnNext and resetGame copy it from nextTile, and
     * reverseTiles writes it into the grid where it lands.
     */
    private int pendingTile = -1;
    /**
     * True while a tile is falling; drawBoard draws the falling tile only then, and update moves
     * it down only while this holds and dropping is false.
     */
    private boolean moving = true;
    //! 下一张要掉落的牌
    private int nextTile;
    //! 下一张牌的预览位置
    private int originX = GfxUtil.imageWidth(Resources.images[0]) + (240 -
            GfxUtil.imageWidth(Resources.images[0])) / 2 - tileWidth / 2,
                      originY = 320 - tileHeight * 7 / 4;
    /**
     * dropping is set when the falling tile can go no lower; winFlag allows a found meld to be
     * removed, failFlag marks a timed-out tutorial round, and gameEnded makes handleStage report
     * that the round is over.
     */
    private boolean dropping = false,
                    gameEnded = false,
                    winFlag = false,
                    failFlag = false;
    /**
     * Set while a found meld or pair is highlighted and waiting; spawnNext returns at once while
     * it holds, and drawBoard draws the highlighted backs only then.
     */
    private boolean matchFound = false;
    //! 保存选取的格子位置
    private int[][] selectedTiles = new int[3][2];
    private boolean paused = false;
    //! 待检测格子的队列
    private IntQueue queue = new IntQueue(50);
    /**
     * Rows 0 to 3 hold the melds removed so far, and removeTriple fills row 3; row 4 receives the
     * pair in its first two slots when checkMatches finds a win.
     */
    private int[][] groupsFound = new int[5][3];
    /**
     * Number of melds held; resetGame starts it at 3 for the three prefilled melds, so one removal
     * makes it 4 and switches update from meld scanning to the pair search.
     */
    private int groupCount = 0;
    /**
     * winPending is set by checkMatches on a win and makes update open the scoring view; blocked
     * is set by spawnNext when the spawn row is occupied and makes update open the full-board
     * view.
     */
    private boolean winPending = false;
    private boolean blocked = false;

    private int stage;
    /**
     * Points shown in the scoring view; checkMatches sets it to 88 or 0.
     */
    private int bonusScore;
    /**
     * True while the scoring view is counting up; drawHud and drawResult switch their layout on
     * it.
     */
    private boolean resultShown;
    /**
     * Counts update calls in the scoring view from 0 and is capped at 10; drawResult reveals one
     * meld row per count up to five and shows the score from 10 on.
     */
    private int resultTimer;

    /**
     * turnCount counts landed tiles and selects the scripted cursor moves in update; waitTicks and
     * waitLimit time the blocking waits in 100 ms polls; roundCount steps through the hints shown
     * when spawnIndex is 3.
     */
    private byte turnCount,
                 waitTicks,
                 waitLimit,
                 roundCount;

    /**
     * Selects what paint draws: 0 and 2 the board, 1 the board with the win box, 3 the scoring
     * view, 4 the board with the full-board box; keyReleased restarts the tutorial from state 4.
     */
    private byte screenState;
    /**
     * Index into helpText of the hint to show; keyReleased advances it each time a hint is closed,
     * so it has to stay below the 11 entries of helpText.
     */
    private byte hintIndex;

    //! 等待按键继续的标记
    private boolean busy;

    //! 显示提示文案的标记
    private boolean repaintPending;

    //! 帮助屏幕的内容
    private String[][] helpText;

    //! 消消乐提示框位置坐标
    private int boxWidth,
                      boxHeight,
                      boxX,
                      boxY;

    //! 牌池堆满时的提示框位置坐标
    private int titleWidth,
                      titleHeight,
                      titleX,
                      titleY;

    //! 右侧图标位置
    private int footerX,
                      footerY;

    //! 按键提示图的尺寸
    private byte bannerWidth,
                 bannerHeight,
                 iconWidth,
                 iconHeight;
    //! 重排牌池时使用的临时缓冲
    private int listSize;
    /**
     * listBuffer holds occupied cell values in scan order during the reversal in reverseTiles, and
     * sortedBuffer the same values reversed; both are set back to null afterwards.
     */
    private int listBuffer[];
    private int sortedBuffer[];
    /**
     * Reads image sizes to place the fixed overlays, precomputes a pixel origin for every cell,
     * fills the tutorial board through resetGame and turns sound on. The layout assumes a 240 by
     * 320 screen.
     */
    public GameScreen2(MainCanvas ui_host)
    {
        super(ui_host);
        String nameBuffer[] =
        {
            "大四喜  "
        };

        stage = 0;
        bonusScore = 0;
        resultShown = false;
        resultTimer = 0;

        turnCount = 0;
        //! 阻塞等待计时器（TICKS）
        waitTicks = 0;
        //! 阻塞等待的阀值（TICKS）
        waitLimit = 10;
        roundCount = 0;

        screenState = 0;
        hintIndex = 0;
        busy = false;

        repaintPending = false;

        //! 初始化教学提示文案
        helpText = new String[][]
        {
            { "在游戏中按下方向键【左键】","或者【4】键，当前落下的麻","将牌可以向左移动。" },
            { "在游戏中按下方向键【右键】","或者【6】键，当前落下的麻","将牌可以向右移动。" },
            { "每当出现可以消掉的牌时","麻将块的颜色会改变，同","时游戏会暂停。" },
            { "这时按如果有两组或两组","以上的牌可以消掉的话，","按下【#】键可以切换消","掉的麻将牌或者按下【*】","键可以取消消牌，继续游戏。" },
            { "当出现可以消掉的牌时，","按下【确定】键或者【5】键，","可以消掉现在可以消掉的牌，","同时消掉的牌将显示在牌池","下方的区域。" },
            { "如果已经消掉过四组牌，会","自动搜索当前牌池中有没","有可以消掉的“将牌”，如","果有“将牌”，按下【确定】","键，会进入胜利画面。" },
            { "在胜利画面中按下【确定】","键，进入算分界面。" },
            { "算分画面中,会告诉玩家","当前局赢的牌型及番数，","在游戏中按下【确定】键","后，会进入敌人受攻击画面。" },
            { "在游戏中按下【0】键，可以","发动人物技能。每个人物都","有特定的人物技能。" },
            { "如果玩家码放的牌超出牌池","的码放范围，玩家本局失败。" },
            { "在游戏中玩家本局失败后，","会进入玩家受攻击的画面。","讲到这里教学模式结束了~","谢谢您的观赏~~~" }
        };

        //! 处理消消乐提示框位置坐标
        boxWidth = GfxUtil.imageSizes[8][0];
        boxHeight = GfxUtil.imageSizes[8][1];
        // The win box is centred horizontally and within the top 240 pixels rather than the full
        // 320-pixel height; the full-board box below is placed the same way.
        boxX = (240 - boxWidth) / 2;
        boxY = (240 - boxHeight) / 2;

        titleWidth = GfxUtil.imageSizes[9][0];
        titleHeight = GfxUtil.imageSizes[9][1];
        titleX = (240 - titleWidth) / 2;
        titleY = (240 - titleHeight) / 2;

        // The side icon sits against the right edge, centred on the 320-pixel height.
        footerX = 240 - GfxUtil.imageWidth(Resources.frames[11]);
        footerY = (320 - GfxUtil.imageHeight(Resources.frames[11])) / 2;

        // These sizes are stored as bytes, so each must be 127 or less to keep its value.
        bannerWidth = (byte)GfxUtil.imageSizes[34][0];
        bannerHeight = (byte)GfxUtil.imageSizes[34][1];
        iconWidth = (byte)GfxUtil.imageSizes[37][0];
        iconHeight = (byte)GfxUtil.imageSizes[37][1];
        this.listSize = 0;

        //! 初始化存储格子位置
        for(int oriRow = 0; oriRow < rowCount; oriRow++)
        {
            for(int oriCol = 0; oriCol < colCount; oriCol++)
            {
                // Cell origins are stored row-major at index row * colCount + col; for row 2,
                // column 3 that is index 21, holding (3 * tileWidth, 2 * tileHeight).
                cellPos[oriRow * colCount + oriCol][0] = tileWidth * oriCol;
                cellPos[oriRow * colCount + oriCol][1] = tileHeight * oriRow;
            }
        }

        //! 游戏初始化
        this.resetGame();

        screenState = 0;

        //! 游戏开始时，音效开启
        MainCanvas.soundOff = false;
    }// END GameScreen2()

    /**
     * Restores the tutorial board: clears the round flags, puts the spawn point at row 1, column
     * 4, copies initGrid and initGroups into the shared grid and meld table, empties the queue and
     * draws the first falling tile and preview. spawnIndex, hintIndex, roundCount and turnCount
     * are not touched here; keyReleased sets them itself.
     */
    private void resetGame()
    {
        System.gc();

        //! 初始化结果画面显示标记
        resultShown = false;
        resultTimer = 0;
        dropping = false;
        matchFound = false;
        gameEnded = false;
        winPending = false;
        blocked = false;

        //! 设置掉落点
        spawnRow = 1;
        selCol = 4;

        //! 初始化每种牌的剩余张数
        for (int tileIndex = 0; tileIndex < tileCounts.length; tileIndex++)
        {
            // Each of the 34 tile values starts with three copies; spawnNext takes one for every
            // tile it draws.
            tileCounts[tileIndex] = 3;
        }

        //! 初始化格子矩阵
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
            for (int colIndex = 0; colIndex < colCount; colIndex++)
            {
                // grid is static, so this copy replaces the board seen by every instance; rows 0
                // to 5 start empty (-1), and rows 6 to 9 hold the lesson's tiles with column 0
                // left empty.
                grid[rowIndex][colIndex] = initGrid[rowIndex][colIndex];
            }
        }

        //! 初始化已消牌组
        for (int groupRow = 0; groupRow < 5; groupRow++)
        {
            for (int groupCol = 0; groupCol < 3; groupCol++)
            {
                // Rows 0 to 2 start as three prefilled melds of 27, 28 and 29, and rows 3 and 4
                // start empty, matching groupCount 3 below.
                groupsFound[groupRow][groupCol] = initGroups[groupRow][groupCol];
            }
        }

        groupCount = 3;
        moveCount = 0;

        //! 清空队列
        queue.reset();

        //! 产生即将掉落的牌和落下牌
        spawnNext();
        // Trace with spawnIndex 0: the first spawnNext puts tileSequence[0] into nextTile, this
        // line makes it the falling tile, and the second spawnNext copies it into pendingTile
        // again and draws tileSequence[1] as the preview, leaving spawnIndex at 2.
        pendingTile = nextTile;

        spawnNext();
        System.gc();
    }

    /**
     * Places the landed tile into the grid at the cursor. When spawnIndex equals
     * tileSequence.length - 7, which is 6 for the 13-entry sequence, it shows a hint, waits until
     * it is closed, then runs a timed wait after which it reverses the order of every occupied
     * tile in rows 1 to 9 and columns 1 to 8. Otherwise it stops the fall by clearing moving.
     */
    private void reverseTiles()
    {
        grid[cursorRow][cursorCol] = pendingTile;

        if(this.spawnIndex == tileSequence.length - 7)
        {
            this.repaintPending = true;
            this.repaintAndSleep();
            this.busy = true;
            this.waitWhileBusy();

            // 显示一次画面后进入阻塞动画
            while (((!winFlag)&&(!failFlag)&&(gameEnded)==false)||(waitTicks < waitLimit))
            {
                synchronized (this)
                {
                    try
                    {
                        // Each poll waits up to 100 ms, so with waitLimit 10 the reversal starts
                        // on the eleventh poll, about 1.1 s after the hint is closed.
                        wait(100L);
                        // 如果阻塞动画执行至设定值时，把牌池中的牌倒序重排
                        waitTicks++;
                        if (waitTicks > waitLimit)
                        {
                            GameScreen2 game = this;
                            // The first pass counts occupied cells, scanning rows 9 up to 1 and
                            // columns 1 to 8; each hit allocates listBuffer one slot larger, so
                            // after the pass its length equals listSize.
                            for (int listX = rowCount - 1; listX > 0; listX--)
                            {
                                for (int listY = 1; listY < colCount; listY++)
                                {
                                    if (grid[listX][listY] != -1)
                                    {
                                        game.listBuffer = new int[game.listSize + 1];
                                        game.listSize ++;
                                    }
                                }
                            }
                            // listSize is reused as the write position for the second pass, which
                            // repeats the same scan order.
                            game.listSize = 0;

                            for (int listX = rowCount - 1; listX > 0; listX--)
                            {
                                for (int listY = 1; listY < colCount; listY++)
                                {
                                    if (grid[listX][listY] != -1)
                                    {
                                        game.listBuffer[game.listSize] = grid[listX][listY];
                                        game.listSize ++;
                                    }
                                }
                            }

                            game.sortedBuffer = new int[game.listSize];

                            // sortedBuffer[i] takes listBuffer[n - 1 - i]; for values scanned as
                            // 5, 9, 12 it holds 12, 9, 5.
                            for (int index = 0; index < game.listSize; index++)
                            {
                                game.sortedBuffer[index] = game.listBuffer[game.listSize - 1 - index];
                            }

                            game.listSize = 0;

                            // The third pass writes the reversed values back in the same scan
                            // order, so the first occupied cell found gets the last value found,
                            // and the set of occupied cells stays the same.
                            for (int listX = rowCount - 1; listX > 0; listX--)
                            {
                                for (int listY = 1; listY < colCount; listY++)
                                {
                                    if (grid[listX][listY] != -1)
                                    {
                                        grid[listX][listY] = game.sortedBuffer[game.listSize];
                                        game.listSize ++;
                                    }
                                }
                            }

                            game.listSize = 0;
                            game.sortedBuffer = null;
                            game.listBuffer = null;

                            //! 阻塞动画计数器清零
                            waitTicks = 0;
                            // waitTicks is zeroed for the next timed wait, and the loop ends right
                            // after one reversal.
                            break;
                        }// END IF
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }// END WHILE
        } else
        {
            // Clearing moving sends the next update into the landing and scanning branch.
            moving = false;
        }
    }

    /**
     * Prepares the next falling tile. It does nothing while a meld is highlighted, and it flags a
     * full board when any cell of the spawn row is occupied. Otherwise, unless a win is pending,
     * it resets the per-tile flags and promotes the preview to the falling tile at the spawn
     * point; in both of these cases it then draws the next preview from tileSequence, advancing
     * spawnIndex and taking one copy from tileCounts.
     */
    private void spawnNext()
    {
        if (matchFound)
        {
            return;
        }

        //! 掉落点所在行已有牌，牌池堆满
        for (int col = 0; col < colCount; col++)
        {
            // Any tile in row 1, not only in column 4, ends the round as blocked; moving is
            // cleared so update stops the fall.
            if (grid[spawnRow][col] != -1)
            {
                moving = false;
                blocked = true;
                return;
            }
        }

        if (!winPending)
        {
            dropping = false;
            winFlag = false;
            failFlag = false;
            moving = true;
            pendingTile = nextTile;
            cursorRow = spawnRow;
            cursorCol = selCol;
        }

        // The value read here also indexes tileCounts, so it must lie in 0 to 33.
        nextTile = tileSequence[spawnIndex++];
        tileCounts[nextTile]--;
    }

    /**
     * Draws the scoring view: the held melds appear one row per update, and once resultTimer
     * reaches 10 the score image or the bonus digits follow.
     */
    private void drawResult(Graphics g)
    {

        if (resultShown)
        {
            g.setClip(0, 0, 240, 320);
            // resultY caps the meld rows at five; with resultTimer 3, rows 0 to 2 of groupsFound
            // are drawn.
            for (int resultX = 0, resultY = (resultTimer > 5) ? 5 : resultTimer; resultX < resultY; resultX++)
            {
                for (int resultCol = 0; resultCol < 3; resultCol++)
                {
                    if (groupsFound[resultX][resultCol] != -1)
                    {
                        // Meld k is drawn on grid row 9 - k, in the first three columns shifted
                        // right by (240 - 3 * tileWidth) / 2 to centre them and down by one tile
                        // height; empty slots (-1), such as the third slot of the pair row, are
                        // skipped.
                        int resultRow = rowCount - 1 - resultX;
                        int gridIndex = resultRow * colCount + resultCol;

                        //! 底牌
                        g.setClip(cellPos[gridIndex][0] + (240 - tileWidth * 3) / 2, cellPos[gridIndex][1] + tileHeight, tileWidth, tileHeight);
                        // Back and face use the same sprite method as drawBoard: a one-tile clip,
                        // with the face sheet shifted by column v % 9 and row v / 9 of tile value
                        // v.
                        GfxUtil.drawImage(g, Resources.images[2], cellPos[gridIndex][0] + (240 - tileWidth * 3) / 2, cellPos[gridIndex][1] + tileHeight);
                        //! 牌面
                        GfxUtil.drawImage(g, Resources.images[3], cellPos[gridIndex][0] + (240 - tileWidth * 3) / 2 - groupsFound[resultX][resultCol] % 9 * tileWidth, cellPos[gridIndex][1] + tileHeight - groupsFound[resultX][resultCol] / 9 * tileHeight);
                    }
                }
            }// END FOR

            //! 分数处理
            if (resultTimer >= 10)
            {
                // scoreX is two thirds of the score image width, since (w / 3) << 1 is 2 * (w /
                // 3); scoreY is its full height.
                byte scoreX = (byte)(GfxUtil.imageSizes[6][0] / 3 << 1),
                    scoreY = (byte)GfxUtil.imageSizes[6][1];
                // With no bonus, the left two thirds of the score image are shown, two image
                // heights down from the top.
                if (bonusScore == 0)
                {
                    g.setClip((240 - scoreX) / 2, scoreY << 1, scoreX, scoreY);
                    GfxUtil.drawImage(g, Resources.images[6], (240 - scoreX) / 2, scoreY << 1);
                } else
                {
                    // Digit frames are stacked vertically in images[7], eight per image height;
                    // xOffset, derived from a three-digit width, is where the ones digit goes, and
                    // each higher digit goes one digit width further left.
                    byte numberX = (byte)GfxUtil.imageSizes[7][0],
                        numberY = (byte)(GfxUtil.imageSizes[7][1] / 8),
                        xOffset = (byte)((240 - (numberX * 3)) / 2);
                    int yOffset = numberY / 2 * 3;
                    int acc = bonusScore,//! 获得得分总额
                        numsLen = (String.valueOf(acc)).length();//! 获得得分的位数

                    // For 88, numsLen is 2: the first 8 lands at xOffset and the second at xOffset
                    // - numberX, each showing frame digit - 1 of the strip, so 8 shows frame 7.
                    for (int pIndex = 0; pIndex < numsLen; pIndex++)
                    {
                        g.setClip(xOffset - pIndex * numberX, yOffset - 6, numberX, numberY);
                        GfxUtil.drawImage(g, Resources.images[7], xOffset - pIndex * numberX, yOffset - (acc % 10 - 1) * numberY - 6);
                        acc /= 10;
                    }// END FOR

                    // After the digits, a slice of width scoreX / 2, one third of the score image,
                    // is shown starting scoreX pixels into the image, which is its last third, two
                    // digit widths right of xOffset.
                    g.setClip(xOffset + (numberX << 1), yOffset - numberY / 3, scoreX / 2, GfxUtil.imageSizes[6][1]);
                    GfxUtil.drawImage(g, Resources.images[6], xOffset + (numberX << 1) - scoreX, yOffset - numberY / 3);
                    System.gc();
                }
            }
        }// END IF
    }

    /**
     * Draws the meld tray. In the scoring view it shows only a prompt strip, once resultTimer is
     * 10 and a bonus exists; otherwise it lays out melds 0 to 2, plus meld 3 once groupCount
     * reaches 4, as a two-by-two block of three-tile groups starting at x 36, y 256.
     */
    private void drawHud(Graphics g)
    {
        if (resultShown)
        {
            if (resultTimer >= 10 && bonusScore > 0)
            {
                // Only the top seventeenth of images[10] is shown, placed two slice heights above
                // the bottom edge.
                g.setClip((240 - GfxUtil.imageSizes[10][0]) / 2, 320 - (GfxUtil.imageSizes[10][1] / 17 << 1), GfxUtil.imageSizes[10][0], GfxUtil.imageSizes[10][1] / 17);
                GfxUtil.drawImage(g, Resources.images[10], (240 - GfxUtil.imageSizes[10][0]) / 2, 320 - (GfxUtil.imageSizes[10][1] / 17 << 1));
            }
        } else
        {
            // groupX puts the two columns of melds three and a half tiles apart, and groupY puts
            // the two rows one and a quarter tiles apart.
            byte groupX = (byte)(tileWidth * 3 + tileWidth / 2),
                 groupY = (byte)((tileHeight) + (tileHeight / 4));

            for (int hudX = 0; hudX < 3; hudX++)
            {
                g.setClip(36 + hudX * tileWidth, 256, tileWidth, tileHeight);
                GfxUtil.drawImage(g, Resources.images[2], 36 + hudX * tileWidth, 256);
                // Meld 0 goes top left, meld 1 top right and meld 2 bottom left; each tile value v
                // picks column v % 9 and row v / 9 of the face sheet.
                GfxUtil.drawImage(g, Resources.images[3], 36 + hudX * tileWidth - groupsFound[0][hudX] % 9 * tileWidth, 256 - groupsFound[0][hudX] / 9 * tileHeight);

                g.setClip(36 + hudX * tileWidth + groupX, 256, tileWidth, tileHeight);
                GfxUtil.drawImage(g, Resources.images[2], 36 + hudX * tileWidth + groupX, 256);
                GfxUtil.drawImage(g, Resources.images[3], 36 + hudX * tileWidth + groupX - groupsFound[1][hudX] % 9 * tileWidth, 256 - groupsFound[1][hudX] / 9 * tileHeight);

                g.setClip(36 + hudX * tileWidth, 256 + groupY, tileWidth, tileHeight);
                GfxUtil.drawImage(g, Resources.images[2], 36 + hudX * tileWidth, 256 + groupY);
                GfxUtil.drawImage(g, Resources.images[3], 36 + hudX * tileWidth - groupsFound[2][hudX] % 9 * tileWidth, 256 - groupsFound[2][hudX] / 9 * tileHeight + groupY);

                // Meld 3 is drawn at the bottom right only once it has been filled.
                if (groupCount >= 4)
                {
                    g.setClip(36 + hudX * tileWidth + groupX, 256 + groupY, tileWidth, tileHeight);
                    GfxUtil.drawImage(g, Resources.images[2], 36 + hudX * tileWidth + groupX, 256 + groupY);
                    GfxUtil.drawImage(g, Resources.images[3], 36 + hudX * tileWidth + groupX - groupsFound[3][hudX] % 9 * tileWidth, 256 - groupsFound[3][hudX] / 9 * tileHeight + groupY);
                }

            }
        }// END IF
    }

    /**
     * Searches the grid for a vertical pair, a tile with the same value directly below it. For
     * each pair it highlights it and runs handleStage; if a win is then flagged it stores the pair
     * as row 4 of groupsFound, sorts melds 0 to 3 by first tile, grades them for the 88-point
     * bonus and sets winPending, and without a win it clears failFlag and keeps searching.
     */
    private void checkMatches()
    {
        //! 查找上下相邻的两张相同的牌（将牌）
        for (int currentRow = 0; currentRow < rowCount; currentRow++)
        {
            for (int currentCol = 0; currentCol < colCount; currentCol++)
            {
                // The scan goes top to bottom and left to right, so the first pair met is handled
                // first; the row test keeps grid[currentRow + 1] inside the last row.
                if (currentRow < rowCount - 1 && grid[currentRow][currentCol] != -1
                        && grid[currentRow][currentCol] == grid[currentRow + 1][currentCol])
                {
                    // The third coordinate is -1, so drawBoard highlights only two cells.
                    matchFound = true;
                    //! 保存选取的格子位置
                    setSelection(
                            tileWidth * currentCol, tileHeight * currentRow,
                            tileWidth * currentCol, tileHeight * (currentRow + 1),
                            -1, -1);
                    repaintAndSleep();

                    // handleStage can block on hints and timed waits; a true result means the
                    // tutorial round ended, and the search stops.
                    if (handleStage())
                    {
                        return;
                    }
                    if (winFlag)
                    {
                        System.out.println("win");
                        // Only the first two slots of row 4 take the pair value; the third keeps
                        // what it held, -1 after resetGame.
                        groupsFound[4][0] = groupsFound[4][1] = grid[currentRow][currentCol];
                        // The exchange sort below covers rows 0 to 3 only (i below length - 2, j
                        // below length - 1), ordering the melds by their first tile and leaving
                        // the pair in row 4.
                        GameScreen2 game = this;
                        //! 按首张牌给牌组排序
                        for (int i = 0; i < game.groupsFound.length - 2; i++)
                        {
                            for (int j = i + 1; j < game.groupsFound.length - 1; j++)
                            {
                                if (game.groupsFound[i][0] > game.groupsFound[j][0])
                                {
                                    for (int k = 0; k < 3; k++)
                                    {
                                        int b = game.groupsFound[i][k];
                                        game.groupsFound[i][k] = game.groupsFound[j][k];
                                        game.groupsFound[j][k] = b;
                                    }
                                }
                            }
                        }

                        //! 大四喜判定
                        GameScreen2 greater = this;
                        // Trace: with 27, 28 and 29 triples and a removed 30 triple, every sorted
                        // row has equal first tiles, rows 1 to 3 lie in 27 to 30, and greaterFlag
                        // ends as 88; if the removed meld were the run 0, 1, 2, it sorts to row 0,
                        // its first two tiles differ, and greaterFlag is 0.
                        int greaterFlag = 0;
                        for (int i = 0; i < greater.groupsFound.length - 1; i++)
                        {
                            // A row counts only when its first two tiles are equal, so any run
                            // ends the check with 0; row 0 is not range-checked, while rows 1 to 3
                            // must hold values 27 to 30.
                            if(greater.groupsFound[i][0] == greater.groupsFound[i][1])
                            {
                                if(i>0)
                                {
                                    if(greater.groupsFound[i][0]<27||greater.groupsFound[i][0]>30)
                                    {
                                        greaterFlag = 0;
                                        break;
                                    }
                                    greaterFlag = 88;
                                }
                            } else
                            {
                                greaterFlag = 0;
                                break;
                            }

                        }
                        if (greaterFlag != 0)
                        {
                            greater.stage = 0;
                        }
                        //! 大四喜累计88分
                        bonusScore = greaterFlag != 0 ? greaterFlag : 0;
                        // winPending makes the next update show a hint and then the scoring view.
                        winPending = true;
                        return;
                    }

                    failFlag = false;
                }
            }
        }
    }

    //! 等待按键解除繁忙状态
    private void waitWhileBusy()
    {
        // Blocks the calling thread, waking every 100 ms, until keyReleased clears busy; every
        // hint in this screen sets busy and then calls this, so the caller, update included, does
        // not return while a hint is up.
        while (busy)
        {
            synchronized (this)
            {
                try
                {
                    wait(100L);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the tutorial step tied to spawnIndex when a meld or pair has been found, and returns
     * true when the round has ended. At spawnIndex 3 the first two calls each show a hint and
     * wait, and later calls enter a timed loop. At spawnIndex 4 it shows a hint, waits, and
     * permits removal by setting winFlag if a match is still highlighted; with four melds held it
     * also sets winFlag and switches to the win box.
     */
    private boolean handleStage()
    {
        //! 教学提示：按已掉落的牌数显示
        if (spawnIndex == 3)
        {
            // roundCount 0 and 1 each show one hint; from 2 on, the timed loop runs instead.
            if (roundCount == 0)
            {
                repaintPending = true;
                repaintAndSleep();
                busy = true;
                waitWhileBusy();
                roundCount = 1;
            } else
            {
                if (roundCount == 1)
                {
                    repaintPending = true;
                    repaintAndSleep();
                    busy = true;
                    waitWhileBusy();
                    roundCount = 2;
                } else
                {
                    // 显示一次画面后进入阻塞动画
                    while (((!winFlag)&&(!failFlag)&&(gameEnded) == false)||((waitTicks < waitLimit)&&(roundCount < 6)))
                    {
                        // The loop continues while no win, fail or end flag is set, or while
                        // waitTicks is below waitLimit and roundCount is below 6.
                        synchronized (this)
                        {
                            try
                            {
                                wait(100L);//! (通过roundCount结束)
                                // Ticks are counted only while matchFound holds; each time
                                // waitTicks passes waitLimit, after about 1.1 s of 100 ms polls,
                                // failFlag is set and roundCount advances.
                                if(matchFound)
                                {
                                    // 如果阻塞动画执行至设定值时
                                    waitTicks++;
                                    if (waitTicks > waitLimit)
                                    {
                                        failFlag = true;
                                        waitTicks = 0;
                                        roundCount++;
                                    }
                                    // Reaching roundCount 5 sets gameEnded, which after the loop
                                    // makes handleStage clear the highlight and return true.
                                    if(roundCount==5)
                                    {
                                        gameEnded = true;
                                    }
                                }// END IF
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }// END WHILE
                }// END IF
            }// END IF
        }// END IF

        // At spawnIndex 4 a hint is shown on every call, and winFlag is set only if a match is
        // still highlighted once it is closed.
        if (spawnIndex == 4)
        {
            repaintPending = true;
            repaintAndSleep();
            busy = true;
            waitWhileBusy();
            if(matchFound)
            {
                winFlag = true;
            }
        }

        // With four melds held, winFlag is forced and paint shows the win box (screenState 1).
        if(spawnIndex == 4 && groupCount >= 4)
        {
            winFlag = true;
            screenState = 1;
        }

        // An ended round clears the highlight and the flag, so the caller stops handling the
        // current match.
        if (gameEnded)
        {
            gameEnded = false;
            matchFound = false;
            clearSelection();
            return true;
        }

        return false;
    }

    /**
     * Tests whether three cells form a meld: all inside the grid, all occupied, all in the same
     * band of nine values (value / 9), and either three equal values or three consecutive ones. On
     * success it stores the three cells' pixel origins for the highlight. Arguments are given in
     * row, column order.
     */
    private boolean tryMatch(int row1, int col1, int row2, int col2, int row3, int col3)
    {
        if (col1 < 0 || col1 >= colCount || col2 < 0 || col2 >= colCount || col3 >= colCount || col3 < 0
                || row1 < 0 || row1 >= rowCount || row2 < 0 || row2 >= rowCount || row3 >= rowCount || row3 < 0)
        {
            return false;
        }

        //! 检测选取的格子是否为空
        if (grid[row1][col1] == -1
                || grid[row2][col2] == -1
                || grid[row3][col3] == -1)
        {
            return false;
        }

        //! 检测格子是否属同一花色
        if (grid[row1][col1] / 9 != grid[row2][col2] / 9
                || grid[row1][col1] / 9 != grid[row3][col3] / 9)
        {
            // The same value / 9 is required, so a run cannot cross bands: 8, 9, 10 fails here,
            // since 8 / 9 is 0 and 9 / 9 is 1.
            return false;
        }

        //! 检测格子是否为刻子
        if (grid[row1][col1] == grid[row2][col2]
                && grid[row1][col1] == grid[row3][col3])
        {
            setSelection(
                    tileWidth * col1, tileHeight * row1,
            tileWidth * col2, tileHeight * row2,
            tileWidth * col3, tileHeight * row3);
            return true;
        } else
        {
            //! 字牌不能组成顺子
            if(grid[row1][col1] >= 27 && grid[row1][col1] >=27 && grid[row1][col1] >=27)
            {
                // When the three are not all equal and the first cell's value is 27 or more, no
                // run is tried and the result is false.
                return false;
            }
        }

        //! 检测格子是否为顺子
        int[] buffer = { grid[row1][col1], grid[row2][col2], grid[row3][col3] };

        // isSequence sorts buffer, a fresh array, so the grid order is untouched; for 5, 3, 4 it
        // sorts to 3, 4, 5 and returns true.
        if (isSequence(buffer))
        {
            setSelection(
                    tileWidth * col1, tileHeight * row1,
                    tileWidth * col2, tileHeight * row2,
                    tileWidth * col3, tileHeight * row3);
            return true;
        }

        return false;
    }

    //! 验证组合3张牌的时候为顺子
    private static boolean isSequence(int[] tiles)
    {
        // Sorts the array in place, ascending, with an exchange sort, logs it, and returns true
        // when the first three values each step up by exactly one. A caller passing a stored array
        // gets it reordered as a side effect, which removeTriple uses to sort the new meld.
        for (int i = 0; i < tiles.length - 1; i++)
        {
            for (int j = i + 1; j < tiles.length; j++)
            {
                if (tiles[i] > tiles[j])
                {
                    int b = tiles[i];
                    tiles[i] = tiles[j];
                    tiles[j] = b;
                }
            }
        }

        System.out.println("sort:" + tiles[0] + "," + tiles[1] + "," + tiles[2]);
        // Only indexes 0 to 2 are compared, so the array needs at least three entries; 4, 6, 5
        // passes after sorting to 4, 5, 6, while 4, 4, 5 fails.
        if ((tiles[1] - tiles[0] == 1) && (tiles[2] - tiles[1] == 1))
        {
            return true;
        }

        return false;
    }

    /**
     * Removes a found meld. While fewer than four melds are held it records the three values,
     * sorted, as meld 3 and counts it; otherwise it runs checkMatches. The three cells are then
     * emptied, the highlight cleared and the flags reset before a repaint.
     */
    private void removeTriple(int row1, int col1, int row2, int col2, int row3, int col3)
    {
        int tile1 = grid[row1][col1];
        int tile2 = grid[row2][col2];
        int tile3 = grid[row3][col3];

        // Each recorded removal writes row 3, so with groupCount starting at 3 only one meld is
        // recorded before groupCount reaches 4.
        if(groupCount >= 0 && groupCount < 4)
        {
            groupsFound[3][0] = tile1;
            groupsFound[3][1] = tile2;
            groupsFound[3][2] = tile3;

            {
                // Called for its in-place sort only; the returned flag is ignored.
                isSequence(groupsFound[3]);
            }
            groupCount++;
        }
        else
        {
            checkMatches();
        }

        // The cells are emptied only after their values were read into tile1 to tile3 and
        // recorded.
        grid[row1][col1] = -1;
        grid[row2][col2] = -1;
        grid[row3][col3] = -1;

        clearSelection();

        matchFound = false;
        winFlag = false;
        repaintAndSleep();
    }

    /**
     * Marks all three highlight slots empty with -1; drawBoard skips slots whose x is negative.
     */
    private void clearSelection()
    {
        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 2; col++)
            {
                selectedTiles[row][col] = -1;
            }
        }
    }

    /**
     * Drops the tiles above two emptied cells by one row: in each column, every cell from the
     * given row up to row 1 takes the value of the cell above it, and row 0 becomes empty. For row
     * 5 in column 2, rows 0 to 4 move to rows 1 to 5. Passing the same column twice, as the
     * vertical case does, shifts that column twice.
     */
    private static void shiftColumns(int row1, int col1, int row2, int col2)
    {
        for (int rowIndex = row1; rowIndex > 0; rowIndex--)
        {
            grid[rowIndex][col1] = grid[rowIndex - 1][col1];
        }
        grid[0][col1] = -1;

        for (int rowIndex = row2; rowIndex > 0; rowIndex--)
        {
            grid[rowIndex][col2] = grid[rowIndex - 1][col2];
        }

        grid[0][col2] = -1;
    }

    /**
     * Requests a repaint from the host canvas, then sleeps for twice GfxUtil.delay so the frame
     * can be seen; the sleep blocks whichever caller runs it.
     */
    private void repaintAndSleep()
    {
        ((Canvas) this.host).repaint();
        MainCanvas.sleepMillis(GfxUtil.delay << 1);
    }

    /**
     * Stores three pixel origins, x then y, in selectedTiles for drawBoard's highlight; an x of -1
     * leaves a slot unused.
     */
    private void setSelection(int x1, int y1, int x2, int y2, int x3, int y3)
    {
        selectedTiles[0][0] = x1;
        selectedTiles[0][1] = y1;
        selectedTiles[1][0] = x2;
        selectedTiles[1][1] = y2;
        selectedTiles[2][0] = x3;
        selectedTiles[2][1] = y3;
    }

    /**
     * Both label slots share the same x; any other slot gives 0.
     */
    private static int getSlotX(byte slot)
    {
        switch (slot)
        {
            case 0:
            {
                int x = (320 - GfxUtil.imageSizes[0][1]) / 2 + GameState.boardMargin / 2 + GfxUtil.imageSizes[0][0] - 30;
                return x;
            }
            case 1:
            {
                int x = (320 - GfxUtil.imageSizes[0][1]) / 2 + GameState.boardMargin / 2 + GfxUtil.imageSizes[0][0] - 30;
                return x;
            }
            default:
                return 0;
        }
    }

    /**
     * Slot 0 centres its label in the top 160 pixels and slot 1 in the bottom 160; other slots
     * give 0.
     */
    private static int getSlotY(byte slot)
    {
        switch (slot)
        {
            case 0:
            {
                int y = (160 - GfxUtil.imageHeight(Resources.labels[0])) / 2;
                return y;
            }
            case 1:
            {
                int y = 160 + (160 - GfxUtil.imageHeight(Resources.labels[1])) / 2;
                return y;
            }
            default:
                return 0;
        }
    }

    /**
     * Draws the board in layers: backs for occupied cells, highlighted backs for the selected
     * cells while a match is pending, tile faces, the falling tile, the preview, then the meld
     * tray and the scoring view.
     */
    private void drawBoard(Graphics g)
    {
        //! 先画出底牌
        GameScreen2 game = this;
        // Despite their names, screenX is the row and screenY the column; gridIndex walks cellPos
        // in step with them.
        for(int screenX = 0; screenX < rowCount; screenX++)
        {
            int screenY = 0,
                gridIndex = screenX * colCount;

            while (screenY < colCount)
            {
                if(grid[screenX][screenY] != -1)
                {
                    g.setClip(cellPos[gridIndex][0],
                              cellPos[gridIndex][1],
                              tileWidth,
                              tileHeight);
                    GfxUtil.drawImage(g, Resources.images[2],
                                         cellPos[gridIndex][0],
                                         cellPos[gridIndex][1]);
                }

                screenY++;
                gridIndex++;
            }// END WHILE
        }

        //! 选中的牌换用高亮底牌
        if (game.matchFound)
        {
            g.setColor(0xffff00);
            for (int index = 0; index < 3; index++)
            {
                // A highlighted back is images[2] shifted one tile width left under a one-tile
                // clip, so the second tile-wide frame of that image shows instead of the first.
                if (game.selectedTiles[index][0] >= 0)
                {
                    g.setClip(game.selectedTiles[index][0], game.selectedTiles[index][1], tileWidth, tileHeight);
                    GfxUtil.drawImage(g, Resources.images[2], game.selectedTiles[index][0] - tileWidth, game.selectedTiles[index][1]);
                    
                }
            }
        }

        //! 画出牌面
        for(int screenX = 0; screenX < rowCount; screenX++)
        {
            int screenY = 0,
                gridIndex = screenX * colCount;
            
            while (screenY < colCount)
            {
                if(grid[screenX][screenY] != -1)
                {
                    g.setClip(cellPos[gridIndex][0],
                              cellPos[gridIndex][1],
                              tileWidth,
                              tileHeight);
                    // Faces come from a sheet of 9 columns by 4 rows: value v is shown by shifting
                    // the sheet left v % 9 tiles and up v / 9 tiles, so for v = 22 that is 4 tiles
                    // left and 2 up.
                    GfxUtil.drawImage(g, Resources.images[3],
                                         cellPos[gridIndex][0] - grid[screenX][screenY] % 9 * tileWidth,
                                         cellPos[gridIndex][1] - grid[screenX][screenY] / 9 * tileHeight);
                }

                screenY++;
                gridIndex++;
            }// END WHILE
        }

        //! 正在下落的牌
        if (game.moving)
        {
            // The falling tile is placed from tileWidth and tileHeight directly, which matches
            // cellPos since both start at pixel 0.
            g.setClip(game.cursorCol * tileWidth, game.cursorRow * tileHeight, tileWidth, tileHeight);
            GfxUtil.drawImage(g, Resources.images[2], game.cursorCol * tileWidth, game.cursorRow * tileHeight);
            GfxUtil.drawImage(g, Resources.images[3], game.cursorCol * tileWidth - game.pendingTile % 9 * tileWidth, game.cursorRow * tileHeight - game.pendingTile / 9 * tileHeight);
        }

        //! 下一张牌的预览
        GameScreen2 game1 = this;
        // The preview uses originX and originY, computed at construction from images[0] and the
        // screen size.
        g.setClip(game1.originX, game1.originY, tileWidth, tileHeight);
        GfxUtil.drawImage(g, Resources.images[2], game1.originX, game1.originY);            
        GfxUtil.drawImage(g, Resources.images[3], game1.originX - game1.nextTile % 9 * tileWidth, game1.originY - game1.nextTile / 9 * tileHeight);

        drawHud(g);
        drawResult(g);
    }

    /**
     * Advances the tutorial by one step. It first handles a pending win, a full board or the
     * scoring countdown, each of which may block on a hint. Otherwise it moves the falling tile
     * down every eleventh call, and once the tile has landed it scans queued cells for melds, or
     * looks for a pair once four melds are held, before bringing in the next tile. It ends with
     * scripted cursor moves for the first two turns.
     */
    public final void update()
    {
        //! 和牌后进入算分画面
        if (winPending)
        {
            repaintPending = true;
            repaintAndSleep();
            busy = true;
            waitWhileBusy();

            // After the hint, later calls count resultTimer up from 0 for the scoring view.
            resultShown = true;
            winPending = false;
            matchFound = false;
            screenState = 3;
        }

        //! 牌池堆满，本局失败
        if (blocked)
        {
            repaintPending = true;
            repaintAndSleep();
            busy = true;
            waitWhileBusy();

            blocked = false;
            matchFound = false;
            // With screenState 4, keyReleased restarts the tutorial instead of just closing the
            // next hint.
            screenState = 4;
        }

        if (resultShown)
        {
            // resultTimer goes 1, 2 and so on, one per call; on the call where it would reach 11
            // it is held at 10, a hint is shown and the board is reset, leaving screenState 2.
            if (++resultTimer > 10)
            {
                resultTimer = 10;

                repaintPending = true;
                repaintAndSleep();
                busy = true;
                waitWhileBusy();

                resultShown = false;
                resetGame();

                screenState = 2;
            }
        }

        // 游戏逻辑
        if (!winPending && !blocked && !resultShown)
        {
            // The tile moves only while moving is set and it has not landed; otherwise this update
            // handles the landing.
            if (moving && !dropping)
            {
                // speeds[0] is 10, so the counter must reach 11, and the tile drops one row on
                // every eleventh call.
                if (++tickCounter > speeds[0])
                {
                    tickCounter = 0;
                    if (moving)
                    {
                        cursorRow++;

                        // Passing the last row puts the tile back on row 9 and marks it landed.
                        if (cursorRow >= rowCount)
                        {
                            cursorRow = rowCount - 1;
                            dropping = true;
                        } else
                        {
                            // An occupied cell below stops the tile one row above it; the
                            // cursorRow >= 0 test guards the index.
                            if (cursorRow >= 0 && grid[cursorRow][cursorCol] != -1)
                            {
                                //! 遇到阻碍时退回一格
                                cursorRow--;
                                dropping = true;
                            }
                            else
                            {
                                dropping = false;
                            }
                        }

                        if (dropping)
                        {
                            // reverseTiles writes the tile into the grid; the landed cell is
                            // scanned in a later update through the other branch.
                            reverseTiles();
                            turnCount++;
                        }
                    }
                }
            } else
            {
                int nextRow = cursorRow, nextCol = cursorCol;

                // The landed cell is queued for scanning unless a match is still highlighted.
                if(dropping && !matchFound)
                {
                    queue.enqueue(nextRow * colCount + nextCol);
                }

                // While fewer than four melds are held, queued cells are checked for melds; after
                // that only the pair search in checkMatches runs.
                if (groupCount < 4)
                {
                    // 逐个检测队列中的格子
                    scan:
                    while (!queue.isEmpty())
                    {
                        // 记录当前搜索格子的位置
                        int elem = queue.dequeue();
                        GameScreen2 game = this;

                        // Queue entries are row * colCount + col; 57 decodes to row 6, column 3.
                        int row = elem / colCount;
                        int col = elem % colCount;
                        //! 找到可消的牌组但未消掉时，重新检测同一格子
                        boolean retry = false;

                        while (true)
                        {
                            check:
                            {
                                // Four shapes are tried around the cell in order: a row centred on
                                // it, a row starting at it, a column going down from it, and a
                                // diagonal going down-right; tryMatch rejects any shape that
                                // leaves the grid.
                                if (game.matchFound = game.tryMatch(row, col - 1, row, col, row, col + 1))
                                {
                                    System.out.println("hang1");
                                    if (game.handleStage())
                                    {
                                        break check;
                                    }
                                    // The meld is removed only when handleStage has set winFlag;
                                    // the two other cells are queued first so they are checked
                                    // again after the tiles above fall into them.
                                    if (game.winFlag)
                                    {
                                        game.queue.enqueue(row * colCount + col - 1);
                                        game.queue.enqueue(row * colCount + col + 1);

                                        game.removeTriple(row, col - 1, row, col, row, col + 1);
                                        // After removal the tiles above drop in the two columns
                                        // passed here, the outer columns of the row for this
                                        // shape.
                                        shiftColumns(row, col - 1, row, col + 1);
                                        game.repaintAndSleep();
                                        break check;
                                    }
                                    // A match not yet permitted sets retry, so the same cell is
                                    // tested again on the next pass of the inner loop while
                                    // handleStage drives the hints.
                                    retry = true;
                                }
                                if (game.matchFound = game.tryMatch(row, col, row, col + 1, row, col + 2))
                                {
                                    System.out.println("hang2");
                                    game.repaintAndSleep();
                                    if (game.handleStage())
                                    {
                                        break check;
                                    }
                                    if (game.winFlag)
                                    {
                                        game.queue.enqueue(row * colCount + col + 2);
                                        game.queue.enqueue(row * colCount + col + 1);

                                        game.removeTriple(row, col, row, col + 1, row, col + 2);
                                        shiftColumns(row, col + 1, row, col + 2);
                                        game.repaintAndSleep();
                                        break check;
                                    }
                                    retry = true;
                                    game.failFlag = false;
                                }
                                if (game.matchFound = game.tryMatch(row, col, row + 1, col, row + 2, col))
                                {
                                    System.out.println("col_1");
                                    game.repaintAndSleep();
                                    if (game.handleStage())
                                    {
                                        break check;
                                    }
                                    if (game.winFlag)
                                    {
                                        game.queue.enqueue((row + 1) * colCount + col);
                                        game.queue.enqueue((row + 2) * colCount + col);

                                        game.removeTriple(row, col, row + 1, col, row + 2, col);
                                        shiftColumns(row + 1, col, row + 2, col);
                                        game.repaintAndSleep();
                                        break check;
                                    }
                                    retry = true;
                                    game.failFlag = false;
                                }
                                if (game.matchFound = game.tryMatch(row, col, row + 1, col + 1, row + 2, col + 2))
                                {
                                    System.out.println("xie_1");
                                    game.repaintAndSleep();
                                    if (game.handleStage())
                                    {
                                        break check;
                                    }
                                    if (game.winFlag)
                                    {
                                        game.queue.enqueue((row + 1) * colCount + col + 1);
                                        game.queue.enqueue((row + 2) * colCount + col + 2);

                                        game.removeTriple(row, col, row + 1, col + 1, row + 2, col + 2);
                                        shiftColumns(row + 1, col + 1, row + 2, col + 2);
                                        game.repaintAndSleep();
                                        break check;
                                    }
                                    retry = true;
                                    game.failFlag = false;
                                }
                                // While retry is set, falling out of the check block is replaced
                                // by another pass over the same cell.
                                if (retry)
                                {
                                    continue;
                                }
                            }

                            // Once the fourth meld is held, the rest of the queue is dropped and
                            // scanning stops so the pair search can run.
                            if (game.groupCount >= 4)
                            {
                                game.queue.reset();
                                break;
                            }
                            // Otherwise the scan moves on to the next queued cell.
                            continue scan;
                        }
                        break scan;
                    }// END WHILE
                    // The pair search runs in the same update in which the fourth meld is
                    // recorded.
                    if(groupCount >= 4)
                    {
                        checkMatches();
                    }
                } else
                {
                    checkMatches();
                }

                // spawnNext promotes the preview to the falling tile, or flags a full board.
                spawnNext();
            }

            //! 教学：按回合调整落点
            GameScreen2 game = this;
            // Scripted moves for the lesson: on turn 0 the tile is held at row 3, column 4 for a
            // hint and steered to column 3, then moved from row 5, column 3 to row 4, column 2;
            // turn 1 mirrors this to the right, ending at row 4, column 6. Later turns have no
            // scripted move.
            switch (game.turnCount)
            {
                case 0:
                    if (game.cursorRow == 3 && game.cursorCol == 4)
                    {
                        game.repaintPending = true;
                        game.repaintAndSleep();
                        game.busy = true;
                        game.waitWhileBusy();
                        game.cursorRow = 3;
                        game.cursorCol = 3;
                    } else
                        if (game.cursorRow == 5 && game.cursorCol == 3)
                    {
                        game.cursorRow = 4;
                        game.cursorCol = 2;
                    }
                    break;

                case 1:
                    if (game.cursorRow == 3 && game.cursorCol == 4)
                    {
                        game.repaintPending = true;
                        game.repaintAndSleep();
                        game.busy = true;
                        game.waitWhileBusy();
                        game.cursorRow = 3;
                        game.cursorCol = 5;
                    } else
                        if (game.cursorRow == 5 && game.cursorCol == 5)
                    {
                        game.cursorRow = 4;
                        game.cursorCol = 6;
                    }
                    break;

            } // END SWITCH
        } // END IF
    }

    /**
     * Handles key releases. While a hint is showing, key -6 closes it, which releases
     * waitWhileBusy and moves on to the next hint text; on the full-board view the same key
     * instead restarts the tutorial and switches the host to screen 12. With no hint showing, key
     * -7 resets everything and also switches to screen 12.
     */
    public final void keyReleased(int key)
    {
        // 显示提示时按键
        if(this.busy && this.repaintPending)
        {
            if (this.screenState != 4)
            {
                // On views other than the full-board one, only key -6 closes the hint; other keys
                // leave the game waiting.
                if (key == -6)
                {
                    //! 关闭提示，解除繁忙状态
                    this.repaintPending = false;
                    this.busy = false;
                    this.hintIndex++;
                }
            } else if (key == -6)
            {
                this.resetGame();

                this.repaintPending = false;
                this.busy = false;
                this.blocked = false;
                this.hintIndex = 0;
                this.roundCount = 0;
                this.turnCount = 0;
                this.spawnIndex = 0;
                screenState = 0;

                // Both exits set GfxUtil.stateB to 2 and switch the host to screen 12; this one
                // also asks the screen manager to clear screen 7 first.
                GfxUtil.stateB = 2;
                this.host.screenManager.clearScreen((byte)7);
                this.host.switchScreen((byte) 12);
            }
        }

        // 不显示提示时退出
        if(!this.busy && !this.repaintPending && key == -7)
        {
                // The counters are cleared before resetGame here, so its first tiles come from
                // tileSequence[0] onward.
                this.repaintPending = false;
                this.busy = false;
                this.blocked = false;
                this.hintIndex = 0;
                this.roundCount = 0;
                this.turnCount = 0;
                this.spawnIndex = 0;

                this.resetGame();
                
                screenState = 0;

                GfxUtil.stateB = 2;
                this.host.switchScreen((byte) 12);
        }
    }

    public final void keyPressed(int key)
    {
    }// END keyPressed()

    /**
     * Draws the fixed frame (background, two labels, images[0], the side icon), then the view
     * chosen by screenState, then either the hint panel with its text or, when no hint is up, the
     * key icon in the bottom-right corner.
     */
    public final void paint(Graphics g)
    {
        g.setClip(0, 0, 240, 320);
        GfxUtil.drawImage(g,Resources.background,0,0);//画背景
        GfxUtil.drawImage(g, Resources.labels[0], getSlotX((byte)0), getSlotY((byte)0));
        GfxUtil.drawImage(g, Resources.labels[1], getSlotX((byte)1), getSlotY((byte)1));
        GfxUtil.drawImage(g, Resources.images[0], (320-GfxUtil.imageSizes[0][1])/2 +tileWidth/2,(320-GfxUtil.imageSizes[0][1])/2);
        GfxUtil.drawImage(g, Resources.frames[11], this.footerX, this.footerY);//在右侧画图标
        switch (this.screenState)
        {
            case 0:
                drawBoard(g);
                break;

            case 1:
                // 胜利画面处理
                {
                    GameScreen2 game = this;
                    drawBoard(g);
                    g.setClip(game.boxX, game.boxY, game.boxWidth, game.boxHeight);
                    GfxUtil.drawImage(g, Resources.images[8], game.boxX, game.boxY);
                }
                break;
            case 2:
                drawBoard(g);
                break;
            case 3:
                // 算分画面处理
                GfxUtil.drawImage(g, Resources.images[4], 0, 0);
                // The scoring view covers the screen with images[4] and then draws the tray prompt
                // and the meld rows, without drawBoard.
                drawHud(g);
                drawResult(g);
                break;

            case 4:
                // 牌池堆满时的画面
                {
                    GameScreen2 game = this;
                    drawBoard(g);

                    g.setClip(game.titleX, game.titleY, game.titleWidth, game.titleHeight);
                    GfxUtil.drawImage(g, Resources.images[9], game.titleX, game.titleY);
                }
                break;

            default: break;
        }// END SWITCH
        {
            //! 提示文案
            GameScreen2 game = this;
            // helpY puts the hint panel images[1] near the bottom with room for the key strip
            // below; helpZ is the panel's lower edge, where the strip goes, and sourceY centres
            // the key icon inside that strip.
            int helpY = 320 - GfxUtil.imageSizes[1][1] - game.bannerWidth,
                helpZ = helpY + GfxUtil.imageSizes[1][1],
                sourceX = 5 + (game.bannerHeight - game.iconWidth) / 2,
                sourceY = helpZ  + (game.bannerWidth - game.iconHeight) / 2,
                sourceZ = GfxUtil.imageSizes[1][1] + (game.bannerWidth - game.iconHeight) / 2;
            if(game.repaintPending)
            {
                g.setClip(0, 0, 240, 320);
                // When four melds are held at spawnIndex 4 on the board view, the panel is drawn
                // at the top of the screen instead, with the strip and icon just below it.
                if(game.spawnIndex == 4 && game.groupCount >= 4 && game.screenState == 0)
                {
                    GfxUtil.drawImage(g, Resources.images[1], 0, 0);
                    // The text of helpText[hintIndex] is drawn in magenta from x 5, 17 pixels
                    // below the panel top, one font height per line.
                    GfxUtil.drawStrings(g, game.helpText[game.hintIndex], 0xff00ff, 5, 17, GfxUtil.fontHeight);
                    GfxUtil.drawRegion(g, Resources.images[34], 0, 0, game.bannerWidth, game.bannerHeight, 4, 5, GfxUtil.imageSizes[1][1]);
                    GfxUtil.drawImage(g, Resources.images[37], sourceX, sourceZ);
                } else
                {
                GfxUtil.drawImage(g, Resources.images[1], 0, helpY);
                //! 绘制文案
                GfxUtil.drawStrings(g, game.helpText[game.hintIndex], 0xff00ff, 5, helpY + 17, GfxUtil.fontHeight);
                GfxUtil.drawRegion(g, Resources.images[34], 0, 0, game.bannerWidth, game.bannerHeight, 4, 5, helpZ);
                GfxUtil.drawImage(g, Resources.images[37], sourceX, sourceY);
                }
            }
        }
        {
            //! 不显示提示时，在右下角画按键图标
            GameScreen2 game = this;
            // The key strip sits 5 pixels from the right edge and flush with the bottom, with its
            // icon centred inside it.
            int keyX = 240 - game.bannerHeight - 5,
                keyY = 320 - game.bannerWidth,
                keyIconX = keyX + (game.bannerHeight - game.iconWidth) / 2,
                keyIconY = keyY + (game.bannerWidth - game.iconHeight) / 2;
            if(!game.repaintPending)
            {
                g.setClip(0, 0, 240, 320);
                GfxUtil.drawRegion(g, Resources.images[34], 0, 0, game.bannerWidth, game.bannerHeight, 4, keyX, keyY);
                GfxUtil.drawImage(g, Resources.images[36], keyIconX, keyIconY);
            }
        }
    }// END paint()
}// END class GameScreen2
