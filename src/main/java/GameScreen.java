/*
 * Runs the in-play screen around a Board: the static state code (0 to 10) decides both what update
 * advances each tick and what paint draws, while menu.mode separately routes keys to the pause
 * list, the quit dialog, a wait-for-release step or gameplay. update ticks the board and drives
 * the skill counters, and it raises banner states 8 and 9, which hand control back to play after
 * about 20 ticks. The key handlers move the cursor, confirm selections, charge costs and step
 * through result states 4, 6 and 7 before play resumes or another screen is switched in. paint
 * draws the same base layer on every call, then a state-specific overlay that uses clip rectangles
 * to cut single frames out of sprite sheets. The clear effect, the result shake and the state 10
 * flash are advanced partly in update and partly in paint, so a state ends only when both keep
 * running.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends BaseScreen {

    /**
     * Built in the constructor with this screen. Its flags (selected, ended, finished,
     * bonusPending, fast and others) are read and set by paint and both key handlers to move a
     * round along.
     */
    Board scene;
    /**
     * Static, so each new GameScreen replaces it, and the handlers reach the screen back through
     * menu.context. mode picks the key routing: 0 for play, 1 for the pause list, 2 for the quit
     * dialog, and 3 for a step that waits for a key release. stage is the highlighted pause row,
     * 0..3.
     */
    static SessionState menu;

    /**
     * Shared phase code read by update, both key handlers and paint. The constructor sets it to 1,
     * the play state, and update forces it to 2 on every tick while the game is paused.
     */
    public static byte state = 0;
    /**
     * Used only in state 6. It is 0 while paint runs the shake animation and 1 once that ends, and
     * only then does keyReleased accept fire.
     */
    private byte subState = 0;
    /**
     * Frame counter for the state 6 shake. paint advances it itself, so its pace follows the
     * repaint rate, and handleKey zeroes it on entry to state 6.
     */
    private byte animFrame = 0;
    /**
     * Counts update ticks in states 8, 9 and 10. States 8 and 9 end once it passes 20, and in
     * state 10 paint reads it to stop the banner at 15.
     */
    private int timer = 0;
    /**
     * Horizontal shift of the scrolling band in states 8 to 10. Each paint adds 20, and it wraps
     * to 0 once past 320.
     */
    private int scrollOffset = 0;
    /**
     * Image 8 is centred on screen and drawn over the scene in state 3.
     */
    private int panelW = GameDraw.imageSizes[8][0];
    private int panelH = GameDraw.imageSizes[8][1];
    /**
     * Centred on the 320-pixel screen width.
     */
    private int panelX = (320 - panelW) / 2;
    private int panelY = (240 - panelH) / 2;
    /**
     * Image 9 is centred the same way and drawn over the scene in state 5.
     */
    private int boxW = GameDraw.imageSizes[9][0];
    private int boxH = GameDraw.imageSizes[9][1];
    private int boxX = (320 - boxW) / 2;
    private int boxY = (240 - boxH) / 2;
    /**
     * Indexed by GameDraw.heroes[0] and GameDraw.heroes[1]. With eight entries, both selections must
     * stay in 0..7.
     */
    private byte[] offsets = {-8, 30, 19, 9, -7, -10, -2, 29};
    /**
     * The banner sits flush with the right edge and is centred vertically on the 240-pixel height.
     */
    private int bannerX = 320 - GameDraw.getImageWidth(GameImages.showImages[11]);
    private int bannerY = (240 - GameDraw.getImageHeight(GameImages.showImages[11])) / 2;
    /**
     * Image 32 is the pause frame. It is centred and drawn in state 2 whenever menu.mode is not 0.
     */
    private int frameW = GameDraw.imageSizes[32][0];
    private int frameH = GameDraw.imageSizes[32][1];
    private int frameX = (320 - frameW) / 2;
    private int frameY = (240 - frameH) / 2;
    private int itemW = GameDraw.imageSizes[33][0];
    /**
     * Sprite 33 stacks four menu rows vertically, one per menu.stage 0..3, so one row is a quarter
     * of the sheet height.
     */
    private int itemH = GameDraw.imageSizes[33][1] / 4;
    private int itemGap = 20;
    /**
     * Items are centred horizontally in the frame, and row i sits at itemY + i * (itemH +
     * itemGap).
     */
    private int itemX = frameX + (frameW - itemW) / 2;
    private int itemY = frameY + (frameW - (itemW + itemGap)) / 2;
    /**
     * The highlight bar is 10 pixels high and 20 wider than an item, so 10 pixels show on each
     * side of the row. labelY centres it on the first row.
     */
    private int labelW = itemW + 20;
    private int labelH = 10;
    private int labelX = frameX + (frameW - labelW) / 2;
    private int labelY = itemY + (itemH - labelH) / 2;
    /**
     * Three growing steps of the icon reveal in the state 6 shake, one for each pair of animFrame
     * values (0-1, 2-3, 4-5). The clip starts at clipX and sheet 16 is drawn at iconX, so step 0
     * shows sheet columns 0..31, step 1 shows 33..95 (126 - 93 = 33, width 63) and step 2 shows
     * 92..194.
     */
    private int[] slotW = {32, 63, 103};
    private int[] slotH = {76, 110, 132};
    private int[] iconX = {148, 93, -28};
    private int[] clipX = {148, 126, 64};
    private int slotY = 79;
    /**
     * Flash step of state 10, raised by paint. update returns to play once it passes 5.
     */
    private byte fadeStep = 0;
    /**
     * True while the seven-frame clear effect plays. handleKey starts it on a confirmed selection,
     * update advances animStep, and paint draws each frame.
     */
    private boolean animating = false;
    /**
     * Set false when the clear effect starts and true on the tick update ends it.
     */
    public boolean isReady = false;
    private byte animStep = 0;
    /**
     * Per-frame sizes and anchor offsets for sheet 27, indexed by animStep. The first three frames
     * are one cell in size and placed at the cell corner. The larger ones reach left and up by
     * clipOffX and clipOffY: frame 4 (47x47, offsets 15 and 17) covers px-15..px+31 and
     * py-17..py+29.
     */
    private byte[] clipW = {Board.cellWidth, Board.cellWidth, Board.cellWidth, 40, 47, 33, 29};
    private byte[] clipH = {Board.cellHeight, Board.cellHeight, Board.cellHeight, 39, 47, 43, 31};
    private byte[] clipOffX = {0, 0, 0, 12, 15, 8, 6};
    private byte[] clipOffY = {0, 0, 0, 11, 17, 12, 7};
    /**
     * Start column of each frame in sheet 27, which is the running sum of the earlier clipW
     * widths; frame 5, for example, starts at 3*cellWidth + 40 + 47. This array must change
     * together with clipW, or the clip lands on the wrong part of the sheet.
     */
    private int[] clipShift = {0, Board.cellWidth, Board.cellWidth << 1, Board.cellWidth * 3, Board.cellWidth * 3 + 40, Board.cellWidth * 3 + 40 + 47, Board.cellWidth * 3 + 40 + 47 + 33};
    /**
     * Cycles 0..6 in update while a charge is held. paint shows the first arrow frame for 0..2 and
     * the second for 3..6.
     */
    private byte blinkFrame = 0;
    /**
     * Sheet 30 holds two frames side by side, so one frame is half its width. The arrow sits
     * directly above the banner.
     */
    private byte arrowW = (byte) (GameDraw.imageSizes[30][0] / 2);
    private byte arrowH = (byte) GameDraw.imageSizes[30][1];
    private int arrowX = bannerX;
    private int arrowY = bannerY - arrowH;
    /**
     * Image 34 sits in the bottom-left corner with a 2-pixel margin, and image 35 is centred
     * inside it. These byte fields keep their value only while each size stays within 127.
     */
    private byte hintW = (byte) GameDraw.imageSizes[34][0];
    private byte hintH = (byte) GameDraw.imageSizes[34][1];
    private byte hintX = 2;
    private int hintY = 240 - hintH - 2;
    private byte iconW = (byte) GameDraw.imageSizes[35][0];
    private byte iconH = (byte) GameDraw.imageSizes[35][1];
    private byte hintIconX = (byte) (hintX + (hintW - iconW) / 2);
    private int hintIconY = hintY + (hintH - iconH) / 2;
    /**
     * Set to 1 when the difficulty-2 trigger fires. Board.resetSelection sets it back, so that
     * trigger enters state 9 once a round.
     */
    public byte choiceMade = 0;

    /**
     * Sets a portrait's x to the right edge of the board frame (image 0, drawn by paint at the
     * same left x) minus that hero's offset. With the frame at x 28 and 200 wide, hero 1 (offset
     * 30) gives 28 + 200 - 30 = 198. Any slot other than 0 or 1 gets 0.
     */
    private int getSlotX(byte slot) {
        switch (slot) {
            case 0:
                return ((240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2) + GameDraw.imageSizes[0][0] - offsets[GameDraw.heroes[0]];
            case 1:
                return ((240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2) + GameDraw.imageSizes[0][0] - offsets[GameDraw.heroes[1]];
        }
        return 0;
    }

    /**
     * Slot 0 is centred in the top half (0..120) and slot 1 in the bottom half. A frame 100 high
     * gives y = 10 for slot 0 and y = 130 for slot 1.
     */
    private static int getSlotY(byte slot) {
        switch (slot) {
            case 0:
                return (120 - GameDraw.getImageHeight(GameImages.playerImages[0])) / 2;
            case 1:
                return 120 + (120 - GameDraw.getImageHeight(GameImages.playerImages[1])) / 2;
        }
        return 0;
    }

    /**
     * Earlier draws leave narrow clip rectangles, so the clip is widened to the full 320x240
     * before the background is drawn.
     */
    private static void drawBackground(Graphics g) {
        g.setClip(0, 0, 320, 240);
        GameDraw.drawImage(g, GameImages.backgroundImage, 0, 0);
    }

    /**
     * Draws panel, board, preview and bonus in that order, each over the last. States 1, 2, 3 and
     * 5 use it as their base.
     */
    private void drawScene(Graphics g) {
        scene.paintPanel(g);
        scene.paintBoard(g);
        scene.paintPreview(g);
        scene.paintBonus(g);
    }

    /**
     * Replaces the static menu and resets the static state to 1, so a new screen starts in play
     * whatever phase an earlier instance left behind.
     */
    public GameScreen(GameCanvas canvas) {
        super(canvas);
        scene = new Board(this);
        menu = new SessionState(this);
        canvas.screens.getScreen((byte) 1);
        state = 1;
    }

    /**
     * Holds the music of screen 1, cast to MusicPlayer. Only in play state does it also pause the
     * game and open the pause list, which update turns into state 2 on its next tick.
     */
    protected final void onPause() {
        ((MusicPlayer) this.game.screens.getScreen((byte) 1)).hold();
        if (state == 1) {
            this.game.paused = true;
            menu.mode = 1;
        }
    }

    /**
     * Resumes the music only. It does not clear game.paused, so play resumes through the pause
     * menu.
     */
    protected final void onResume() {
        ((MusicPlayer) this.game.screens.getScreen((byte) 1)).resume();
    }

    /**
     * Advances one tick. While paused it only holds state 2. In states 8, 9 and 10 the board is
     * frozen and only the banner timers run. In every other state it ticks the board, then runs
     * the skill, charge, drop-pause, trigger and clear-effect logic in that order.
     */
    public final void update() {
        if (this.game.paused) {
            state = 2;
            return;
        }
        if (state != 8 && state != 9 && state != 10) {
            this.scene.tick();
            // The computer's active skill counts its ticks and ends itself.
            if (SkillManager.active) {
                SkillManager.fireSkill();
            }
            // Hero 5 charges from board height. Each column with a block in row startRow+2 counts
            // once per tick, and pendingCells is reallocated to the new count, so its old contents
            // are dropped. With clearCount at 3 and two such columns, the count reaches 5 and
            // state 8 starts in that same tick, because the loop does not stop.
            if (GameDraw.heroes[0] == 5 && SkillManager.mode > 0) {
                for (int i = 0; i < Board.columns; i++) {
                    if (Board.board[Board.startRow + 2][i] != -1) {
                        SkillManager.pendingCells = new int[SkillManager.clearCount + 1];
                        ++SkillManager.clearCount;
                        if (SkillManager.clearCount > 4) {
                            state = 8;
                        }
                    }
                }
            }
            if (SkillManager.mode > 0) {
                ++this.blinkFrame;
                if (this.blinkFrame > 6) {
                    this.blinkFrame = 0;
                }
            }
            // Level is forced to 0 on every tick, so the drop stays off for the whole pause. After
            // 301 ticks (counter above 300) defaultDropRate restores it and the counter resets.
            if (SkillManager.paused) {
                ++SkillManager.counter;
                Board.level = 0;
                if (SkillManager.counter > 300) {
                    Board.level = Board.defaultDropRate();
                    SkillManager.paused = false;
                    SkillManager.counter = 0;
                }
            }
            // Waits while the clear effect plays, and fires only when the group at nextTrigger is
            // filled. choiceMade then blocks a second entry into state 9 until it is cleared.
            if (GameDraw.difficulty == 2 && !this.animating && this.scene.groups[SkillManager.nextTrigger][0] != -1 && this.choiceMade != 1) {
                this.choiceMade = 1;
                state = 9;
            }
            // animStep runs 0..6, the seven frames paint draws. On the tick it would reach 7 the
            // effect ends, a turn with four or more groups is finished, and the frame delay that
            // paint lowered to 1 goes back to 65.
            if (this.animating) {
                ++this.animStep;
                if (this.animStep > 6) {
                    this.animating = false;
                    this.isReady = true;
                    this.animStep = 0;
                    if (this.scene.groupCount >= 4) {
                        this.scene.finishTurn();
                    }
                    GameDraw.frameDelay = 65;
                    return;
                }
            }
        } else if (state == 8) {
            ++this.timer;
            if (this.timer > 20) {
                state = 1;
                SkillManager.applyEffect(GameDraw.heroes[0]);
                SkillManager.mode = 0;
                this.timer = 0;
                return;
            }
        } else if (state == 9 && this.choiceMade == 1) {
            ++this.timer;
            if (this.timer > 20) {
                state = 1;
                SkillManager.active = true;
                SkillManager.fireSkill();
                this.timer = 0;
                return;
            }
        } else if (state == 10) {
            ++this.timer;
            if (this.fadeStep > 5) {
                state = 1;
                this.fadeStep = 0;
                this.timer = 0;
            }
        }
    }

    /**
     * Menu navigation acts on key press. Phase 1 is the pause list and phase 2 is the
     * confirmation dialog. Any other phase falls through to gameplay keys.
     */
    public final void handleKey(int keyCode) {
        boolean handled;
        // Codes 48..57 are the MIDP Canvas KEY_NUM0..KEY_NUM9 values, 42 is KEY_STAR and 35 is
        // KEY_POUND. The negative codes are the handset's own non-Unicode keys.
        switch (menu.mode) {
            case 1:
                // Up, left, '2' and '4' move the highlight up; down, right, '8' and '6' move it
                // down. Both directions wrap between rows 0 and 3.
                if (keyCode == -1 || keyCode == -3 || keyCode == 50 || keyCode == 52) {
                    --menu.stage;
                    if (menu.stage < 0) {
                        menu.stage = 3;
                    }
                }
                if (keyCode == -2 || keyCode == -4 || keyCode == 56 || keyCode == 54) {
                    ++menu.stage;
                    if (menu.stage > 3) {
                        menu.stage = 0;
                    }
                }
                // Fire or '5' acts on the highlighted row. Row 0 resumes play, rows 1 and 2 switch
                // to screens 10 and 9, and row 3 opens the quit dialog (mode 2).
                if (keyCode == -5 || keyCode == 53) {
                    switch (menu.stage) {
                        case 0:
                            menu.context.scene.fast = false;
                            menu.mode = 0;
                            menu.context.game.paused = false;
                            state = 1;
                            break;
                        case 1:
                            menu.context.game.switchScreen((byte) 10);
                            break;
                        case 2:
                            menu.context.game.switchScreen((byte) 9);
                            break;
                        case 3:
                            menu.mode = 2;
                            break;
                        default:
                            break;
                    }
                }
                // -7 also resumes play, and it resets the highlight to row 0 for the next pause.
                if (keyCode == -7) {
                    menu.context.scene.fast = false;
                    menu.mode = 0;
                    menu.context.game.paused = false;
                    state = 1;
                    menu.stage = 0;
                }
                // Marking the key as handled keeps the gameplay keys below from acting while a
                // menu is open.
                handled = true;
                break;
            case 2:
                // -6 matches the left-hand label drawn in the dialog. It clears the game state and
                // leaves for screen 12, with the main menu's item taken from the save flag.
                if (keyCode == -6) {
                    menu.stage = 0;
                    menu.mode = 0;
                    menu.context.game.paused = false;
                    state = 1;
                    menu.context.scene.resetSelection();
                    BattleScreen.count = 0;
                    GameDraw.loadTarget = 1;
                    if (SaveLoadScreen.saveData[0] == 0) {
                        MenuScreen2.selectedIndex = 0;
                    } else {
                        MenuScreen2.selectedIndex = 1;
                    }
                    menu.context.game.switchScreen((byte) 12);
                }
                // -7 closes the dialog back to the pause list and keeps the highlighted row.
                if (keyCode == -7) {
                    menu.mode = 1;
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        if (!handled) {
            // movement keys are ignored while the pause menu is pending
            moveKeys:
            {
                // Left lowers the cursor column by one and right raises it, then moveCursor is
                // called with true for left. Down sets fast drop, which keyReleased clears. While
                // paused, the break skips every later test in this block, the skill key included.
                if (keyCode == -3 || keyCode == 52) {
                    if (this.game.paused) {
                        break moveKeys;
                    }
                    --this.scene.col;
                    this.scene.moveCursor(true);
                }
                if (keyCode == -4 || keyCode == 54) {
                    if (this.game.paused) {
                        break moveKeys;
                    }
                    ++this.scene.col;
                    this.scene.moveCursor(false);
                }
                if (keyCode == -2 || keyCode == 56) {
                    if (this.game.paused) {
                        break moveKeys;
                    }
                    this.scene.fast = true;
                }
                // Key '0' (48) or space fires a charged skill by hand. Skill 5 is excluded because
                // update() triggers it automatically.
                if ((keyCode == '0' || keyCode == ' ') && GameDraw.heroes[0] != 5 && SkillManager.mode > 0) {
                    state = 8;
                }
            }

            // The else-if keeps the press that opens state 4 from also settling it. A second fire
            // press is needed, and it counts only once endCounter has reached 10.
            if (this.scene.bonusPending && (keyCode == -5 || keyCode == 53)) {
                state = 4;
                this.scene.ended = true;
                this.scene.bonusPending = false;
                this.scene.selected = false;
            } else if (this.scene.ended && this.scene.endCounter >= 10 && state == 4 && (keyCode == -5 || keyCode == 53)) {
                // The cost levelStats[hero][3] is charged bonusScore times, or once when
                // bonusScore is 0. A cost of 5 with bonusScore 3 takes 15 from gold.
                if (this.scene.bonusScore != 0) {
                    SkillManager.gold -= SkillManager.levelStats[GameDraw.heroes[0]][3] * this.scene.bonusScore;
                } else {
                    SkillManager.gold -= SkillManager.levelStats[GameDraw.heroes[0]][3];
                }

                // In gameMode 2 points rise by bonusScore, tripled at difficulty 2, or by 1 when
                // bonusScore is 0, and then the score is saved. bonusScore 4 at difficulty 2 adds
                // 12.
                if (GameDraw.gameMode == 2) {
                    if (this.scene.bonusScore != 0) {
                        if (GameDraw.difficulty == 2) {
                            SkillManager.points += this.scene.bonusScore * 3;
                        } else {
                            SkillManager.points += this.scene.bonusScore;
                        }
                    } else {
                        ++SkillManager.points;
                    }
                    SaveLoadScreen.saveScore();
                    SaveLoadScreen.packMatrix();
                }

                // Entering state 6 with animFrame and subState at 0 makes paint start the shake
                // from its first frame.
                this.animFrame = 0;
                state = 6;
                this.subState = 0;
            }

            if (this.scene.finished) {
                // The halving is integer division, so a cost of 7 takes 3 from
                // levelStats[hero][2]. This is the same half that paint shows in state 6.
                if (state == 5 && (keyCode == -5 || keyCode == 53)) {
                    this.scene.resetSelection();
                    SkillManager.levelStats[GameDraw.heroes[0]][2] -= SkillManager.levelStats[GameDraw.heroes[0]][3] / 2;
                    this.animFrame = 0;
                    state = 6;
                    this.subState = 0;
                }
            }

            // This branch heads an else-if chain, so a fire press never also reaches the star or
            // pound tests.
            if (this.scene.selected && (keyCode == -5 || keyCode == 53)) {
                // At difficulty 2 the computer's spawnRow may lock the triple, so it comes before
                // the lock test.
                if (this.scene.groupCount < 4 && GameDraw.difficulty == 2) {
                    this.scene.spawnRow();
                }

                // Copies the three x,y pairs from hintPos into prevBoard, where paint reads them
                // as anchors for the clear effect. With four or more groups no effect starts and
                // only matched is set.
                if (!this.scene.locked) {
                    for (int row = 0; row < 3; ++row) {
                        for (int col = 0; col < 2; ++col) {
                            this.scene.prevBoard[row][col] = this.scene.hintPos[row][col];
                        }
                    }

                    if (this.scene.groupCount < 4) {
                        this.animating = true;
                        this.isReady = false;
                    }

                    this.scene.matched = true;
                }
            } else if (keyCode == 42) {
                if (this.scene.selected) {
                    this.scene.noMatch = true;
                }
            } else if (keyCode == 35) {
                this.scene.cancelled = true;
            }

            // Leaving the state 7 summary. With gold at or above 0 the round continues. Below 0,
            // heroes[1] advances: from 5 it adds one to BattleScreen.count and becomes 6, from 6
            // it becomes 7 without adding, and at 7 count is set to 7 and screen 14 is shown
            // instead.
            if (state == 7) {
                if (keyCode == -5 || keyCode == 53) {
                    this.scene.ended = false;
                    state = 1;
                    if (SkillManager.gold >= 0) {
                        this.scene.resetSelection();
                    } else {
                        if (GameDraw.heroes[1] != 7) {
                            if (GameDraw.heroes[1] != 6) {
                                ++BattleScreen.count;
                            }

                            ++GameDraw.heroes[1];
                            GameDraw.loadTarget = 4;
                            this.scene.resetSelection();
                            GameDraw.setHero((byte) 1, GameDraw.heroes[1]);
                            this.game.switchScreen((byte) 12);
                            GameImages.freeGame();
                        } else {
                            this.scene.resetSelection();
                            state = 1;
                            BattleScreen.count = 7;
                            this.game.switchScreen((byte) 14);
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases are swallowed in phases 1 and 2 because those menus act on press. Phase 3 is
     * dismissed by any keypad digit, direction, soft key, star or pound.
     */
    public final void keyReleased(int keyCode) {
        boolean handled;
        switch (menu.mode) {
            case 3:
                if (keyCode == 48 || keyCode == 49 || keyCode == 50 || keyCode == 51 || keyCode == 52 || keyCode == 53 || keyCode == 54 || keyCode == 55 || keyCode == 56 || keyCode == 57 || keyCode == -1 || keyCode == -2 || keyCode == -3 || keyCode == -4 || keyCode == -5 || keyCode == -6 || keyCode == -7 || keyCode == 35 || keyCode == 42) {
                    menu.context.scene.fast = false;
                    menu.mode = 0;
                }
                handled = true;
                break;
            case 0:
                // Pause opens on release of -6, and only in play state with no selection, bonus,
                // finished or ended round in progress. handled stays false, so the release is
                // still processed below.
                if (menu.mode == 0 && keyCode == -6 && state == 1 && !menu.context.scene.selected && !menu.context.scene.bonusPending && !menu.context.scene.finished && !menu.context.scene.ended) {
                    menu.context.game.paused = true;
                    menu.mode = 1;
                }
                handled = false;
                break;
            default:
                handled = true;
                break;
        }
        if (!handled) {
            // A release clears fast, and the matching press in handleKey sets it.
            if (keyCode == -2 || keyCode == 56) {
                this.scene.fast = false;
            }
            // Fire is accepted here only after paint has moved subState to 1. The press that
            // entered state 6 therefore cannot dismiss the result with its own release.
            if (state == 6 && this.subState == 1 && (keyCode == -5 || keyCode == 53)) {
                // In gameMode 2 an ended round goes to the summary (state 7). Otherwise play
                // continues while levelStats[hero][2] is above 0, and at 0 or below the screen
                // switches to 15.
                if (GameDraw.gameMode == 2) {
                    if (this.scene.ended) {
                        state = 7;
                        this.subState = 0;
                        return;
                    }

                    if (SkillManager.levelStats[GameDraw.heroes[0]][2] > 0) {
                        this.scene.finished = false;
                        state = 1;
                        this.scene.resetSelection();
                        this.subState = 0;
                        return;
                    }
                    this.scene.finished = false;
                    this.scene.resetSelection();
                    state = 1;
                    this.game.switchScreen((byte) 15);
                    return;
                }
                // In gameMode 1 an ended round continues while gold is not negative, and otherwise
                // screen 12 loads with loadTarget 3. An unended round continues while
                // levelStats[hero][2] is above 0, and otherwise screen 12 loads with loadTarget 1.
                // Each switch to 12 is followed by freeing the game images.
                if (GameDraw.gameMode == 1) {
                    if (this.scene.ended) {
                        if (SkillManager.gold >= 0) {
                            this.scene.resetSelection();
                            this.scene.ended = false;
                            state = 1;
                            this.subState = 0;
                            return;
                        }
                        state = 1;
                        GameDraw.loadTarget = 3;
                        this.scene.resetSelection();
                        this.game.switchScreen((byte) 12);
                        GameImages.freeGame();
                        return;
                    }
                    if (SkillManager.levelStats[GameDraw.heroes[0]][2] > 0) {
                        this.scene.finished = false;
                        state = 1;
                        this.scene.resetSelection();
                        this.subState = 0;
                        return;
                    }
                    state = 1;
                    GameDraw.loadTarget = 1;
                    this.scene.resetSelection();
                    this.game.switchScreen((byte) 12);
                    GameImages.freeGame();
                }
            }
        }
    }

    /**
     * Draws the base layer on every call: the background at full clip, both portraits, the board
     * frame and the banner. Then it draws the overlay for the current state. Several cases advance
     * counters (animFrame, fadeStep, scrollOffset), so each repaint moves those animations one
     * frame.
     */
    public final void paint(Graphics g) {
        // Scratch values whose meaning changes from case to case.
        int spf;
        int spy;
        int spc;
        drawBackground(g);
        GameDraw.drawImage(g, GameImages.playerImages[0], getSlotX((byte) 0), getSlotY((byte) 0));
        GameDraw.drawImage(g, GameImages.playerImages[1], getSlotX((byte) 1), getSlotY((byte) 1));
        GameDraw.drawImage(g, GameImages.gameImages[0], ((240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2), (240 - GameDraw.imageSizes[0][1]) / 2);
        GameDraw.drawImage(g, GameImages.showImages[11], this.bannerX, this.bannerY);

        switch (state) {
            // State 0 shows only the base layer.
            case 0:
                return;
            case 1:
                this.drawScene(g);
                spf = GameDraw.imageSizes[19][0];
                spy = GameDraw.imageSizes[19][1];
                spc = GameDraw.imageSizes[20][0];
                int altSize = GameDraw.imageSizes[20][1];

                // While the drop pause runs, heroes 4 and 7 each show an icon in the top-left
                // corner. Any other hero shows nothing there.
                if (SkillManager.paused) {
                    switch (GameDraw.heroes[0]) {
                        case 4:
                            g.setClip(2, 2, spf, spy);
                            GameDraw.drawImage(g, GameImages.gameImages[19], 2, 2);
                            break;
                        case 7:
                            g.setClip(2, 2, spc, altSize);
                            GameDraw.drawImage(g, GameImages.gameImages[20], 2, 2);
                            break;
                    }
                }

                // Both active-skill icons are centred over the board frame at y 2, using x = frame
                // left + (frame width - icon width) / 2.
                spf = GameDraw.imageSizes[24][0];
                spy = GameDraw.imageSizes[24][1];
                spc = ((240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2 + (GameDraw.imageSizes[0][0] - spf) / 2);
                altSize = GameDraw.imageSizes[25][0];
                int altHeight = GameDraw.imageSizes[25][1];
                int altX = ((240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2 + (GameDraw.imageSizes[0][0] - altSize) / 2);

                if (SkillManager.active) {
                    switch (SkillManager.currentSkill) {
                        case 0:
                            g.setClip(altX, 2, altSize, altHeight);
                            GameDraw.drawImage(g, GameImages.gameImages[25], altX, 2);
                            break;
                        case 1:
                            g.setClip(spc, 2, spf, spy);
                            GameDraw.drawImage(g, GameImages.gameImages[24], spc, 2);
                    }
                }

                // The clip is one arrow frame wide. Drawing the sheet arrowW further left brings
                // its second frame into the clip.
                if (SkillManager.mode > 0) {
                    g.setClip(this.arrowX, this.arrowY, this.arrowW, this.arrowH);
                    if (this.blinkFrame < 3) {
                        GameDraw.drawImage(g, GameImages.gameImages[30], this.arrowX, this.arrowY);
                    } else {
                        GameDraw.drawImage(g, GameImages.gameImages[30], this.arrowX - this.arrowW, this.arrowY);
                    }
                }

                // frameDelay is held at 1 while the effect draws, and update sets it back to 65
                // when the effect ends.
                if (this.animating) {
                    for (int i = 0; i < 3; ++i) {
                        int px = this.scene.prevBoard[i][0];
                        int py = this.scene.prevBoard[i][1];

                        GameDraw.frameDelay = 1;
                        // Each case draws frame animStep the same way, and a step outside 0..6
                        // draws nothing. The clip sits at the anchor minus the frame's offsets and
                        // the sheet is shifted left by clipShift, so frame 3 appears with its left
                        // edge at px-12.
                        switch (this.animStep) {
                            case 0:
                                g.setClip(px - this.clipOffX[this.animStep], py - this.clipOffY[this.animStep], this.clipW[this.animStep], this.clipH[this.animStep]);
                                GameDraw.drawImage(g, GameImages.gameImages[27], px - this.clipOffX[this.animStep] - this.clipShift[this.animStep], py - this.clipOffY[this.animStep]);
                                break;
                            case 1:
                                g.setClip(px - this.clipOffX[this.animStep], py - this.clipOffY[this.animStep], this.clipW[this.animStep], this.clipH[this.animStep]);
                                GameDraw.drawImage(g, GameImages.gameImages[27], px - this.clipOffX[this.animStep] - this.clipShift[this.animStep], py - this.clipOffY[this.animStep]);
                                break;
                            case 2:
                                g.setClip(px - this.clipOffX[this.animStep], py - this.clipOffY[this.animStep], this.clipW[this.animStep], this.clipH[this.animStep]);
                                GameDraw.drawImage(g, GameImages.gameImages[27], px - this.clipOffX[this.animStep] - this.clipShift[this.animStep], py - this.clipOffY[this.animStep]);
                                break;
                            case 3:
                                g.setClip(px - this.clipOffX[this.animStep], py - this.clipOffY[this.animStep], this.clipW[this.animStep], this.clipH[this.animStep]);
                                GameDraw.drawImage(g, GameImages.gameImages[27], px - this.clipOffX[this.animStep] - this.clipShift[this.animStep], py - this.clipOffY[this.animStep]);
                                break;
                            case 4:
                                g.setClip(px - this.clipOffX[this.animStep], py - this.clipOffY[this.animStep], this.clipW[this.animStep], this.clipH[this.animStep]);
                                GameDraw.drawImage(g, GameImages.gameImages[27], px - this.clipOffX[this.animStep] - this.clipShift[this.animStep], py - this.clipOffY[this.animStep]);
                                break;
                            case 5:
                                g.setClip(px - this.clipOffX[this.animStep], py - this.clipOffY[this.animStep], this.clipW[this.animStep], this.clipH[this.animStep]);
                                GameDraw.drawImage(g, GameImages.gameImages[27], px - this.clipOffX[this.animStep] - this.clipShift[this.animStep], py - this.clipOffY[this.animStep]);
                                break;
                            case 6:
                                g.setClip(px - this.clipOffX[this.animStep], py - this.clipOffY[this.animStep], this.clipW[this.animStep], this.clipH[this.animStep]);
                                GameDraw.drawImage(g, GameImages.gameImages[27], px - this.clipOffX[this.animStep] - this.clipShift[this.animStep], py - this.clipOffY[this.animStep]);
                        }
                    }

                }
                // The icon is drawn under the hint's clip, so any part of it outside the hint box
                // is cut off.
                g.setClip(this.hintX, this.hintY, this.hintW, this.hintH);
                GameDraw.drawImage(g, GameImages.gameImages[34], this.hintX, this.hintY);
                GameDraw.drawImage(g, GameImages.gameImages[35], this.hintIconX, this.hintIconY);
                break;
            case 2:
                this.drawScene(g);
                // The frame and items show in both modes 1 and 2, so the quit dialog is drawn over
                // the pause list.
                if (menu.mode != 0) {
                    g.setClip(this.frameX, this.frameY, this.frameW, this.frameH);
                    GameDraw.drawImage(g, GameImages.gameImages[32], this.frameX, this.frameY);
                    // Green in 0xRRGGBB form. The bar is drawn before the items, so they cover it,
                    // and it moves one row pitch (itemH + itemGap) per stage.
                    GameDraw.fillRect(g, 65280, this.labelX, this.labelY + (this.itemH + this.itemGap) * menu.stage,
                            this.labelW, this.labelH);

                    // Each row's clip is one item high. Shifting the sheet up by itemH*i brings
                    // sheet row i into slot i, so for i = 2 the sheet rows from 2*itemH to 3*itemH
                    // show.
                    for (int i = 0; i < 4; ++i) {
                        g.setClip(this.itemX, this.itemY + (this.itemH + this.itemGap) * i, this.itemW, this.itemH);
                        GameDraw.drawImage(g, GameImages.gameImages[33], this.itemX, this.itemY + (this.itemH + this.itemGap) * i - this.itemH * i);
                    }
                }

                // The box spans x 20..220 and y 110..210. The yellow prompt is centred assuming
                // ten glyphs of hanWidth. The white left label starts 5 pixels inside the box, and
                // the right label, two glyphs wide, ends 5 pixels before x 220.
                if (menu.mode == 2) {
                    g.setClip(20, 110, 200, 100);
                    GameDraw.drawStripes(g, 2, 0, 16777215, 20, 110, 200, 100);
                    g.setFont(GameDraw.font);
                    g.setColor(16776960);
                    g.drawString("确定是要返回主菜单？", (320 - GameDraw.hanWidth * 10) / 2, 110 + GameDraw.fontHeight, 0);
                    g.setColor(16777215);
                    g.drawString("确定", 25, 210 - GameDraw.fontHeight - 5, 0);
                    g.drawString("返回", 220 - (GameDraw.hanWidth << 1) - 5, 210 - GameDraw.fontHeight - 5, 0);
                }
                break;
            case 3:
                this.drawScene(g);
                g.setClip(this.panelX, this.panelY, this.panelW, this.panelH);
                GameDraw.drawImage(g, GameImages.gameImages[8], this.panelX, this.panelY);
                break;
            // State 4 covers the screen with image 4 and draws only the preview and bonus layers
            // of the board.
            case 4:
                GameDraw.drawImage(g, GameImages.gameImages[4], 0, 0);
                this.scene.paintPreview(g);
                this.scene.paintBonus(g);
                break;
            case 5:
                this.drawScene(g);
                g.setClip(this.boxX, this.boxY, this.boxW, this.boxH);
                GameDraw.drawImage(g, GameImages.gameImages[9], this.boxX, this.boxY);
                break;
            // Result view. The background is redrawn over the base layer, and the frame is
            // playerImages[1] for an ended round, otherwise playerImages[0]. spf is its centred x
            // and spc the y just below it.
            case 6:
                drawBackground(g);
                int frameIndex = (this.scene.ended ? 1 : 0);

                spf = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2;
                int topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                spc = topY + GameDraw.getImageHeight(GameImages.playerImages[frameIndex]);

                switch (this.subState) {
                    case 0:

                        int x;
                        // shake the frame sideways with a shrinking offset
                        switch (this.animFrame) {
                            case 0:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 + 15;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                // Frames 0..5 also reveal the icon in three growing widths, two
                                // frames per width. Frames 6 and 7 only shake.
                                g.setClip(this.clipX[0], this.slotY, this.slotW[0], this.slotH[0]);
                                GameDraw.drawImage(g, GameImages.gameImages[16], this.iconX[0], this.slotY);
                                break;
                            case 1:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 - 15;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                g.setClip(this.clipX[0], this.slotY, this.slotW[0], this.slotH[0]);
                                GameDraw.drawImage(g, GameImages.gameImages[16], this.iconX[0], this.slotY);
                                break;
                            case 2:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 + 10;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                g.setClip(this.clipX[1], this.slotY, this.slotW[1], this.slotH[1]);
                                GameDraw.drawImage(g, GameImages.gameImages[16], this.iconX[1], this.slotY);
                                break;
                            case 3:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 - 10;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                g.setClip(this.clipX[1], this.slotY, this.slotW[1], this.slotH[1]);
                                GameDraw.drawImage(g, GameImages.gameImages[16], this.iconX[1], this.slotY);
                                break;
                            case 4:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 + 7;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                g.setClip(this.clipX[2], this.slotY, this.slotW[2], this.slotH[2]);
                                GameDraw.drawImage(g, GameImages.gameImages[16], this.iconX[2], this.slotY);
                                break;
                            case 5:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 - 7;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                g.setClip(this.clipX[2], this.slotY, this.slotW[2], this.slotH[2]);
                                GameDraw.drawImage(g, GameImages.gameImages[16], this.iconX[2], this.slotY);
                                break;
                            case 6:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 + 5;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                break;
                            case 7:
                                x = (320 - GameDraw.getImageWidth(GameImages.playerImages[frameIndex])) / 2 - 5;
                                topY = (240 - GameDraw.getImageHeight(GameImages.playerImages[frameIndex])) / 2;
                                g.setClip(x, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                                GameDraw.drawImage(g, GameImages.playerImages[frameIndex], x, topY);
                                break;
                            default:
                                break;
                        }
                        // The clip is a third of image 5 wide, placed at spf + w/2, and the image
                        // is drawn w/3 further left, so only its middle third shows. For a 30-wide
                        // image that is columns 10..19, at spf+15.
                        g.setClip(spf + GameDraw.getImageWidth(GameImages.gameImages[5]) / 2, spc, GameDraw.getImageWidth(GameImages.gameImages[5]) / 3, GameDraw.getImageHeight(GameImages.gameImages[5]));
                        GameDraw.drawImage(g, GameImages.gameImages[5], spf + GameDraw.getImageWidth(GameImages.gameImages[5]) / 2 - GameDraw.getImageWidth(GameImages.gameImages[5]) / 3, spc);
                        // The number clip runs from spf to the right edge of the screen and is one
                        // digit-sheet high.
                        g.setClip(spf, topY + GameDraw.getImageHeight(GameImages.playerImages[frameIndex]), 320, GameDraw.getImageHeight(GameImages.gameImages[11]));
                        // The amount matches what handleKey charged: cost times step (a step of
                        // 0 charged once) in choose mode, otherwise half the cost.
                        if (this.scene.ended) {
                            if (this.scene.bonusScore != 0) {
                                GameDraw.drawNumber(g, GameImages.gameImages[11], spf + GameDraw.getImageWidth(GameImages.gameImages[5]), spc, 10, this.scene.bonusScore * SkillManager.levelStats[GameDraw.heroes[0]][3]);
                            } else {
                                GameDraw.drawNumber(g, GameImages.gameImages[11], spf + GameDraw.getImageWidth(GameImages.gameImages[5]), spc, 10, SkillManager.levelStats[GameDraw.heroes[0]][3]);
                            }
                        } else {
                            GameDraw.drawNumber(g, GameImages.gameImages[11], spf + GameDraw.getImageWidth(GameImages.gameImages[5]), spc, 10, SkillManager.levelStats[GameDraw.heroes[0]][3] / 2);
                        }
                        // animFrame is raised before the test, so the paint that draws shake frame
                        // 7 also draws the centred frame on top. The switch to subState 1 comes on
                        // the 15th paint in subState 0.
                        ++this.animFrame;
                        // Frames 8..14 hold the frame still and centred. Frame 15 switches to
                        // subState 1, which lets keyReleased accept fire.
                        if (this.animFrame >= 8 && this.animFrame < 15) {
                            g.setClip(spf, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                            GameDraw.drawImage(g, GameImages.playerImages[frameIndex], spf, topY);
                        } else if (this.animFrame == 15) {
                            this.subState = 1;
                            this.animFrame = 0;
                        }
                        break;
                    // Final numbers. drawNumber's return value serves as the x for the last third
                    // of image 5 and, 32 pixels further on, for the second number.
                    case 1:
                        g.setClip(spf, topY, GameDraw.getImageWidth(GameImages.playerImages[frameIndex]), GameDraw.getImageHeight(GameImages.playerImages[frameIndex]));
                        GameDraw.drawImage(g, GameImages.playerImages[frameIndex], spf, topY);
                        int numEnd;
                        // An ended round shows gold together with lives, and gold at 0 or below
                        // shows as 0. Otherwise it shows levelStats[hero][2] (or 0 when that is
                        // not above 0) together with levelStats[hero][1].
                        if (this.scene.ended) {
                            if (SkillManager.gold > 0) {
                                numEnd = GameDraw.drawNumber(g, GameImages.gameImages[11], 64, spc, 10, SkillManager.gold);
                                // The image is drawn two thirds of its width left of the clip,
                                // which brings image 5's last third into view.
                                g.setClip(numEnd, spc, GameDraw.getImageWidth(GameImages.gameImages[5]) / 3, GameDraw.getImageHeight(GameImages.gameImages[5]));
                                GameDraw.drawImage(g, GameImages.gameImages[5], numEnd - (GameDraw.getImageWidth(GameImages.gameImages[5]) / 3 << 1), spc);
                                GameDraw.drawNumber(g, GameImages.gameImages[11], numEnd + 32, spc, 10, SkillManager.lives);
                            } else {
                                numEnd = GameDraw.drawNumber(g, GameImages.gameImages[11], 64, spc, 10, 0);
                                g.setClip(numEnd, spc, GameDraw.getImageWidth(GameImages.gameImages[5]) / 3, GameDraw.getImageHeight(GameImages.gameImages[5]));
                                GameDraw.drawImage(g, GameImages.gameImages[5], numEnd - (GameDraw.getImageWidth(GameImages.gameImages[5]) / 3 << 1), spc);
                                GameDraw.drawNumber(g, GameImages.gameImages[11], numEnd + 32, spc, 10, SkillManager.lives);
                            }
                        } else if (SkillManager.levelStats[GameDraw.heroes[0]][2] > 0) {
                            numEnd = GameDraw.drawNumber(g, GameImages.gameImages[11], 64, spc, 10, SkillManager.levelStats[GameDraw.heroes[0]][2]);
                            g.setClip(numEnd, spc, GameDraw.getImageWidth(GameImages.gameImages[5]) / 3, GameDraw.getImageHeight(GameImages.gameImages[5]));
                            GameDraw.drawImage(g, GameImages.gameImages[5], numEnd - (GameDraw.getImageWidth(GameImages.gameImages[5]) / 3 << 1), spc);
                            GameDraw.drawNumber(g, GameImages.gameImages[11], numEnd + 32, spc, 10, SkillManager.levelStats[GameDraw.heroes[0]][1]);
                        } else {
                            numEnd = GameDraw.drawNumber(g, GameImages.gameImages[11], 64, spc, 10, 0);
                            g.setClip(numEnd, spc, GameDraw.getImageWidth(GameImages.gameImages[5]) / 3, GameDraw.getImageHeight(GameImages.gameImages[5]));
                            GameDraw.drawImage(g, GameImages.gameImages[5], numEnd - (GameDraw.getImageWidth(GameImages.gameImages[5]) / 3 << 1), spc);
                            GameDraw.drawNumber(g, GameImages.gameImages[11], numEnd + 32, spc, 10, SkillManager.levelStats[GameDraw.heroes[0]][1]);
                        }
                        break;
                }
                break;
            // Summary view: the first frame centred, the first third of image 5, and the point
            // gain. The gain is bonusScore tripled at difficulty 2 (3 when bonusScore is 0),
            // otherwise bonusScore (1 when it is 0).
            case 7:
                drawBackground(g);
                spf = (320 - GameDraw.getImageWidth(GameImages.playerImages[0])) / 2;
                spy = (240 - GameDraw.getImageHeight(GameImages.playerImages[0])) / 2;
                spc = spy + GameDraw.getImageHeight(GameImages.playerImages[0]);
                g.setClip(spf, spy, GameDraw.getImageWidth(GameImages.playerImages[0]), GameDraw.getImageHeight(GameImages.playerImages[0]));
                GameDraw.drawImage(g, GameImages.playerImages[0], spf, spy);
                g.setClip(this.scene.gridX + Board.cellWidth * 3 + 3, spc, GameDraw.imageSizes[5][0] / 3, GameDraw.imageSizes[5][1]);
                GameDraw.drawImage(g, GameImages.gameImages[5], this.scene.gridX + Board.cellWidth * 3 + 3, spc);
                if (GameDraw.difficulty == 2) {
                    if (this.scene.bonusScore != 0) {
                        GameDraw.drawNumber(g, GameImages.gameImages[11], this.scene.gridX + Board.cellWidth * 3 + GameDraw.imageSizes[5][0] / 2, spc, 10, this.scene.bonusScore * 3);
                    } else {
                        GameDraw.drawNumber(g, GameImages.gameImages[11], this.scene.gridX + Board.cellWidth * 3 + GameDraw.imageSizes[5][0] / 2, spc, 10, 3);
                    }
                } else if (this.scene.bonusScore != 0) {
                    GameDraw.drawNumber(g, GameImages.gameImages[11], this.scene.gridX + Board.cellWidth * 3 + GameDraw.imageSizes[5][0] / 2, spc, 10, this.scene.bonusScore);
                } else {
                    GameDraw.drawNumber(g, GameImages.gameImages[11], this.scene.gridX + Board.cellWidth * 3 + GameDraw.imageSizes[5][0] / 2, spc, 10, 1);
                }
                break;
            // Charge banner: a translucent green band as tall as image 17, centred vertically,
            // with two scrolling copies of image 17, the hero portrait and one row of the
            // eight-row sheet 18.
            case 8:
                spf = GameDraw.imageSizes[17][1];
                spy = (240 - spf) / 2;
                spc = GameDraw.imageSizes[18][0];
                int rowH = GameDraw.imageSizes[18][1] / 8;
                int rowX = 320 - GameDraw.imageSizes[18][0] - 10;
                int rowY = spy + (spf - rowH) / 2;
                // With scrollOffset at 100 the copies sit at 100 and -220, which together cover
                // 0..320. The offset runs 0, 20, ..., 320 and then wraps to 0.
                this.scrollOffset += 20;
                if (this.scrollOffset > 320) {
                    this.scrollOffset = 0;
                }
                g.setClip(0, spy, 320, spf);
                GameDraw.fillRGBRect(g, 0, spy, 320, spf, 65280, 180);
                GameDraw.drawImage(g, GameImages.gameImages[17], 0 + this.scrollOffset, spy);
                GameDraw.drawImage(g, GameImages.gameImages[17], -320 + this.scrollOffset, spy);
                // The portrait is pulled left by the hero's offset, and its top sits a third of
                // image 0's height above the bottom of the band.
                GameDraw.drawImage(g, GameImages.playerImages[0], 0 - this.offsets[GameDraw.heroes[0]], spy + spf - GameDraw.imageSizes[0][1] / 3);
                g.setClip(rowX, rowY, spc, rowH);
                // Shifting sheet 18 up by rowH times the hero index shows that hero's row, so hero
                // 3 shows the fourth row.
                GameDraw.drawImage(g, GameImages.gameImages[18], rowX, rowY - rowH * GameDraw.heroes[0]);
                break;
            // Skill banner on the same band. Image 22 is used unless heroes[1] is 7, which uses
            // image 23. It is placed so its top two thirds lie in the band and the band clip cuts
            // the rest. Sheet 21 has three rows, chosen by currentSkill.
            case 9:
                spf = GameDraw.imageSizes[17][1];
                spy = (240 - spf) / 2;
                spc = GameDraw.imageSizes[21][0];
                rowH = GameDraw.imageSizes[21][1] / 3;
                rowX = 320 - GameDraw.imageSizes[18][0] - 10;
                rowY = spy + (spf - rowH) / 2;
                this.scrollOffset += 20;
                if (this.scrollOffset > 320) {
                    this.scrollOffset = 0;
                }
                g.setClip(0, spy, 320, spf);
                GameDraw.fillRGBRect(g, 0, spy, 320, spf, 65280, 180);
                GameDraw.drawImage(g, GameImages.gameImages[17], 0 + this.scrollOffset, spy);
                GameDraw.drawImage(g, GameImages.gameImages[17], -320 + this.scrollOffset, spy);
                if (GameDraw.heroes[1] != 7) {
                    GameDraw.drawImage(g, GameImages.gameImages[22], 21, spy + spf - (GameDraw.imageSizes[22][1] / 3 << 1));
                } else {
                    GameDraw.drawImage(g, GameImages.gameImages[23], -17, spy + spf - (GameDraw.imageSizes[23][1] / 3 << 1));
                }
                g.setClip(rowX, rowY, spc, rowH);
                GameDraw.drawImage(g, GameImages.gameImages[21], rowX, rowY - rowH * SkillManager.currentSkill);
                break;
            // Two phases. While timer, counted in update, is below 15, the banner shows image 23
            // and row 2 of sheet 21. After that, each paint draws the panel and one flash step.
            case 10:
                spf = GameDraw.imageSizes[17][1];
                spy = (240 - spf) / 2;
                spc = GameDraw.imageSizes[21][0];
                rowH = GameDraw.imageSizes[21][1] / 3;
                rowX = 320 - GameDraw.imageSizes[18][0] - 10;
                rowY = spy + (spf - rowH) / 2;
                // flashX centres a 79-wide strip on the board frame, and strips 2 and 3 start 64
                // and 126 columns into image 26. Stored as bytes, these x values keep their value
                // only within -128..127.
                byte flashX = (byte) ((240 - GameDraw.imageSizes[0][1]) / 2 + Board.cellWidth / 2 + (GameDraw.imageSizes[0][0] - 79) / 2);
                byte flashX2 = (byte) (flashX - 64);
                byte flashX3 = (byte) (flashX - 64 - 62);

                if (this.timer < 15) {
                    this.scrollOffset += 20;
                    if (this.scrollOffset > 320) {
                        this.scrollOffset = 0;
                    }
                    g.setClip(0, spy, 320, spf);
                    GameDraw.fillRGBRect(g, 0, spy, 320, spf, 65280, 180);
                    GameDraw.drawImage(g, GameImages.gameImages[17], 0 + this.scrollOffset, spy);
                    GameDraw.drawImage(g, GameImages.gameImages[17], -320 + this.scrollOffset, spy);
                    GameDraw.drawImage(g, GameImages.gameImages[23], -17, spy + spf - GameDraw.imageSizes[23][1] / 2);
                    g.setClip(rowX, rowY, spc, rowH);
                    GameDraw.drawImage(g, GameImages.gameImages[21], rowX, rowY - (rowH << 1));
                } else {
                    this.scene.paintPanel(g);
                    // fadeStep is raised before the switch, so the first step drawn is 1 (black),
                    // then 2 (white). Steps 3 to 5 darken the screen and show image 26 columns
                    // 0..78, 64..127 and 126..187 at flashX.
                    ++this.fadeStep;

                    switch (this.fadeStep) {
                        case 0:
                            g.setClip(0, 0, 320, 240);
                            GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
                            break;
                        case 1:
                            g.setClip(0, 0, 320, 240);
                            GameDraw.fillRect(g, 0, 0, 0, 320, 240);
                            break;
                        case 2:
                            g.setClip(0, 0, 320, 240);
                            GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
                            break;
                        case 3:
                            g.setClip(0, 0, 320, 240);
                            GameDraw.fillRGBRect(g, 0, 0, 320, 240, 0, 150);
                            g.setClip(flashX, 0, 79, 240);
                            GameDraw.drawImage(g, GameImages.gameImages[26], flashX, 0);
                            break;
                        case 4:
                            g.setClip(0, 0, 320, 240);
                            GameDraw.fillRGBRect(g, 0, 0, 320, 240, 0, 150);
                            g.setClip(flashX, 0, 64, 240);
                            GameDraw.drawImage(g, GameImages.gameImages[26], flashX2, 0);
                            break;
                        case 5:
                            g.setClip(0, 0, 320, 240);
                            GameDraw.fillRGBRect(g, 0, 0, 320, 240, 0, 150);
                            g.setClip(flashX, 0, 62, 240);
                            GameDraw.drawImage(g, GameImages.gameImages[26], flashX3, 0);
                    }
                }
        }
    }
}
