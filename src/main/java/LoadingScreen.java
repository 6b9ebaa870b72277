/*
 * Runs a timed loading screen with a segmented progress bar, a random sprite row and a random hint
 * line. update is called once per tick. State 0 spends three ticks picking new random values.
 * State 1 then advances counter by one cell per tick, stopping the music and releasing or creating
 * one step of the Resources stacks chosen by GfxUtil.stateB. When counter passes cellCount, the
 * same stateB picks the next track on the shared TrackPlayer player, the final resets and the
 * screen to switch to. paint draws only in state 1 and reads counter to decide how many cells look
 * filled.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen {
    /**
     * 0 is the short randomising phase and 1 is the cell-by-cell loading phase; paint stays blank
     * while this is 0.
     */
    private byte state = 0;
    /**
     * Tick count within the current state: it reaches 3 in state 0, and in state 1 it is the
     * number of filled cells.
     */
    private byte counter = 0;
    private int originX;
    private int originY;
    /**
     * Cell size is one frame of sprites[0], treated as a sheet of 9 columns by 4 rows; it is kept
     * in a byte, so a frame larger than 127 pixels would not keep its value.
     */
    private byte cellWidth;
    private byte cellHeight;
    private byte cellGap = 2;
    private int imageWidth;
    private int imageHeight;
    private int imageX;
    private int imageY;
    private int cellCount = 9;
    /**
     * Row of the sprites[0] sheet shown in the cells, always 0 to 2.
     */
    private int lastSlotA = 0;
    /**
     * lastSlotB only ever reaches 0 to 2, so only the first three entries are drawn.
     */
    private int[] colors;
    private int lastSlotB = 0;
    /**
     * Indexed by lastSymbol (0 to 8); each entry is one or two lines handed to
     * GfxUtil.drawStrings.
     */
    private String[][] hints;
    private int lastSymbol = 0;
    /**
     * The screen registered under id 1, so track changes made here act on the one player that
     * screen holds.
     */
    private TrackPlayer music;

    public final void keyReleased(final int keyCode) {
    }

    public final void keyPressed(final int keyCode) {
    }

    public final void paint(final Graphics graphics) {
        if (state != 0) {
            GfxUtil.drawImage(graphics, Resources.sprites[1], imageX, imageY);
            // The text is white (0xFFFFFF), its x centres a run of ten character widths on the 240
            // pixel wide screen, and y is fixed at 180.
            GfxUtil.drawStrings(graphics, hints[lastSymbol], 16777215, (240 - GfxUtil.charWidth * 10) / 2, 180, GfxUtil.fontHeight);
            // filled part of the progress bar
            for (int i = 0; i < cellCount; ++i) {
                // The clip covers only the filled run of counter steps of cell plus gap, so the
                // white fill lands only in cells 0 to counter-1; for example, with cellWidth 20
                // and counter 4 the clip is 88 pixels wide.
                graphics.setClip(originX, originY, (cellWidth + cellGap) * counter, cellHeight);
                graphics.setColor(16777215);
                graphics.fillRoundRect(originX + (cellWidth + cellGap) * i, originY, cellWidth, cellHeight, 30, 5);
                // Replacing the clip with cell i alone lets the sprite show in every cell, not
                // just the filled ones; the unfilled cells are painted over by the second loop.
                graphics.setClip(originX + (cellWidth + cellGap) * i, originY, cellWidth, cellHeight);
                // Shifting left by cellWidth*i and up by cellHeight*lastSlotA puts sheet column i,
                // row lastSlotA inside cell i, nudged 1 pixel left and 2 pixels down.
                GfxUtil.drawImage(graphics, Resources.sprites[0], originX + (cellWidth + cellGap) * i - cellWidth * i - 1, originY - cellHeight * lastSlotA + 2);
            }
            // remaining part of the progress bar
            for (int j = 0; j < cellCount; ++j) {
                // The clip starts where the filled run ends, so every cell from counter onward is
                // covered by a rounded rect in colors[lastSlotB]; at counter 9 nothing is left to
                // cover.
                graphics.setClip(originX + (cellWidth + cellGap) * counter, originY, (cellWidth + cellGap) * cellCount, cellHeight);
                graphics.setColor(colors[lastSlotB]);
                graphics.fillRoundRect(originX + (cellWidth + cellGap) * j, originY, cellWidth, cellHeight, 30, 5);
            }
        }
    }

    public LoadingScreen(MainCanvas canvas) {
        super(canvas);
        // RGB values in the form Graphics.setColor takes.
        this.colors = new int[] { 65280, 16711935, 255, 7763574, 16711680, 16776960 };
        this.hints = new String[][] { { "\u6309\u30100\u3011\u952e\u53ef\u53d1\u52a8\u6280\u80fd" }, { "\u3010\u56f0\u96be\u3011\u6a21\u5f0f\u5f88\u96be\u7684\u2026" }, { "\u6bcf\u4e2a\u4eba\u7269\u7684\u6280\u80fd\u4e0d\u540c" }, { "\u3010\u56f0\u96be\u3011\u6a21\u5f0f\u4f1a\u83b7\u5f97", "\u66f4\u591a\u7684\u3010\u756a\u6570\u3011" }, { "\u83b7\u5f97\u7684\u3010\u756a\u6570\u3011\u7528\u5904", "\u5f88\u5927" }, { "\u590d\u6d3b\u9700\u8981\u7528\u3010\u756a\u6570\u3011", "\u5151\u6362" }, { "\u6ca1\u6709\u4f53\u529b\u5c31\u4e0d\u80fd\u7ee7\u7eed\u6e38", "\u620f\u4e86" }, { "\u5e73\u80e1\u662f\u4e0d\u4f1a\u83b7\u5f97", "\u3010\u756a\u6570\u3011\u7684" }, { "\u4eba\u7269\u6280\u80fd\u6bcf\u5c40\u53ea\u80fd\u53d1\u52a8", "\u4e00\u6b21" } };
        MainCanvas.soundOff = false;
        // The cast requires screen 1 to be a TrackPlayer; anything else there throws
        // ClassCastException during construction.
        music = (TrackPlayer) canvas.screenManager.getScreen((byte) 1);
        Resources.loadImages();
        Resources.resetStacks();
        imageWidth = GfxUtil.imageSizes[1][0];
        imageHeight = GfxUtil.imageSizes[1][1];
        // Centred horizontally; y places the image one image height above the vertical centre of
        // the 320 pixel tall screen.
        imageX = (240 - imageWidth) / 2;
        imageY = (320 - imageHeight) / 2 - imageHeight;
        cellWidth = (byte)(GfxUtil.imageSizes[0][0] / 9);
        cellHeight = (byte)(GfxUtil.imageSizes[0][1] / 4);
        // Centres the nine cells with their gaps: for example, a 180 pixel wide sheet gives
        // cellWidth 20, a bar 9*22 = 198 wide, and originX (240-198)/2 = 21.
        originX = (240 - (cellWidth + cellGap) * cellCount) / 2;
        // The bar's top sits two cell heights above the bottom edge.
        originY = 320 - (cellHeight << 1);
    }

    public final void update() {
        switch (state) {
            case 0: {
                // each new value differs from the previous one
                int lastSlotA;
                // Shifting right by one clears the sign bit, so the remainder is 0 to 2, and the
                // loop draws again until the value differs from the last one; since the field
                // starts at 0, the first pick is always 1 or 2.
                for (lastSlotA = (GfxUtil.random.nextInt() >>> 1) % 3; lastSlotA == this.lastSlotA; lastSlotA = (GfxUtil.random.nextInt() >>> 1) % 3) {}
                this.lastSlotA = lastSlotA;
                int lastSlotB;
                for (lastSlotB = (GfxUtil.random.nextInt() >>> 1) % 3; lastSlotB == this.lastSlotB; lastSlotB = (GfxUtil.random.nextInt() >>> 1) % 3) {}
                this.lastSlotB = lastSlotB;
                int lastSymbol;
                // Same scheme over the nine hints, giving 0 to 8.
                for (lastSymbol = (GfxUtil.random.nextInt() >>> 1) % 9; lastSymbol == this.lastSymbol; lastSymbol = (GfxUtil.random.nextInt() >>> 1) % 9) {}
                this.lastSymbol = lastSymbol;
                ++counter;
                // counter reaches 3 on the third call, then restarts at 0 so the loading phase
                // begins with an empty bar.
                if (counter > 2) {
                    state = 1;
                    counter = 0;
                }
                break;
            }
            case 1: {
                ++counter;
                // Ticks with counter 1 to 9 do one loading step and show that many filled cells;
                // the tick that reaches 10 performs the transition instead.
                if (counter > cellCount) {
                    switch (GfxUtil.stateB) {
                        case 0: {
                            if (music.enabled) {
                                // A loop count of -1 makes the MMAPI player repeat the track
                                // indefinitely.
                                music.playTrack(music.trackNames[1], -1);
                            }
                            Resources.resetA();
                            Resources.resetB();
                            Resources.resetC();
                            this.host.switchScreen((byte)2);
                            counter = 0;
                            state = 0;
                            break;
                        }
                        case 1: {
                            if (music.enabled) {
                                music.playTrack(music.trackNames[2], -1);
                            }
                            Resources.resetB();
                            Resources.resetC();
                            this.host.switchScreen((byte)3);
                            counter = 0;
                            state = 0;
                            break;
                        }
                        case 4: {
                            if (music.enabled) {
                                music.playTrack(music.trackNames[2], -1);
                            }
                            Resources.resetE();
                            // Both SkillManager.gold and SkillManager.lives receive the same
                            // value, computed from GfxUtil.flags[1].
                            SkillManager.gold = (SkillManager.lives = SkillManager.getScoreBonus(GfxUtil.flags[1]));
                            // Only stateA 1 or 2 switches screens; with any other value this
                            // screen stays active, and since counter and state still restart, the
                            // whole sequence runs again.
                            if (GfxUtil.stateA == 1) {
                                this.host.switchScreen((byte)8);
                            }
                            else if (GfxUtil.stateA == 2) {
                                this.host.switchScreen((byte)6);
                            }
                            counter = 0;
                            state = 0;
                            break;
                        }
                        case 5: {
                            if (music.enabled) {
                                music.playTrack(music.trackNames[2], -1);
                            }
                            Resources.resetF();
                            this.host.switchScreen((byte)7);
                            counter = 0;
                            state = 0;
                            break;
                        }
                        case 2: {
                            if (music.enabled) {
                                music.playTrack(music.trackNames[1], -1);
                            }
                            Resources.resetB();
                            Resources.resetC();
                            this.host.switchScreen((byte)4);
                            counter = 0;
                            state = 0;
                            break;
                        }
                        case 3: {
                            if (music.enabled) {
                                music.playTrack(music.trackNames[0], -1);
                            }
                            Resources.resetD();
                            this.host.switchScreen((byte)5);
                            counter = 0;
                            state = 0;
                            break;
                        }
                    }
                    break;
                }
                // Music is stopped on every loading tick, so the next track starts only at the
                // transition; stopTrack does nothing once the player has been released.
                music.stopTrack();
                // Each case looks at the top slot (index count-1) of its stacks and pops at most
                // one entry per stack per tick, so releasing is spread over the bar's ticks; once
                // the checked top slots are empty, it calls the spawn or finish step.
                switch (GfxUtil.stateB) {
                    case 0: {
                        if (Resources.stackA[Resources.countA - 1] != null) {
                            Resources.popA();
                            // Releasing stackA also clears screen 0 through the screen manager.
                            this.host.screenManager.clearScreen((byte)0);
                        }
                        if (Resources.stackA[Resources.countA - 1] == null && Resources.stackB[Resources.countB - 1] == null) {
                            Resources.spawnA();
                            Resources.spawnB();
                            Resources.spawnC();
                        }
                        break;
                    }
                    case 1: {
                        if (Resources.stackF[Resources.countF - 1] != null) {
                            Resources.popF();
                        }
                        if (Resources.stackF[Resources.countF - 1] == null && Resources.stackC[Resources.countC - 1] == null) {
                            Resources.spawnB();
                            Resources.spawnC();
                        }
                        break;
                    }
                    case 4: {
                        if (Resources.stackE[Resources.countE - 1] != null) {
                            Resources.popE();
                        }
                        if (Resources.stackE[Resources.countE - 1] == null && Resources.stackF[Resources.countF - 1] == null) {
                            Resources.finishEmpty();
                        }
                        break;
                    }
                    case 2: {
                        if (Resources.stackE[Resources.countE - 1] != null) {
                            Resources.popE();
                        }
                        if (Resources.stackF[Resources.countF - 1] != null) {
                            // popG runs before popF while stackF's top slot is still filled.
                            Resources.popG();
                            Resources.popF();
                        }
                        // Resources.icons, indexed by countD, is checked as a fourth stack
                        // alongside the two above.
                        if (Resources.stackE[Resources.countE - 1] == null && Resources.stackC[Resources.countC - 1] == null && Resources.icons[Resources.countD - 1] == null) {
                            Resources.spawnB();
                            Resources.spawnC();
                        }
                        break;
                    }
                    case 3: {
                        if (Resources.stackB[Resources.countB - 1] != null) {
                            Resources.popB();
                            this.host.screenManager.clearScreen((byte)2);
                        }
                        if (Resources.stackF[Resources.countF - 1] != null) {
                            Resources.popF();
                        }
                        if (Resources.stackC[Resources.countC - 1] != null) {
                            Resources.popC();
                        }
                        if (Resources.icons[Resources.countD - 1] != null) {
                            Resources.popD();
                        }
                        // finishAll runs only after all five checked top slots are empty.
                        if (Resources.stackF[Resources.countF - 1] == null && Resources.stackB[Resources.countB - 1] == null && Resources.stackC[Resources.countC - 1] == null && Resources.icons[Resources.countD - 1] == null && Resources.stackE[Resources.countE - 1] == null) {
                            Resources.finishAll();
                        }
                        break;
                    }
                    case 5: {
                        if (Resources.stackC[Resources.countC - 1] != null) {
                            Resources.popC();
                        }
                        if (Resources.icons[Resources.countD - 1] != null) {
                            Resources.popD();
                        }
                        // shuffle runs on every loading tick in this case, whether or not anything
                        // was popped above.
                        Resources.shuffle();
                        break;
                    }
                }
                break;
            }
        }
    }
}
