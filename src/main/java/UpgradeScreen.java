/*
 * Runs a character upgrade screen for eight characters laid out in a 2x4 grid. A large portrait
 * slides in from the left and a stats panel slides in from the right. Key releases move a cursor
 * whose row and column always match selectedIndex, and the confirm key picks a character through
 * update(). Key presses open a dialog chosen by SkillManager state, and the release of the left
 * soft key then spends SkillManager.comboCount to level up or unlock. paint() reads SkillManager
 * arrays on every frame, so changes made by the key handlers show on the next repaint.
 */
import javax.microedition.lcdui.Graphics;

public final class UpgradeScreen extends Screen {
  /**
   * Grid index in row-major order, 0..7; kept equal to cursorRow * 4 + cursorCol by every move in
   * keyReleased.
   */
  private byte selectedIndex = (byte) 0;
  /**
   * X position of the large portrait while it slides in; it starts fully left of the screen and
   * paint() adds 50 each frame.
   */
  private int slideX = offscreenX(selectedIndex);
  /**
   * Centers four frame cells across a 240-pixel width; with a 50-pixel cell this gives (240 - 200)
   * / 2 = 20.
   */
  private static int gridX = (240 - (GfxUtil.imageSizes[9][0] << 2)) / 2;
  /**
   * Centers two rows of cells, each cell height plus a 2-pixel gap, in the upper 160 pixels; the
   * shift binds after the addition, so this is (h + 2) * 2.
   */
  private static int gridY = (160 - (GfxUtil.imageSizes[9][1] + 2 << 1)) / 2;
  private byte cursorCol = (byte) 0;
  private byte cursorRow = (byte) 0;
  /**
   * Set to 3 by the confirm key; update() acts on that value and clears it.
   */
  private byte pendingAction = (byte) 0;
  /**
   * Per-character amounts subtracted from the cell origin, so each portrait image is shifted
   * inside its cell frame.
   */
  private byte[][] cellOffsets = { { -2, 12 }, { 40, 10 }, { 24, 9 }, { 20, 8 }, { 0, 12 }, { -2, 12 }, { 2, 13 }, {
      41, 14 } };
  /**
   * Final X where the right-hand panel stops sliding.
   */
  private int slideTargetX = 105;
  /**
   * Panel top: centered in the lower 160-pixel half, then raised 10 pixels.
   */
  private int bottomY = 160 + (160 - GfxUtil.imageSizes[14][1]) / 2 - 10;
  /**
   * Current X of the sliding panel; 240 places it just past the right edge, and each character
   * change resets it there.
   */
  private int slideStartX = 240;
  private byte labelOffsetX = (byte) 5;
  /**
   * Image 23 holds three stacked labels, so one label is a third of its height.
   */
  private byte labelWidth = (byte) GfxUtil.imageWidth(Resources.images[23]);
  private byte labelHeight = (byte) (GfxUtil.imageHeight(Resources.images[23]) / 3);
  private byte labelGap = (byte) 9;
  private byte starOffsetX = (byte) 34;
  private byte starOffsetY = (byte) 7;
  private byte starStep = (byte) 13;
  private byte extraStars = (byte) 5;
  private byte rowCount = (byte) 3;
  /**
   * Filled-star counts per character for each of the three rows; paint() indexes it as
   * [selectedIndex][row].
   */
  private byte[][] starCounts = { { 1, 1, 5 }, { 3, 3, 2 }, { 4, 2, 1 }, { 2, 2, 2 }, { 2, 2, 4 }, { 3, 4, 2 }, { 2,
      3, 4 }, { 5, 4, 2 } };
  /**
   * Centers image 16 horizontally over the panel (image 14).
   */
  private int iconOffsetX = (GfxUtil.imageSizes[14][0] - GfxUtil.imageSizes[16][0]) / 2;
  /**
   * Image 16 holds eight stacked frames, one per character; this is one frame's height.
   */
  private int barStepY = GfxUtil.imageSizes[16][1] / 8;
  /**
   * Centers image 17, the level bar, horizontally over the panel.
   */
  private int barOffsetX = (GfxUtil.imageSizes[14][0] - GfxUtil.imageSizes[17][0]) / 2;
  /**
   * The level bar sits directly below the panel, at panel height.
   */
  private int barBaseY = GfxUtil.imageSizes[14][1];
  // 0 none, 1 upgrade, 2 unlock, 3 max level, 4 still locked, 5 just confirmed
  private byte dialogMode = (byte) 0;
  /**
   * Dialog titles, indexed by selectedIndex, so its eight entries must match indices 0..7.
   */
  private String[] tips = { "【唐僧】", "【孙悟空】", "【猪八戒】", "【沙和尚】", "【白骨精】", "【蜘蛛精】", "【铁扇公主】", "【牛魔王】" };

  /**
   * Left X that centers image `index` within the left 120-pixel half.
   */
  private static int slotX(byte index) {
    return (120 - GfxUtil.imageSizes[index][0]) / 2;
  }

  /**
   * X that places the image's right edge at 0, just off the left side.
   */
  private static int offscreenX(byte index) {
    return 0 - GfxUtil.imageSizes[index][0];
  }

  /**
   * Y that centers image `index` vertically in the band from 160 to 320.
   */
  private static int slotY(byte index) {
    return 160 + (160 - GfxUtil.imageSizes[index][1]) / 2;
  }

  public UpgradeScreen(MainCanvas canvas) {
    super(canvas);
    // Clears the canvas-wide soundOff flag whenever this screen is built.
    MainCanvas.soundOff = false;
  }

  /**
   * Applies a confirmed selection one frame after the key release. It sets GfxUtil delay and
   * stateB, resets the cursor so the next visit starts at cell 0, and switches to screen 12.
   */
  public final void update() {
    if (this.pendingAction == 3) {
      GfxUtil.delay = 65;
      GfxUtil.stateB = 4;
      this.pendingAction = (byte) 0;
      this.cursorCol = (byte) 0;
      this.cursorRow = (byte) 0;
      this.selectedIndex = (byte) 0;
      this.host.switchScreen((byte) 12);
    }
  }

  /**
   * Navigation and selection run only while no dialog is open. Dialog confirmation with -6 runs
   * only while one is open. Each move resets both slide positions so the portrait and panel
   * animate in again.
   */
  public final void keyReleased(int keyCode) {
    if (this.dialogMode == 0) {
      // Up, or keypad 2: toggles between the two rows by moving 4 indices, and cursorRow wraps
      // between 0 and 1.
      if (keyCode == -1 || keyCode == 50) {
        this.slideX = offscreenX(this.selectedIndex);
        this.slideStartX = 240;
        if (this.selectedIndex - 4 >= 0) {
          this.selectedIndex = (byte) (this.selectedIndex - 4);
        } else {
          this.selectedIndex = (byte) (this.selectedIndex + 4);
        }
        this.cursorRow = (byte) (this.cursorRow - 1);
        if (this.cursorRow < 0) {
          this.cursorRow = (byte) 1;
        }
      }
      // Down, or keypad 8: the mirror of up; from index 6 it goes to 2 and the row wraps to 0.
      if (keyCode == -2 || keyCode == 56) {
        this.slideX = offscreenX(this.selectedIndex);
        this.slideStartX = 240;
        if (this.selectedIndex + 4 <= 7) {
          this.selectedIndex = (byte) (this.selectedIndex + 4);
        } else {
          this.selectedIndex = (byte) (this.selectedIndex - 4);
        }
        this.cursorRow = (byte) (this.cursorRow + 1);
        if (this.cursorRow > 1) {
          this.cursorRow = (byte) 0;
        }
      }
      // Left, or keypad 4: steps back one index, wrapping 0 to 7. The column wraps to 3 and the
      // row flips, so from (0,0) the cursor lands on (3,1), which is index 7.
      if (keyCode == -3 || keyCode == 52) {
        this.slideX = offscreenX(this.selectedIndex);
        this.slideStartX = 240;
        if (this.selectedIndex > 0) {
          this.selectedIndex = (byte) (this.selectedIndex - 1);
        } else {
          this.selectedIndex = (byte) 7;
        }
        this.cursorCol = (byte) (this.cursorCol - 1);
        if (this.cursorCol < 0) {
          if (this.cursorRow == 0) {
            this.cursorCol = (byte) 3;
            this.cursorRow = (byte) 1;
          } else {
            this.cursorCol = (byte) 3;
            this.cursorRow = (byte) 0;
          }
        }
      }
      // Right, or keypad 6: steps forward, wrapping 7 to 0. When the column passes 3 it returns to
      // 0 on the other row, so index 3 becomes (0,1), which is 4.
      if (keyCode == -4 || keyCode == 54) {
        this.slideX = offscreenX(this.selectedIndex);
        this.slideStartX = 240;
        if (this.selectedIndex < 7) {
          this.selectedIndex = (byte) (this.selectedIndex + 1);
        } else {
          this.selectedIndex = (byte) 0;
        }
        this.cursorCol = (byte) (this.cursorCol + 1);
        if (this.cursorCol > 3) {
          if (this.cursorRow == 0) {
            this.cursorCol = (byte) 0;
            this.cursorRow = (byte) 1;
          } else {
            this.cursorCol = (byte) 0;
            this.cursorRow = (byte) 0;
          }
        }
      }
      // Fire, or keypad 5: indices 4..7 whose cooldowns entry is -1 are locked and only get the
      // "not unlocked" dialog. Any other index is recorded through GfxUtil.setFlag and handed to
      // update().
      if (keyCode == -5 || keyCode == 53) {
        if (this.selectedIndex > 3 && (this.selectedIndex <= 3 || SkillManager.cooldowns[this.selectedIndex - 4] == -1)) {
          this.dialogMode = (byte) 4;
        } else {
          GfxUtil.setFlag((byte) 0, this.selectedIndex);
          this.pendingAction = (byte) 3;
          if (GfxUtil.stateA == 2) {
            GfxUtil.flags[1] = 0;
          }
        }
      }
    }
    // Right soft key with no dialog leaves for screen 12 with stateB 2, and resets the cursor the
    // same way update() does.
    if (this.dialogMode == 0 && keyCode == -7) {
      this.pendingAction = (byte) 0;
      this.cursorCol = (byte) 0;
      this.cursorRow = (byte) 0;
      this.selectedIndex = (byte) 0;
      GfxUtil.stateB = 2;
      this.host.switchScreen((byte) 12);
    }
    if (this.dialogMode != 0 && keyCode == -6) {
      int leveled;
      // Both cases act only when comboCount covers the cost; otherwise they leave dialogMode
      // unchanged.
      switch (this.dialogMode) {
      case 1:
        // Upgrade costs maxHp and adds the character's levelStats row to all four stats columns.
        // For example, with stats {1,...} and levelStats {1,...}, column 0 becomes 2, which raises
        // the level bar by one frame.
        if (SkillManager.comboCount >= SkillManager.maxHp) {
          for (leveled = 0; leveled < 4; leveled++) {
            SkillManager.stats[this.selectedIndex][leveled] = SkillManager.stats[this.selectedIndex][leveled]
                + SkillManager.levelStats[this.selectedIndex][leveled];
          }
          SkillManager.comboCount -= SkillManager.maxHp;
          // The currency and stats refreshes are queued first, and then commitRefresh is called;
          // mode 5 marks the action done.
          MenuRefresher.refreshCurrency();
          MenuRefresher.refreshStats();
          MenuRefresher.commitRefresh();
          this.dialogMode = (byte) 5;
          return;
        }
        break;
      case 2:
        // Unlock cost comes from thresholds for the row-1 character; setting its cooldowns entry
        // to 0 moves it off -1, so it no longer counts as locked.
        if (SkillManager.comboCount >= SkillManager.thresholds[this.selectedIndex - 4]) {
          SkillManager.cooldowns[this.selectedIndex - 4] = 0;
          SkillManager.comboCount -= SkillManager.thresholds[this.selectedIndex - 4];
          MenuRefresher.refreshCurrency();
          MenuRefresher.refreshUnlocks();
          MenuRefresher.commitRefresh();
          this.dialogMode = (byte) 5;
        }
        break;
      }
    }
  }

  /**
   * Key presses control the dialog. The right soft key closes any dialog. The left soft key opens
   * unlock (2) for a locked character, upgrade (1) while stats[i][0] is below 4, or max level (3)
   * otherwise. Any press clears mode 5 back to 0.
   */
  public final void keyPressed(int keyCode) {
    if (this.dialogMode != 0 && keyCode == -7) {
      this.dialogMode = (byte) 0;
    }
    if (this.dialogMode == 0 && keyCode == -6) {
      if (this.selectedIndex > 3 && SkillManager.cooldowns[this.selectedIndex - 4] == -1) {
        this.dialogMode = (byte) 2;
      } else if (SkillManager.stats[this.selectedIndex][0] < 4) {
        this.dialogMode = (byte) 1;
      } else {
        this.dialogMode = (byte) 3;
      }
    }
    if (this.dialogMode == 5) {
      this.dialogMode = (byte) 0;
    }
  }

  public final void paint(Graphics g) {
    // Image 8 is drawn at the origin before anything else, as the background.
    GfxUtil.drawImage(g, Resources.images[8], 0, 0);
    byte idx = 0;
    int offL = 0;
    int offR = 0;
    int offT = 0;
    int offB = 0;
    // Clip margins around the selected portrait per character. For index 1 the clip starts 40
    // pixels left and 15 pixels above the cell, and is w+70 wide and h+17 tall, so the portrait
    // can spill past its frame.
    switch (this.selectedIndex) {
    case 0:
      offL = 0;
      offR = 5;
      offT = 15;
      offB = 17;
      break;
    case 1:
      offL = 40;
      offR = 70;
      offT = 15;
      offB = 17;
      break;
    case 2:
      offL = 40;
      offR = 80;
      offT = 15;
      offB = 17;
      break;
    case 3:
      offL = 20;
      offR = 30;
      offT = 15;
      offB = 17;
      break;
    case 4:
      offL = 0;
      offR = 5;
      offT = 15;
      offB = 17;
      break;
    case 5:
      offL = 0;
      offR = 5;
      offT = 15;
      offB = 17;
      break;
    case 6:
      offL = 0;
      offR = 15;
      offT = 15;
      offB = 17;
      break;
    case 7:
      offL = 40;
      offR = 50;
      offT = 15;
      offB = 17;
      break;
    }
    // Walks the cells in row-major order, so idx equals row * 4 + col, the same numbering as
    // selectedIndex.
    for (byte row = 0; row < 2; row = (byte) (row + 1)) {
      for (byte col = 0; col < 4; col = (byte) (col + 1)) {
        // Unselected cells show the portrait clipped to the frame interior (inset 3), then the
        // frame image, then a dark overlay at alpha 100, plus a lock icon on locked row-1 cells.
        if (this.selectedIndex != idx) {
          g.setClip(gridX + GfxUtil.imageSizes[9][0] * col + 3, gridY + (GfxUtil.imageSizes[9][1] + 2) * row + 3,
              GfxUtil.imageSizes[9][0] - 6, GfxUtil.imageSizes[9][1] - 6);
          GfxUtil.drawImage(g, Resources.images[idx], gridX + GfxUtil.imageSizes[9][0] * col - cellOffsets[idx][0],
              gridY + (GfxUtil.imageSizes[9][1] + 2) * row - cellOffsets[idx][1]);
          g.setClip(gridX + GfxUtil.imageSizes[9][0] * col, gridY + (GfxUtil.imageSizes[9][1] + 2) * row,
              GfxUtil.imageSizes[9][0], GfxUtil.imageSizes[9][1]);
          GfxUtil.drawImage(g, Resources.images[9], gridX + GfxUtil.imageSizes[9][0] * col, gridY + (GfxUtil.imageSizes[9][1] + 2) * row);
          GfxUtil.drawTransparentRect(g, gridX + GfxUtil.imageSizes[9][0] * col + 3, gridY + (GfxUtil.imageSizes[9][1] + 2) * row + 3, GfxUtil.imageSizes[9][0] - 6, GfxUtil.imageSizes[9][1] - 6, 0, 100);
          if (row == 1 && SkillManager.cooldowns[col] == -1) {
            GfxUtil.drawImage(g, Resources.images[13], gridX + (GfxUtil.imageSizes[9][0] - GfxUtil.imageSizes[13][0]) / 2 + (GfxUtil.imageSizes[9][0] + 2) * col, gridY + (GfxUtil.imageSizes[9][1] - GfxUtil.imageSizes[13][1]) / 2 + (GfxUtil.imageSizes[9][1] + 2));
          }
        }
        // When the cursor rests on a locked character, each cell is drawn in the dimmed style, and
        // the cursor cell gets a second, darker overlay at alpha 150 instead of the enlarged
        // portrait.
        if (this.cursorRow == 1 && SkillManager.cooldowns[this.cursorCol] == -1) {
          g.setClip(gridX + GfxUtil.imageSizes[9][0] * col + 3,
              gridY + (GfxUtil.imageSizes[9][1] + 2) * row + 3,
              GfxUtil.imageSizes[9][0] - 6,
              GfxUtil.imageSizes[9][1] - 6);
          GfxUtil.drawImage(g, Resources.images[idx], gridX
              + GfxUtil.imageSizes[9][0] * col - cellOffsets[idx][0], gridY
              + (GfxUtil.imageSizes[9][1] + 2) * row
              - cellOffsets[idx][1]);

          g.setClip(gridX + GfxUtil.imageSizes[9][0] * col,
              gridY
                  + (GfxUtil.imageSizes[9][1] + 2)
                  * row, GfxUtil.imageSizes[9][0],
              GfxUtil.imageSizes[9][1]);
          GfxUtil.drawImage(g,
              Resources.images[9],
              gridX + GfxUtil.imageSizes[9][0] * col,
              gridY + (GfxUtil.imageSizes[9][1] + 2)
                  * row);

          GfxUtil.drawTransparentRect(g,
              gridX + GfxUtil.imageSizes[9][0] * col + 3,
              gridY + (GfxUtil.imageSizes[9][1] + 2)
                  * row + 3,
              GfxUtil.imageSizes[9][0] - 6,
              GfxUtil.imageSizes[9][1] - 6, 0, 100);
          if (row == 1 && SkillManager.cooldowns[col] == -1) {
            GfxUtil.drawImage(g, Resources.images[13],
                gridX + (GfxUtil.imageSizes[9][0] - GfxUtil.imageSizes[13][0]) / 2 + (GfxUtil.imageSizes[9][0] + 2) * col,
                gridY + (GfxUtil.imageSizes[9][1] - GfxUtil.imageSizes[13][1]) / 2 + (GfxUtil.imageSizes[9][1] + 2));
          }

          GfxUtil.drawTransparentRect(g,
              gridX + GfxUtil.imageSizes[9][0] * this.cursorCol + 3,
              gridY + (GfxUtil.imageSizes[9][1] + 2) * this.cursorRow + 3,
              GfxUtil.imageSizes[9][0] - 6, GfxUtil.imageSizes[9][1] - 6, 0, 150);
        } else {
          // Otherwise the selected portrait is drawn at its cell inside the widened margin clip.
          g.setClip(gridX + GfxUtil.imageSizes[9][0] * this.cursorCol - offL, gridY + (GfxUtil.imageSizes[9][1] + 2) * this.cursorRow - offT, GfxUtil.imageSizes[9][0] + offR,
              GfxUtil.imageSizes[9][1] + offB);
          GfxUtil.drawImage(g, Resources.images[this.selectedIndex], gridX + GfxUtil.imageSizes[9][0] * this.cursorCol - cellOffsets[this.selectedIndex][0], gridY + (GfxUtil.imageSizes[9][1] + 2) * this.cursorRow - cellOffsets[this.selectedIndex][1]);

        }

        idx = (byte) (idx + 1);
      }

    }

    // The portrait advances 50 per frame and snaps to slotX once it reaches it. With width 100 and
    // slotX 10 it shows at -100, -50 and 0, and then settles at 10.
    if (this.slideX < slotX(this.selectedIndex)) {
      // A locked cursor cell shows image 10, placed and clipped using image 6's size and slot.
      if (this.cursorRow == 1 && SkillManager.cooldowns[this.cursorCol] == -1) {
        g.setClip(this.slideX, slotY((byte) 6), GfxUtil.imageSizes[6][0], GfxUtil.imageSizes[6][1]);
        GfxUtil.drawImage(g, Resources.images[10], this.slideX, slotY((byte) 6));
      } else {

        g.setClip(this.slideX, slotY(this.selectedIndex), GfxUtil.imageSizes[this.selectedIndex][0], GfxUtil.imageSizes[this.selectedIndex][1]);
        GfxUtil.drawImage(g, Resources.images[this.selectedIndex], this.slideX, slotY(this.selectedIndex));
      }
      this.slideX += 50;
    } else {
      if (this.cursorRow == 1 && SkillManager.cooldowns[this.cursorCol] == -1) {
        g.setClip(slotX((byte) 6), slotY((byte) 6), GfxUtil.imageSizes[6][0], GfxUtil.imageSizes[6][1]);
        GfxUtil.drawImage(g, Resources.images[10], slotX((byte) 6), slotY((byte) 6));
      } else {

        g.setClip(slotX(this.selectedIndex), slotY(this.selectedIndex), GfxUtil.imageSizes[this.selectedIndex][0], GfxUtil.imageSizes[this.selectedIndex][1]);
        GfxUtil.drawImage(g, Resources.images[this.selectedIndex], slotX(this.selectedIndex), slotY(this.selectedIndex));
      }
    }
    // The panel moves left 50 per frame from 240, so it shows at 240, 190 and 140 and is then
    // drawn at 105 once the value drops to 90.
    if (this.slideStartX > this.slideTargetX) {
      g.setClip(this.slideStartX, this.bottomY, GfxUtil.imageSizes[14][0], GfxUtil.imageSizes[14][1]);
      GfxUtil.drawImage(g, Resources.images[14], this.slideStartX, this.bottomY);
      this.slideStartX -= 50;
    } else {

      g.setClip(this.slideTargetX, this.bottomY, GfxUtil.imageSizes[14][0], GfxUtil.imageSizes[14][1]);
      GfxUtil.drawImage(g, Resources.images[14], this.slideTargetX, this.bottomY);
    }
    // True only for indices 4..7 whose cooldowns entry is -1; the panel then shows only the lock
    // icon, centered.
    if (this.selectedIndex > 3 && (this.selectedIndex <= 3 || SkillManager.cooldowns[this.selectedIndex - 4] == -1)) {
      GfxUtil.drawImage(g, Resources.images[13], this.slideTargetX + (GfxUtil.imageSizes[14][0] - GfxUtil.imageSizes[13][0]) / 2, this.bottomY + (GfxUtil.imageSizes[14][1] - GfxUtil.imageSizes[13][1]) / 2);
    } else {
      // Stars and labels appear only after the panel has finished sliding.
      if (this.slideStartX <= this.slideTargetX) {
        int baseX = this.slideTargetX + this.starOffsetX;
        int baseY = this.bottomY + this.starOffsetY;
        int step = GfxUtil.imageSizes[15][1] + this.starStep;
        byte si = this.selectedIndex;
        byte[][] stars = this.starCounts;
        for (int r = 0; r < this.rowCount; r++) {
          // Each row first fills five 13-pixel cells from the star strip's second frame, by
          // shifting the image left 13 inside each clip.
          for (int e = 0; e < this.extraStars; e++) {
            g.setClip(baseX + e * 13, baseY + step
                * r, 13, 13);
            GfxUtil.drawImage(g, Resources.images[15], baseX
                + e * 13 - 13, baseY + step
                * r);
          }
          // The first starCounts[si][r] cells are then overdrawn with the strip's first frame. For
          // si 2 and row 0 that is 4 of the 5 cells.
          for (int c = 0; c < stars[si][r]; c++) {
            g.setClip(baseX + c * 13, baseY + step
                * r, 13, 13);
            GfxUtil.drawImage(g, Resources.images[15], baseX
                + c * 13, baseY + step
                * r);

          }
        }
        // Row r clips one label high and shifts image 23 up by r label heights, so frame r shows.
        // With height 10 and gap 9, row 1's clip starts 19 pixels down and the image 9 pixels
        // down.
        for (int r1 = 0; r1 < this.rowCount; r1++) {
          g.setClip(this.slideTargetX
              + this.labelOffsetX, this.bottomY
              + this.starOffsetY + (this.labelHeight + this.labelGap) * r1,
              this.labelWidth, this.labelHeight);
          GfxUtil.drawImage(g, Resources.images[23],
              this.slideTargetX + this.labelOffsetX,
              this.bottomY + this.starOffsetY
                  + (this.labelHeight + this.labelGap) * r1 - this.labelHeight * r1);

        }
      }
    }

    // Shows the selected character's frame of image 16 in a one-frame clip just above the panel,
    // by raising the image selectedIndex frame heights.
    if (this.slideStartX > this.slideTargetX) {
      g.setClip(this.slideStartX + this.iconOffsetX,
          this.bottomY - this.barStepY, GfxUtil.imageSizes[16][0],
          GfxUtil.imageSizes[16][1] / 8);
      GfxUtil.drawImage(g, Resources.images[16],
          this.slideStartX + this.iconOffsetX,
          this.bottomY - this.barStepY - GfxUtil.imageSizes[16][1] / 8
              * this.selectedIndex);
      this.slideStartX -= 50;
    } else {

      g.setClip(this.slideTargetX + this.iconOffsetX,
          this.bottomY - this.barStepY, GfxUtil.imageSizes[16][0],
          GfxUtil.imageSizes[16][1] / 8);
      GfxUtil.drawImage(g, Resources.images[16],
          this.slideTargetX + this.iconOffsetX,
          this.bottomY - this.barStepY - GfxUtil.imageSizes[16][1] / 8
              * this.selectedIndex);
    }

    // The level bar appears only for characters that are not locked. Image 17 has five frames, and
    // frame stats[i][0] is shown, so levels 0..4 map to those frames.
    if (this.selectedIndex <= 3
        || this.selectedIndex > 3 && SkillManager.cooldowns[this.selectedIndex - 4] != -1) {

      if (this.slideStartX > this.slideTargetX) {
        g.setClip(this.slideStartX + this.barOffsetX, this.bottomY
            + this.barBaseY, GfxUtil.imageSizes[17][0],
            GfxUtil.imageSizes[17][1] / 5);
        GfxUtil.drawImage(g, Resources.images[17],
            this.slideStartX + this.barOffsetX, this.bottomY
                + this.barBaseY - GfxUtil.imageSizes[17][1] / 5
                * SkillManager.stats[this.selectedIndex][0]);
        this.slideStartX -= 50;
      } else {

        g.setClip(this.slideTargetX + this.barOffsetX, this.bottomY
            + this.barBaseY, GfxUtil.imageSizes[17][0],
            GfxUtil.imageSizes[17][1] / 5);
        GfxUtil.drawImage(g, Resources.images[17], this.slideTargetX
            + this.barOffsetX, this.bottomY + this.barBaseY
            - GfxUtil.imageSizes[17][1] / 5
            * SkillManager.stats[this.selectedIndex][0]);
      }
    }
    // All dialogs share the 220x100 box at (10,110), with text rows spaced fontHeight apart from
    // y=115; yellow (0xFFFF00) is used for the title lines and green (0x00FF00) for the current
    // total.
    if (this.dialogMode != 0) {
      g.setClip(10, 110, 220, 100);
      GfxUtil.drawStripes(g, 2, 7763574, 0, 10, 110, 220, 100);
      switch (this.dialogMode) {
      case 1:
        // Image 20 is drawn at lower left only when the cost is covered. Image 21 always sits at
        // lower right, and both are positioned using image 20's size.
        if (SkillManager.comboCount >= SkillManager.maxHp) {
          g.setClip(10, 110, 220, 100);
          g.setColor(16776960);
          g.setFont(GfxUtil.font);
          g.drawString(String.valueOf(this.tips[this.selectedIndex])
              + "升级", 15, 115, 0);

          g.setFont(GfxUtil.font);
          g.drawString("需要用" + SkillManager.maxHp
              + "番兑换", 15, 115 + GfxUtil.fontHeight, 0);

          g.setFont(GfxUtil.font);
          g.drawString("确定要升级吗？", 15,
              115 + (GfxUtil.fontHeight << 1), 0);

          g.setColor(65280);
          g.setFont(GfxUtil.font);
          g.drawString("当前番数：" + SkillManager.comboCount,
              15, 115 + GfxUtil.fontHeight * 3, 0);

          GfxUtil.drawImage(g, Resources.images[20], 15,
              210 - GfxUtil.imageSizes[20][1] - 5);
          GfxUtil.drawImage(g, Resources.images[21],
              230 - GfxUtil.imageSizes[20][0] - 5,
              210 - GfxUtil.imageSizes[20][1] - 5);
        } else {

          g.setClip(10, 110, 220, 100);
          g.setColor(16776960);
          g.setFont(GfxUtil.font);
          g.drawString(String.valueOf(this.tips[this.selectedIndex])
              + "升级", 15, 115, 0);

          g.setFont(GfxUtil.font);
          g.drawString("需要用" + SkillManager.maxHp
              + "番兑换", 15, 115 + GfxUtil.fontHeight, 0);

          g.setFont(GfxUtil.font);
          g.drawString("抱歉…现在还不能升级…", 15,
              115 + (GfxUtil.fontHeight << 1), 0);

          g.setColor(65280);
          g.setFont(GfxUtil.font);
          g.drawString("当前番数：" + SkillManager.comboCount,
              15, 115 + GfxUtil.fontHeight * 3, 0);

          GfxUtil.drawImage(g, Resources.images[21],
              230 - GfxUtil.imageSizes[20][0] - 5,
              210 - GfxUtil.imageSizes[20][1] - 5);
        }
        break;
      case 2:
        // Same layout as case 1, but the cost shown and checked is thresholds[selectedIndex - 4],
        // which is valid only for indices 4..7, the only ones mode 2 is opened for.
        if (SkillManager.comboCount >= SkillManager.thresholds[this.selectedIndex - 4]) {
          g.setClip(10, 110, 220, 100);
          g.setColor(16776960);
          g.setFont(GfxUtil.font);
          g.drawString(String.valueOf(this.tips[this.selectedIndex])
              + "解锁", 15, 115, 0);

          g.setFont(GfxUtil.font);
          g.drawString("需要用" + SkillManager.thresholds[this.selectedIndex - 4]
              + "番兑换", 15, 115 + GfxUtil.fontHeight, 0);

          g.setFont(GfxUtil.font);
          g.drawString("确定要解锁吗？", 15,
              115 + (GfxUtil.fontHeight << 1), 0);

          g.setColor(65280);
          g.setFont(GfxUtil.font);
          g.drawString("当前番数：" + SkillManager.comboCount,
              15, 115 + GfxUtil.fontHeight * 3, 0);

          GfxUtil.drawImage(g, Resources.images[20], 15,
              210 - GfxUtil.imageSizes[20][1] - 5);
          GfxUtil.drawImage(g, Resources.images[21],
              230 - GfxUtil.imageSizes[20][0] - 5,
              210 - GfxUtil.imageSizes[20][1] - 5);
        } else {

          g.setClip(10, 110, 220, 100);
          g.setColor(16776960);
          g.setFont(GfxUtil.font);
          g.drawString(String.valueOf(this.tips[this.selectedIndex])
              + "解锁", 15, 115, 0);

          g.setFont(GfxUtil.font);
          g.drawString("需要用" + SkillManager.thresholds[this.selectedIndex - 4]
              + "番兑换", 15, 115 + GfxUtil.fontHeight, 0);

          g.setFont(GfxUtil.font);
          g.drawString("抱歉…现在还不能解锁…", 15,
              115 + (GfxUtil.fontHeight << 1), 0);

          g.setColor(65280);
          g.setFont(GfxUtil.font);
          g.drawString("当前番数：" + SkillManager.comboCount,
              15, 115 + GfxUtil.fontHeight * 3, 0);

          GfxUtil.drawImage(g, Resources.images[21],
              230 - GfxUtil.imageSizes[20][0] - 5,
              210 - GfxUtil.imageSizes[20][1] - 5);
        }
        break;
      // Mode 3 and mode 4 are notices that show only a title line, a message line and the
      // lower-right image.
      case 3:
        g.setClip(10, 110, 220, 100);
        g.setColor(16776960);
        g.setFont(GfxUtil.font);
        g.drawString(this.tips[this.selectedIndex], 15, 115, 0);

        g.setFont(GfxUtil.font);
        g.drawString("已经是最高等级…", 15, 115 + GfxUtil.fontHeight, 0);

        GfxUtil.drawImage(g, Resources.images[21],
            230 - GfxUtil.imageSizes[20][0] - 5,
            210 - GfxUtil.imageSizes[20][1] - 5);
        break;
      case 4:
        g.setClip(10, 110, 220, 100);
        g.setColor(16776960);
        g.setFont(GfxUtil.font);
        g.drawString("人物" + this.tips[this.selectedIndex], 15, 115, 0);

        g.setFont(GfxUtil.font);
        g.drawString("还没有解锁…", 15, 115 + GfxUtil.fontHeight, 0);

        GfxUtil.drawImage(g, Resources.images[21],
            230 - GfxUtil.imageSizes[20][0] - 5,
            210 - GfxUtil.imageSizes[20][1] - 5);
        break;
      }
    }
    // Soft-key bars sit 5 pixels in from the bottom corners of a 240x320 screen, and each arrow
    // frame is half of image 18's width.
    int barW = GfxUtil.imageSizes[22][0];
    int barH = GfxUtil.imageSizes[22][1];
    int rightX = 240 - barW - 5;

    int barTop = 320 - barH - 5;
    int arrowW = GfxUtil.imageSizes[18][0] / 2;
    int arrowH = GfxUtil.imageSizes[18][1];
    int rightArrowX = rightX + (barW - arrowW) / 2;
    int leftArrowX = 5 + (barW - arrowW) / 2;
    int arrowY = barTop + (barH - (arrowH << 1)) / 2;
    // The soft-key bars and arrows are hidden while a dialog is open.
    if (this.dialogMode == 0) {

      g.setClip(rightX, barTop, barW, barH);
      GfxUtil.drawImage(g, Resources.images[22], rightX, barTop);
      // The clip is one arrow wide and two tall. The second draw, shifted left by arrowW + 1 and
      // down by arrowH, shows the image's right half in the lower slot.
      g.setClip(rightArrowX, arrowY, arrowW, arrowH << 1);
      GfxUtil.drawImage(g, Resources.images[21], rightArrowX, arrowY);

      GfxUtil.drawImage(g, Resources.images[21], rightArrowX - arrowW - 1, arrowY + arrowH);

      g.setClip(5, barTop, barW, barH);
      GfxUtil.drawImage(g, Resources.images[22], 5, barTop);

      // The left bar uses image 19 instead of 18 when the selected character is locked.
      if (this.selectedIndex > 3 && SkillManager.cooldowns[this.selectedIndex - 4] == -1) {
        g.setClip(leftArrowX, arrowY, arrowW, arrowH << 1);

        GfxUtil.drawImage(g, Resources.images[19], leftArrowX, arrowY);

        GfxUtil.drawImage(g, Resources.images[19], (leftArrowX - arrowW) - 1, arrowY + arrowH);
      } else {

        g.setClip(leftArrowX, arrowY, arrowW, arrowH << 1);

        GfxUtil.drawImage(g, Resources.images[18], leftArrowX, arrowY);

        GfxUtil.drawImage(g, Resources.images[18], (leftArrowX - arrowW) - 1, arrowY + arrowH);
      }
    }
  }
}
