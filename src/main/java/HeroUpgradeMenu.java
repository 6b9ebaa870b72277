/*
 * Runs the character-select screen: a 4-by-2 grid of eight portraits, a large portrait that flies
 * in from the left, and a stat panel with name plate and level strip that slides in from the
 * right. onKey moves the cursor, picks a character, leaves the screen, or performs the upgrade or
 * unlock inside an open popup. onKeyRelease opens and closes those popups. Both share selected,
 * row, col and popupState with paint, which reads them and advances the offsetX and slideX
 * animations on each call. Points, levels, bonuses and locks live in SaveData, so an upgrade or
 * unlock changes saved state and refreshes the HUD.
 */
import javax.microedition.lcdui.Graphics;

// 角色菜单：浏览、选择、升级与解锁角色
public final class HeroUpgradeMenu extends MenuScreen {

    // 弹窗状态：0=浏览，1=升级确认，2=解锁确认，3=已是最高等级，4=角色未解锁，5=升级/解锁完成
    private static final byte STATE_BROWSE = 0;
    /**
     * popupState moves among these values. Releasing the left soft key while browsing opens 1, 2
     * or 3, and the fire key opens 4. A paid upgrade or unlock sets 5. The next key release turns
     * 5 back into 0, and releasing the right soft key closes any other popup.
     */
    private static final byte STATE_CONFIRM = 1;
    private static final byte STATE_UNLOCK = 2;
    private static final byte STATE_MAX_LEVEL = 3;
    private static final byte STATE_HINT = 4;
    private static final byte STATE_DONE = 5;

    /**
     * slideX restarts at this right screen edge after each cursor move, so the stat panel slides
     * in again from off-screen.
     */
    private static final int SCREEN_W = 240;

    // 当前选中的角色
    private byte selected = 0;
    /**
     * X of the large portrait while it flies in. It starts one image width left of the screen, and
     * paint adds 50 per call until it is no longer below centerX.
     */
    private int offsetX = hiddenX(selected);

    // 选择网格中光标所在的列与行
    private byte col = 0;
    /**
     * onKey keeps selected == row * 4 + col on every move, so row 1 with locked[col] names the
     * same lock as locked[selected - 4]. Every reset sets all three to 0 together.
     */
    private byte row = STATE_BROWSE;

    // 3 = 已选定角色，等待 closePanel 切换场景
    private byte mode = STATE_BROWSE;

    /**
     * Per-character shift of each portrait, left then up, relative to its grid cell, indexed by
     * character 0 to 7. paint subtracts it from the cell corner.
     */
    private final byte[][] drawOffsets = new byte[][] {
            {-2, 12}, // 0
            {40, 10}, // 1
            {24, 9}, // 2
            {20, 8}, // 3
            {0, 12}, // 4
            {-2, 12}, // 5
            {2, 13}, // 6
            {41, 14} // 7
    };

    // 网格布局
    private static final int LIST_X = (240 - (Draw.sizes[9][0] << 2)) / 2;
    /**
     * LIST_X centres four cells in the 240-pixel width, and LIST_Y centres two rows with a 2-pixel
     * gap in the top 160 pixels. For example, a 50-pixel cell gives LIST_X = (240 - 200) / 2 = 20.
     */
    private static final int LIST_Y = (160 - (Draw.sizes[9][1] + 2 << 1)) / 2;

    // 英雄列表方格可视区域
    private static final int LIST_W = Draw.sizes[9][0] - 6;
    /**
     * Six pixels smaller than a cell, matching the 3-pixel inset that paint applies on each side
     * when clipping and darkening portraits.
     */
    private static final int LIST_H = Draw.sizes[9][1] - 6;

    // 属性框的位置
    private final int HERO_IMG_X = 105;
    /**
     * Panel top is centred vertically in the lower half (y 160 to 320), then raised by 10 pixels.
     */
    private final int HERO_IMG_Y = 160 + (160 - Draw.sizes[14][1]) / 2 - 10;

    // 头像飞入前位于屏幕左侧之外的位置
    private static int hiddenX(byte index) {
        // Uses the width of the image at that index, so a 100-pixel-wide image starts at x = -100.
        return -Draw.sizes[index][0];
    }

    // 属性框滑入时的横坐标
    private int slideX = SCREEN_W;

    // 边距
    private static final int PADDING = 5;

    // 属性条图片的宽度与单行高度（图片共三行）
    private final byte BAR_WIDTH = (byte) Draw.imageWidth(Res.images[23]), BAR_HEIGHT =
        (byte) (Draw.imageHeight(Res.images[23]) / 3);
    // 属性条之间的间隔
    private final byte BAR_GAP = 9;

    // 属性格子向右偏移、向下偏移
    private final byte BAR_OFFSET_X = 34, BAR_OFFSET_Y = 7;
    // 属性格子的边长
    private final byte BAR_VISIBLE_GAP = 13;

    // 每行底格的数量
    private final byte BAR_INDEX = 5;

    // 属性行数
    private final byte BAR_ROW = 3;

    // 属性框的宽高
    private static final int ARROW_WIDTH = Draw.sizes[14][0];
    /**
     * The panel height also serves as BACK_CENTER_Y, which places the level strip directly under
     * the panel.
     */
    private static final int ARROW_HEIGHT = Draw.sizes[14][1];
    // 角色名牌在属性框中水平居中，位于框上方
    private static final int ARROW_CENTER_X = (ARROW_WIDTH - Draw.sizes[16][0]) / 2;
    /**
     * Equals one frame of the eight-frame name image, so subtracting it from HERO_IMG_Y puts the
     * plate directly above the panel.
     */
    private static final int ARROW_CENTER_Y = Draw.sizes[16][1] / 8;

    // 等级图在属性框中水平居中，位于框下方
    private static final int BACK_CENTER_X = (ARROW_WIDTH - Draw.sizes[17][0]) / 2;
    private static final int BACK_CENTER_Y = ARROW_HEIGHT;

    // 弹窗状态
    private byte popupState = STATE_BROWSE;

    /**
     * Indexed by selected and used only in popup text.
     */
    private String[] heroNames = new String[] {"【唐僧】", "【孙悟空】", "【猪八戒】", "【沙和尚】", "【白骨精】", "【蜘蛛精】",
        "【铁扇公主】", "【牛魔王】"};

    // 英雄对象
    private Player hero;

    /**
     * Takes the hero from the context's object table under key 1 as a Player; rebuildHero and
     * showName act on it.
     */
    public HeroUpgradeMenu(GameContext context) {
        super(context);
        // 取得英雄对象
        hero = (Player) context.objects.get((byte) 1);
    }

    // 关闭面板
    public final void closePanel() {
        // Acts only after the fire key has set mode to 3, and otherwise does nothing. It then goes
        // to scene 40, sub-scene 4, whereas the back key sets sub-scene 2.
        if (mode == 3) {
            Draw.scene = 40;
            Draw.subScene = 4;
            // 重置状态与光标
            mode = STATE_BROWSE;
            col = row = selected = STATE_BROWSE;
            manager.show((byte) 12);
        }

    }

    @Override
    public final void onKey(int keyCode) {
        // Cursor movement and picking run only while no popup is open. Each key has both a
        // key-code form and a digit form.
        if (popupState == STATE_BROWSE) {
            // 移动光标：方向键或数字键(2、8、4、6)
            if (keyCode == -1 || keyCode == 50) {
                // Restarting both animations makes the newly selected character's portrait and
                // panel slide in again.
                offsetX = hiddenX(selected);
                slideX = SCREEN_W;
                // Up and down swap rows by moving selected four places: 2 becomes 6, and 6 becomes
                // 2.
                if ((selected - 4) >= 0) {
                    selected -= 4;
                } else {
                    selected += 4;
                }
                row--;
                if (row < 0) {
                    row = 1;
                }
            }
            if (keyCode == -2 || keyCode == 56) {
                offsetX = hiddenX(selected);
                slideX = SCREEN_W;
                if ((selected + 4) <= 7) {
                    selected += 4;
                } else {
                    selected -= 4;
                }
                row++;
                if (row > 1) {
                    row = 0;
                }
            }
            if (keyCode == -3 || keyCode == 52) {
                offsetX = hiddenX(selected);
                slideX = SCREEN_W;
                if (selected > 0) {
                    selected--;
                } else {
                    selected = 7;
                }
                // Moving left, selected wraps from 0 to 7, and col wraps to column 3 of the other
                // row. From selected 4 (row 1, col 0), the cursor lands on 3 (row 0, col 3).
                col--;
                if (col < 0) {
                    if (row == 0) {
                        col = 3;
                        row = 1;
                    } else {
                        col = 3;
                        row = 0;
                    }
                }
            }
            if (keyCode == -4 || keyCode == 54) {
                offsetX = hiddenX(selected);
                slideX = SCREEN_W;
                if (selected < 7) {
                    selected++;
                } else {
                    selected = 0;
                }
                col++;
                // This mirrors the left move: going right from 7 (row 1, col 3) lands on 0 (row 0,
                // col 0).
                if (col > 3) {
                    if (row == 0) {
                        col = 0;
                        row = 1;
                    } else {
                        col = 0;
                        row = 0;
                    }
                }

            }

            if (keyCode == -5 || keyCode == 53) {
                // Fire on a locked bottom-row character (lock value -1) only opens the hint popup.
                // Otherwise it chooses the character and sets mode 3, which closePanel waits for.
                if (selected > 3 && (selected > 3 && SaveData.locked[selected - 4] == -1)) {
                    // 选择了未解锁的角色
                    popupState = STATE_HINT;
                }
                else {
                    // 选定角色
                    Draw.chooseHero((byte) 0, selected);

                    // 调整为操作模式
                    mode = 3;

                    if (Draw.heroCount == 2) {
                        Draw.flags[1] = 0;
                    }
                }
            }
        }

        // 右软键，返回
        if (popupState == STATE_BROWSE && keyCode == -7) {
            // 光标重置
            mode = STATE_BROWSE;
            // This is reached only with no popup open, so a right soft press that closes a popup
            // does not also leave the screen. The reset makes the next visit start on character 0.
            col = row = selected = STATE_BROWSE;
            Draw.subScene = 2;
            // 退出关闭界面
            manager.show((byte) 12);
        }

        // 处理按确认
        if (popupState != STATE_BROWSE && keyCode == -6) {
            // While a popup is open, the left soft key acts here on press. The popup itself was
            // opened on an earlier release, so this later press is the one that pays.
            switch (popupState) {
                case STATE_CONFIRM:
                    // 检查番数是否足够
                    if (SaveData.points >= SaveData.upgradeCost) {
                        // Adds the character's bonus row to all four entries of its levels row.
                        // Entry 0 is the one checked against 4 and used to pick the level frame.
                        for (int i = 0; i < 4; i++) {
                            SaveData.levels[selected][i] += SaveData.bonus[selected][i];
                        }
                        // The cost is deducted only after the points check above has passed, so
                        // points cannot go below zero here.
                        SaveData.points -= SaveData.upgradeCost;
                        // 刷新HUD
                        Hud.refresh();
                        Hud.refreshStats();
                        Hud.refreshBar();
                        popupState = STATE_DONE;
                        // This leaves popupState at 5. The matching release turns it back to 0
                        // after onKeyRelease's open check, so that same release does not reopen a
                        // popup.
                        return;
                    }
                    // With too few points nothing changes, and the popup stays open until the
                    // right soft key closes it.
                    break;
                case STATE_UNLOCK:
                    // 检查番数是否足够，后四个角色各有解锁花费
                    if (SaveData.points >= SaveData.unlockCosts[selected - 4]) {
                        // selected is at least 4 here, because this popup opens only for a locked
                        // bottom-row character. Setting the lock value to 0 makes every -1 check
                        // treat the character as unlocked.
                        SaveData.locked[selected - 4] = 0;
                        SaveData.points -= SaveData.unlockCosts[selected - 4];
                        // 刷新HUD
                        Hud.refresh();
                        Hud.refreshSlots();
                        Hud.refreshBar();
                        popupState = STATE_DONE;
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Handles three things in order on the same release: the right soft key closes a popup, the
     * left soft key opens one, and the done state ends.
     */
    public final void onKeyRelease(int keyCode) {
        // 右软键关闭弹窗
        if (popupState != STATE_BROWSE && keyCode == -7) {
            popupState = STATE_BROWSE;
        }

        // 左软键打开弹窗
        if (popupState == STATE_BROWSE && keyCode == -6) {
            // 还没有解锁的角色
            if (selected > 3 && SaveData.locked[selected - 4] == -1) {
                popupState = STATE_UNLOCK;
            } else {
                // 最大等级判断
                if (SaveData.levels[selected][0] < 4) {
                    // A level entry below 4 allows another upgrade; at 4 or above, the max-level
                    // notice opens instead.
                    popupState = STATE_CONFIRM;
                } else {
                    // 已到最大级
                    popupState = STATE_MAX_LEVEL;
                }

            }
        }

        // 升级或解锁完成后回到浏览
        if (popupState == STATE_DONE) {
            // Any key release ends the done state.
            popupState = STATE_BROWSE;
        }

    }

    @Override
    public final void paint(Graphics g) {
        // The background is drawn first, so everything after it draws on top.
        Draw.drawImage(g, Res.images[8], 0, 0);


        // i counts cells in row-major order and equals the character index in that cell.
        byte i = 0;

        // These widen the clip around the selected portrait: it starts xd left and yd above its
        // cell, and is yu wider and yn taller. For selected 1, it spans from 40 pixels left of the
        // cell to 30 pixels past its right edge.
        int xd = 0, yu = 0, yd = 0, yn = 0;

        // 选中头像裁剪区的扩展量
        switch (selected) {
            case 0:
                xd = 0;
                yu = 5;
                yd = 15;
                yn = 17;
                break;
            case 1:
                xd = 40;
                yu = 70;
                yd = 15;
                yn = 17;
                break;
            case 2:
                xd = 40;
                yu = 80;
                yd = 15;
                yn = 17;
                break;
            case 3:
                xd = 20;
                yu = 30;
                yd = 15;
                yn = 17;
                break;
            case 4:
                xd = 0;
                yu = 5;
                yd = 15;
                yn = 17;
                break;
            case 5:
                xd = 0;
                yu = 5;
                yd = 15;
                yn = 17;
                break;
            case 6:
                xd = 0;
                yu = 15;
                yd = 15;
                yn = 17;
                break;
            case 7:
                xd = 40;
                yu = 50;
                yd = 15;
                yn = 17;
                break;
            default:
                break;
        }

        for (byte y = 0; y < 2; y++) {
            for (byte x = 0; x < 4; x++) {
                // 画未选中的头像
                if (selected != i) {
                    // The portrait is clipped to the cell's inner area. Then frame image 9 covers
                    // the whole cell, and the inner area is darkened with alpha 100.
                    g.setClip(LIST_X + Draw.sizes[9][0] * x + 3,
                            LIST_Y + (Draw.sizes[9][1] + 2) * y + 3, LIST_W, LIST_H);
                    Draw.drawImage(g, Res.images[i],
                            LIST_X + Draw.sizes[9][0] * x - drawOffsets[i][0],
                            LIST_Y + (Draw.sizes[9][1] + 2) * y - drawOffsets[i][1]);
                    g.setClip(LIST_X + Draw.sizes[9][0] * x, LIST_Y + (Draw.sizes[9][1] + 2) * y,
                            Draw.sizes[9][0], Draw.sizes[9][1]);
                    Draw.drawImage(g, Res.images[9],
                            LIST_X + Draw.sizes[9][0] * x, LIST_Y + (Draw.sizes[9][1] + 2) * y);
                    // 压暗
                    Draw.blendRect(g, LIST_X + Draw.sizes[9][0] * x + 3,
                            LIST_Y + (Draw.sizes[9][1] + 2) * y + 3, LIST_W, LIST_H, 0x00,
                            100);

                    // The lock icon is drawn only over bottom-row cells whose lock value is -1.
                    if (y == 1 && SaveData.locked[x] == -1) {
                        Draw.drawImage(g, Res.images[13],
                                LIST_X + (Draw.sizes[9][0] - Draw.sizes[13][0]) / 2
                                        + (Draw.sizes[9][0] + 2) * x,
                                LIST_Y + (Draw.sizes[9][1] - Draw.sizes[13][1]) / 2
                                        + (Draw.sizes[9][1] + 2));
                    }
                }

                // 光标停在未解锁的角色上时，重画方格并画选择光标
                if (row == 1 && SaveData.locked[col] == -1) {
                    // While the cursor is on a locked character, every cell is drawn dimmed, and a
                    // darker rectangle (alpha 150) marks the cursor cell; no portrait is enlarged.
                    g.setClip(LIST_X + Draw.sizes[9][0] * x + 3,
                            LIST_Y + (Draw.sizes[9][1] + 2) * y + 3, LIST_W, LIST_H);
                    Draw.drawImage(g, Res.images[i],
                            LIST_X + Draw.sizes[9][0] * x - drawOffsets[i][0],
                            LIST_Y + (Draw.sizes[9][1] + 2) * y - drawOffsets[i][1]);

                    // 头像底座
                    g.setClip(LIST_X + Draw.sizes[9][0] * x, LIST_Y + (Draw.sizes[9][1] + 2) * y,
                            Draw.sizes[9][0], Draw.sizes[9][1]);
                    Draw.drawImage(g, Res.images[9],
                            LIST_X + Draw.sizes[9][0] * x, LIST_Y + (Draw.sizes[9][1] + 2) * y);
                    // 压暗
                    Draw.blendRect(g, LIST_X + Draw.sizes[9][0] * x + 3,
                            LIST_Y + (Draw.sizes[9][1] + 2) * y + 3, LIST_W, LIST_H, 0x00,
                            100);

                    if (y == 1 && SaveData.locked[x] == -1) {
                        Draw.drawImage(g, Res.images[13],
                                LIST_X + (Draw.sizes[9][0] - Draw.sizes[13][0]) / 2
                                        + (Draw.sizes[9][0] + 2) * x,
                                LIST_Y + (Draw.sizes[9][1] - Draw.sizes[13][1]) / 2
                                        + (Draw.sizes[9][1] + 2));
                    }

                    // 画选择光标
                    Draw.blendRect(g, LIST_X + Draw.sizes[9][0] * col + 3,
                            LIST_Y + (Draw.sizes[9][1] + 2) * row + 3, LIST_W, LIST_H, 0x00,
                            150);

                } else {
                    // 选中的头像超出方格显示
                    g.setClip(LIST_X + Draw.sizes[9][0] * col - xd,
                            LIST_Y + (Draw.sizes[9][1] + 2) * row - yd, Draw.sizes[9][0] + yu,
                            Draw.sizes[9][1] + yn);
                    // Otherwise the selected portrait is drawn at the cursor cell using the
                    // widened clip from the switch, so it can spill past the frame.
                    Draw.drawImage(g, Res.images[selected],
                            LIST_X + Draw.sizes[9][0] * col - drawOffsets[selected][0],
                            LIST_Y + (Draw.sizes[9][1] + 2) * row - drawOffsets[selected][1]);
                }
                i++;
            }
        }

        // 用selected表示角色索引
        // 角色图片从左侧飞入
        if (offsetX < centerX(selected)) {
            // 未解锁的角色显示锁定剪影
            if (row == 1 && SaveData.locked[col] == -1) {
                // A locked character shows image 10 instead of its portrait, placed and clipped
                // using the measurements of index 6.
                g.setClip(offsetX, hiddenY((byte) 6), Draw.sizes[6][0], Draw.sizes[6][1]);
                Draw.drawImage(g, Res.images[10], offsetX, hiddenY((byte) 6));
            } else {
                g.setClip(offsetX, hiddenY(selected), Draw.sizes[selected][0],
                        Draw.sizes[selected][1]);
                Draw.drawImage(g, Res.images[selected], offsetX, hiddenY(selected));
            }

            // For a 100-pixel image, the portrait is drawn at -100, -50 and 0. offsetX then
            // reaches 50, which is not below centerX = 10, so later paints draw it at rest at 10.
            offsetX += 50;
        } else {
            // 未解锁的角色显示锁定剪影
            if (row == 1 && SaveData.locked[col] == -1) {
                g.setClip(centerX((byte) 6), hiddenY((byte) 6), Draw.sizes[6][0],
                        Draw.sizes[6][1]);
                Draw.drawImage(g, Res.images[10], centerX((byte) 6),
                        hiddenY((byte) 6));
            } else {
                g.setClip(centerX(selected), hiddenY(selected), Draw.sizes[selected][0],
                        Draw.sizes[selected][1]);
                Draw.drawImage(g, Res.images[selected], centerX(selected), hiddenY(selected));
            }

        }

        // 属性框从右侧滑入
        if (slideX > HERO_IMG_X) {
            // slideX drops by 50 here, again for the name plate, and again for the level strip.
            // From 240, an unlocked character's panel draws at 240, the plate at 190 and the level
            // at 140; the next paint sees 90 and draws everything at 105.
            g.setClip(slideX, HERO_IMG_Y, Draw.sizes[14][0],
                    Draw.sizes[14][1]);
            Draw.drawImage(g, Res.images[14], slideX, HERO_IMG_Y);
            slideX -= 50;
        } else {
            g.setClip(HERO_IMG_X, HERO_IMG_Y, Draw.sizes[14][0],
                    Draw.sizes[14][1]);
            Draw.drawImage(g, Res.images[14], HERO_IMG_X, HERO_IMG_Y);
        }

        // For a locked character, a large lock icon is centred on the panel's resting position and
        // no stats are drawn. Stats appear only once the panel has stopped.
        if (selected > 3 && (selected > 3 && SaveData.locked[selected - 4] == -1)) {
            // 画大的英雄锁定标识
            Draw.drawImage(g, Res.images[13], HERO_IMG_X
                    + (Draw.sizes[14][0] - Draw.sizes[13][0]) / 2, HERO_IMG_Y
                    + (Draw.sizes[14][1] - Draw.sizes[13][1]) / 2);
        } else if (slideX <= HERO_IMG_X) {
            // 属性框就位后画属性格子
            int y = HERO_IMG_Y + BAR_OFFSET_Y, nextR = BAR_VISIBLE_GAP + Draw.sizes[15][1];

            byte z = selected;
            // Filled cells per stat row for each character: three counts from 1 to 5, matching the
            // five base cells per row.
            byte[][] w = new byte[][] {
                    {1, 1, 5}, // 0
                    {3, 3, 2}, // 1
                    {4, 2, 1}, // 2
                    {2, 2, 2}, // 3
                    {2, 2, 4}, // 4
                    {3, 4, 2}, // 5
                    {2, 3, 4}, // 6
                    {5, 4, 2} // 7
            };
            int x = HERO_IMG_X + BAR_OFFSET_X;
            int n, m, xx, yy;

            // Rows are spaced one cell (13 pixels) plus the height of image 15 apart.
            for (n = 0; n < BAR_ROW; n++) {
                // 底格
                for (m = 0; m < BAR_INDEX; m++) {
                    xx = x + m * BAR_VISIBLE_GAP;
                    yy = y + nextR * n;
                    g.setClip(xx, yy, BAR_VISIBLE_GAP, BAR_VISIBLE_GAP);
                    // Draw shifted left by one cell under a one-cell clip, so this shows the
                    // second 13-pixel cell of image 15, while the loop below shows the first.
                    Draw.drawImage(g, Res.images[15], xx - BAR_VISIBLE_GAP, yy);
                }

                // 已有的格子
                for (m = 0; m < w[z][n]; m++) {
                    // Filled cells use image 15 unshifted, overwriting the first w[z][n] base
                    // cells from the left.
                    xx = x + m * BAR_VISIBLE_GAP;
                    yy = y + nextR * n;
                    g.setClip(xx, yy, BAR_VISIBLE_GAP, BAR_VISIBLE_GAP);
                    Draw.drawImage(g, Res.images[15], xx, yy);
                }

            }
            // 每行属性条取图片中对应的一行
            int bx = HERO_IMG_X + PADDING, by = HERO_IMG_Y + BAR_OFFSET_Y,
                    nextY = BAR_HEIGHT + BAR_GAP;
            // Image 23 holds three labels stacked vertically. For row y1, drawing it BAR_HEIGHT *
            // y1 higher inside a one-label clip shows only label y1. Labels are placed BAR_HEIGHT
            // + 9 apart.
            for (byte y1 = 0; y1 < BAR_ROW; y1++) {
                g.setClip(bx, by + nextY * y1, BAR_WIDTH, BAR_HEIGHT);
                Draw.drawImage(g, Res.images[23], bx, by + nextY * y1 - BAR_HEIGHT
                        * y1);
            }

        }

        // 角色名牌，取图片中第selected帧
        if (slideX > HERO_IMG_X) {
            // Image 16 holds eight name frames stacked vertically. Shifting it up by the frame
            // height times selected shows the current name inside a one-frame clip.
            g.setClip(slideX + ARROW_CENTER_X, HERO_IMG_Y - ARROW_CENTER_Y,
                    Draw.sizes[16][0], Draw.sizes[16][1] / 8);
            Draw.drawImage(g, Res.images[16], slideX + ARROW_CENTER_X, HERO_IMG_Y
                    - ARROW_CENTER_Y - Draw.sizes[16][1] / 8 * selected);
            slideX -= 50;
        } else {
            g.setClip(HERO_IMG_X + ARROW_CENTER_X, HERO_IMG_Y - ARROW_CENTER_Y,
                    Draw.sizes[16][0], Draw.sizes[16][1] / 8);
            Draw.drawImage(g, Res.images[16], HERO_IMG_X + ARROW_CENTER_X,
                    HERO_IMG_Y - ARROW_CENTER_Y - Draw.sizes[16][1] / 8 * selected);
        }

        // 已解锁的角色画等级
        if (!(selected > 3) || (selected > 3 && SaveData.locked[selected - 4] != -1)) {
            // The level strip is skipped for locked characters, so slideX then moves only 100 per
            // paint.
            if (slideX > HERO_IMG_X) {
                g.setClip(slideX + BACK_CENTER_X, HERO_IMG_Y + BACK_CENTER_Y, Draw.sizes[17][0],
                        Draw.sizes[17][1] / 5);
                // Image 17 holds five frames, and levels[selected][0] picks which one shows; only
                // values 0 to 4 fall inside the image.
                Draw.drawImage(g, Res.images[17], slideX + BACK_CENTER_X, HERO_IMG_Y
                        + BACK_CENTER_Y - Draw.sizes[17][1] / 5 * SaveData.levels[selected][0]);
                slideX -= 50;
            } else {
                g.setClip(HERO_IMG_X + BACK_CENTER_X, HERO_IMG_Y + BACK_CENTER_Y,
                        Draw.sizes[17][0], Draw.sizes[17][1] / 5);
                Draw.drawImage(g, Res.images[17], HERO_IMG_X + BACK_CENTER_X, HERO_IMG_Y
                        + BACK_CENTER_Y - Draw.sizes[17][1] / 5 * SaveData.levels[selected][0]);

            }
        }

        // 用一个弹窗处理所有的弹窗
        if (popupState != STATE_BROWSE) {
            // All popups share one grey panel at (10, 85), 220 by 150, ending at y 235. Text lines
            // start at y 90 and step down by the font height.
            g.setClip(10,85,220,150);
            Draw.fillPanel(g, 2, 0x767676, 0, 10, 85, 220, 150);


            switch (popupState) {
                case STATE_CONFIRM:
                    // This uses the same points test as onKey, so the confirm button (image 20,
                    // bottom left) appears only when pressing the left soft key will pay.
                    if (SaveData.points >= SaveData.upgradeCost) {
                        g.setClip(10,85,220,150);
                        g.setColor(0xFFFF00);
                        g.setFont(Draw.font);
                        g.drawString(heroNames[selected] + "升级", 15, 90, 0);
                        g.setFont(Draw.font);
                        g.drawString("需要用" + SaveData.upgradeCost + "番兑换", 15, 90 + Draw.fontHeight, 0);
                        g.setFont(Draw.font);
                        g.drawString("确定要升级吗？", 15, 90 + (Draw.fontHeight << 1), 0);

                        g.setColor(0x00FF00);
                        g.setFont(Draw.font);
                        g.drawString("当前番数：" + SaveData.points, 15, 90 + Draw.fontHeight * 3, 0);
                        // 画按钮确定/取消
                        Draw.drawImage(g, Res.images[20] , 15, 235  - Draw.sizes[20][1]  - 5);

                        // Buttons sit 5 pixels above the panel bottom. The cancel button's x is
                        // computed from the width of image 20.
                        Draw.drawImage(g, Res.images[21] , 230 - Draw.sizes[20][0] - 5, 235 - Draw.sizes[20][1]  - 5);
                    } else {
                        g.setClip(10,85,220,150);
                        g.setColor(0xFFFF00);
                        g.setFont(Draw.font);
                        g.drawString(heroNames[selected] + "升级", 15, 90, 0);
                        g.setFont(Draw.font);
                        g.drawString("需要用" + SaveData.upgradeCost + "番兑换", 15, 90 + Draw.fontHeight, 0);
                        g.setFont(Draw.font);
                        g.drawString("抱歉…现在还不能升级…", 15, 90 + (Draw.fontHeight << 1), 0);

                        g.setColor(0x00FF00);
                        g.setFont(Draw.font);
                        g.drawString("当前番数：" + SaveData.points, 15, 90 + Draw.fontHeight * 3, 0);
                        // 画按钮取消
                        Draw.drawImage(g, Res.images[21] , 230 - Draw.sizes[20][0] - 5, 235 - Draw.sizes[20][1]  - 5);
                    }
                    break;
                case STATE_UNLOCK:
                    // selected - 4 is in range, because this state is opened only when selected is
                    // above 3.
                    if (SaveData.points >= SaveData.unlockCosts[selected - 4]) {
                        g.setClip(10,85,220,150);
                        g.setColor(0xFFFF00);
                        g.setFont(Draw.font);
                        g.drawString(heroNames[selected] + "解锁", 15, 90, 0);
                        g.setFont(Draw.font);
                        g.drawString("需要用" + SaveData.unlockCosts[selected - 4] + "番兑换", 15, 90 + Draw.fontHeight, 0);
                        g.setFont(Draw.font);
                        g.drawString("确定要解锁吗？", 15, 90 + (Draw.fontHeight << 1), 0);
                        g.setColor(0x00FF00);
                        g.setFont(Draw.font);
                        g.drawString("当前番数：" + SaveData.points, 15, 90 + Draw.fontHeight * 3, 0);
                        // 画按钮确定/取消
                        Draw.drawImage(g, Res.images[20], 15, 235- Draw.sizes[20][1] - 5);
                        Draw.drawImage(g, Res.images[21], 230 - Draw.sizes[20][0] - 5, 235- Draw.sizes[20][1]  - 5);
                    } else {
                        g.setClip(10,85,220,150);
                        g.setColor(0xFFFF00);
                        g.setFont(Draw.font);
                        g.drawString(heroNames[selected] + "解锁", 15, 90, 0);
                        g.setFont(Draw.font);
                        g.drawString("需要用" + SaveData.unlockCosts[selected - 4] + "番兑换", 15, 90 + Draw.fontHeight, 0);
                        g.setFont(Draw.font);
                        g.drawString("抱歉…现在还不能解锁…", 15, 90 + (Draw.fontHeight << 1), 0);
                        g.setColor(0x00FF00);
                        g.setFont(Draw.font);
                        g.drawString("当前番数：" + SaveData.points, 15, 90 + Draw.fontHeight * 3, 0);
                        // 只画取消按钮
                        Draw.drawImage(g, Res.images[21], 230 - Draw.sizes[20][0] - 5, 235- Draw.sizes[20][1]  - 5);
                    }
                    break;
                case STATE_MAX_LEVEL:
                    // The max-level and hint notices each show the name, one line of text and only
                    // the cancel button.
                    g.setClip(10,85,220,150);
                    g.setColor(0xFFFF00);
                    g.setFont(Draw.font);
                    g.drawString(heroNames[selected] , 15, 90, 0);
                    g.setFont(Draw.font);
                    g.drawString("已经是最高等级…", 15, 90 + Draw.fontHeight, 0);
                    // 只画取消按钮
                    Draw.drawImage(g, Res.images[21], 230 - Draw.sizes[20][0] - 5, 235- Draw.sizes[20][1]  - 5);
                    break;
                case STATE_HINT:
                    g.setClip(10,85,220,150);
                    g.setColor(0xFFFF00);
                    g.setFont(Draw.font);
                    g.drawString("人物" + heroNames[selected] , 15, 90, 0);
                    g.setFont(Draw.font);
                    g.drawString("还没有解锁…", 15, 90 + Draw.fontHeight, 0);
                    // 只画取消按钮
                    Draw.drawImage(g, Res.images[21], 230 - Draw.sizes[20][0] - 5, 235- Draw.sizes[20][1] -5);
                    break;
                default:
                    break;
            }
        }

        // 浏览状态下画左右按钮
        int cx = Draw.sizes[22][0];
        int cy = Draw.sizes[22][1];
        int tx = 240 - cx - PADDING;
        // Image 22 is the button backing, placed 5 pixels from the bottom-right and bottom-left
        // corners of the 240 by 320 screen.
        int ty = 320 - cy - PADDING;
        // bx is half the width of image 18, and by is its full height; the button images are shown
        // as two halves, one above the other.
        int bx = Draw.sizes[18][0] / 2;
        int by = Draw.sizes[18][1];

        int cxd = tx + (cx - bx) / 2;
        int cxl = PADDING + (cx - bx) / 2;
        // cxd and cxl centre one half-width inside each backing, and cyb centres the two stacked
        // halves vertically.
        int cyb = ty + (cy - (by << 1)) / 2;

        if(popupState == STATE_BROWSE) {
            g.setClip(tx, ty, cx, cy);
            Draw.drawImage(g, Res.images[22] , tx, ty);
            // The clip is one half wide and two heights tall. The first draw shows the image's
            // left half on top. The second, moved left by a half-width plus one pixel and down by
            // one height, shows its right part underneath.
            g.setClip(cxd, cyb, bx, by << 1);
            Draw.drawImage(g, Res.images[21] , cxd, cyb);
            Draw.drawImage(g, Res.images[21] , cxd - bx - 1, cyb + by);
            // 画左边
            g.setClip(PADDING, ty, cx, cy);
            Draw.drawImage(g, Res.images[22] , PADDING, ty);

            // A locked character gets image 19 on the left button instead of image 18.
            if (selected > 3 && (selected > 3 && SaveData.locked[selected - 4] == -1)) {
                // 未解锁的角色用另一组按钮图
                g.setClip(cxl, cyb, bx, by << 1);
                Draw.drawImage(g, Res.images[19] , cxl, cyb);
                Draw.drawImage(g, Res.images[19] , cxl - bx - 1, cyb + by);
                // Ending paint here keeps image 18 from being drawn over image 19.
                return;
            }
            g.setClip(cxl, cyb, bx, by << 1);
            Draw.drawImage(g, Res.images[18] , cxl, cyb);
            Draw.drawImage(g, Res.images[18] , cxl - bx - 1, cyb + by);
        }


    }

    // 头像在左半屏中居中的横坐标
    private static int centerX(byte left) {
        // Centres within the left 120 pixels: a 100-pixel-wide image gives (120 - 100) / 2 = 10.
        return (120 - Draw.sizes[left][0]) / 2;
    }

    // 头像在下半屏中居中的纵坐标
    private static int hiddenY(byte index) {
        // A 100-pixel-tall image gives 160 + (160 - 100) / 2 = 190.
        return 160 + (160 - Draw.sizes[index][1]) / 2;
    }

    // 重建英雄，期间暂时清除 busy 标志
    public final void rebuildHero() {
        // Acts only while busy is set. busy is cleared during rebuild and set back afterwards, so
        // callers see it unchanged.
        if (Player.busy) {
            Player.busy = false;
            hero.rebuild();
            Player.busy = true;
        }
    }

    // 英雄说出第一条文本
    public final void showName() {
        // Does nothing unless busy is set; otherwise it passes the hero's first name entry to say,
        // with -1 as the second argument.
        if (Player.busy)
            hero.say(hero.names[0], -1);
    }

}
