/*
 * Runs a three-item menu with a two-choice popup. keyPressed opens the popup for items 0 and 1, or
 * leaves at once for item 2. keyReleased moves the highlight and confirms or closes the popup.
 * paint reads mode, selection and subSelection to place the cursors. Choices are passed on through
 * GfxUtil.stateA, stateB and stateC before the switch to screen 12, and the whole layout is
 * computed once in the constructor from the sizes of Resources.icons.
 */
import javax.microedition.lcdui.Graphics;

public final class ModeScreen extends Screen {
    /**
     * 0 while browsing the three items, 1 while the popup is open.
     */
    private byte mode;
    private byte selection = 0;
    private byte subSelection = 0;
    private int itemWidth;
    private int itemHeight;
    private int column1X;
    private int row1Y;
    private int smallWidth;
    private int smallHeight;
    private int smallX;
    private int smallY;
    private int cursorWidth;
    private int cursorHeight;
    private int cursorX;
    private int cursorY;
    private byte iconWidth;
    private byte iconHeight;
    private int iconX;
    private int iconY;
    private byte buttonWidth;
    private byte buttonHalfHeight;
    private byte margin;
    private byte gap;
    private int buttonX;
    private int buttonY;
    private byte buttonStep;
    private int secondX;
    private int secondY;
    private int popupX;
    private int popupY;

    public final void update() {
    }

    public final void keyReleased(final int keyCode) {
        if (mode == 0) {
            // 50, 52, 56 and 54 are the MIDP codes of digit keys 2, 4, 8 and 6; selection wraps
            // from 0 to 2 and from 2 back to 0.
            if (keyCode == -1 || keyCode == -3 || keyCode == 50 || keyCode == 52) {
                this.selection--;
                if (this.selection < 0) {
                    this.selection = 2;
                }
            }
            if (keyCode == -2 || keyCode == -4 || keyCode == 56 || keyCode == 54) {
                this.selection++;
                if (this.selection > 2) {
                    this.selection = 0;
                }
            }
            if (keyCode == -7) {
                // Leaves for screen 3 only when the top slot of Resources.stackC is filled;
                // otherwise this key just keeps the menu in mode 0.
                if (Resources.stackC[Resources.countC - 1] != null) {
                    if (MenuRefresher.states[0] == 0) {
                        Sound.mode = 0;
                    }
                    else {
                        Sound.mode = 1;
                    }
                    this.host.switchScreen((byte)3);
                }
                this.mode = 0;
                this.subSelection = 0;
            }
        }
        // Checked after the mode 0 block, which never sets mode to 1, so one release is never
        // handled by both blocks.
        if (this.mode == 1) {
            if (keyCode == -1 || keyCode == -3 || keyCode == 50 || keyCode == 52) {
                this.subSelection = 0;
            }
            if (keyCode == -2 || keyCode == -4 || keyCode == 56 || keyCode == 54) {
                this.subSelection = 1;
            }
            // 53 is digit key 5. Only selections 0 and 1 can open the popup, so the switch covers
            // both; subSelection 0 maps to stateC 1 and subSelection 1 to stateC 2.
            if (keyCode == -5 || keyCode == 53) {
                switch (this.selection) {
                    case 0: {
                        GfxUtil.stateA = 1;
                        break;
                    }
                    case 1: {
                        GfxUtil.stateA = 2;
                        break;
                    }
                }
                if (this.subSelection == 0) {
                    GfxUtil.stateC = 1;
                }
                else {
                    GfxUtil.stateC = 2;
                }
                // Item 2 goes to the same screen 12 with stateB 5, so stateB is what tells the two
                // paths apart.
                GfxUtil.stateB = 3;
                this.host.switchScreen((byte)12);
                this.mode = 0;
                this.selection = 0;
                this.subSelection = 0;
            }
            if (keyCode == -7) {
                this.mode = 0;
                this.subSelection = 0;
            }
        }
    }

    public final void keyPressed(final int keyCode) {
        if (keyCode == -5 || keyCode == 53) {
            if (this.selection != 2) {
                this.mode = 1;
            }
            else {
                GfxUtil.stateB = 5;
                this.host.switchScreen((byte)12);
                this.mode = 0;
            }
        }
    }

    public final void paint(final Graphics graphics) {
        GfxUtil.drawImage(graphics, Resources.icons[0], 0, 0);
        for (int i = 0; i < 3; ++i) {
            // Rows are itemHeight+35 pixels apart.
            GfxUtil.drawImage(graphics, Resources.icons[1], this.column1X, this.row1Y + (this.itemHeight + 35) * i);
        }
        for (int j = 0; j < 3; ++j) {
            graphics.setClip(this.smallX, this.smallY + (this.itemHeight + 35) * j, this.smallWidth, this.smallHeight);
            // icons[3] holds three frames stacked vertically; moving the image up by smallHeight*j
            // shows frame j beside row j.
            GfxUtil.drawImage(graphics, Resources.icons[3], this.smallX, this.smallY + (this.itemHeight + 35) * j - this.smallHeight * j);
        }
        if (this.mode != 1) {
            graphics.setClip(this.cursorX, this.cursorY + (this.itemHeight + 35) * this.selection, this.cursorWidth, this.cursorHeight);
            GfxUtil.drawImage(graphics, Resources.icons[2], this.cursorX, this.cursorY + (this.itemHeight + 35) * this.selection);
        }
        if (this.mode == 1) {
            // The clip left over from the item frames would cut the overlay, so it is reset to the
            // full 240 by 320 screen first.
            graphics.setClip(0, 0, 240, 320);
            GfxUtil.drawTransparentRect(graphics, 0, 0, 240, 320, 0, 180);
            GfxUtil.drawImage(graphics, Resources.icons[6], this.popupX, this.popupY);
            for (byte b = 0; b < 2; ++b) {
                // icons[5] holds two frames of buttonHalfHeight each; row b shows frame b, and
                // rows are three half heights apart because buttonStep is twice the half height.
                graphics.setClip(this.buttonX, this.buttonY + (this.buttonHalfHeight + this.buttonStep) * b, this.buttonWidth, this.buttonHalfHeight);
                GfxUtil.drawImage(graphics, Resources.icons[5], this.buttonX, this.buttonY + (this.buttonHalfHeight + this.buttonStep) * b - this.buttonHalfHeight * b);
            }
            graphics.setClip(this.secondX, this.secondY + (this.buttonHalfHeight + this.buttonStep) * this.subSelection, this.cursorWidth, this.cursorHeight);
            GfxUtil.drawImage(graphics, Resources.icons[2], this.secondX, this.secondY + (this.buttonHalfHeight + this.buttonStep) * this.subSelection);
        }
    }

    public ModeScreen(final MainCanvas canvas) {
        super(canvas);
        // Sizes are read only here, so later changes to Resources.icons don't move the layout.
        this.itemWidth = GfxUtil.imageWidth(Resources.icons[1]);
        this.itemHeight = GfxUtil.imageHeight(Resources.icons[1]);
        // The item sits a third of the free width from the left, leaving room for the cursor drawn
        // right after it; for example, width 120 gives column1X 40 and cursorX 160.
        this.column1X = (240 - this.itemWidth) / 3;
        // Shift binds more loosely than addition, so this is (itemHeight+35)*2; for example,
        // itemHeight 40 gives row1Y (320-150)/2 = 85 and rows at 85, 160 and 235.
        this.row1Y = (320 - (this.itemHeight + 35 << 1)) / 2;
        this.smallWidth = GfxUtil.imageWidth(Resources.icons[3]);
        this.smallHeight = GfxUtil.imageHeight(Resources.icons[3]) / 3;
        this.smallX = (240 - this.smallWidth) / 3;
        this.smallY = this.row1Y + (this.itemHeight - this.smallHeight) / 2;
        this.cursorWidth = GfxUtil.imageWidth(Resources.icons[2]);
        this.cursorHeight = GfxUtil.imageHeight(Resources.icons[2]);
        this.cursorX = this.column1X + this.itemWidth;
        this.cursorY = this.row1Y - this.cursorHeight / 2;
        // Stored in bytes, so these icon sizes must stay below 128 to keep their value.
        this.iconWidth = (byte)GfxUtil.imageWidth(Resources.icons[4]);
        this.iconHeight = (byte)GfxUtil.imageHeight(Resources.icons[4]);
        this.iconX = (240 - this.iconWidth) / 2;
        this.iconY = (320 - this.iconHeight) / 2;
        this.buttonWidth = (byte)GfxUtil.imageWidth(Resources.icons[5]);
        this.buttonHalfHeight = (byte)(GfxUtil.imageHeight(Resources.icons[5]) / 2);
        this.margin = 5;
        this.gap = 8;
        // The buttons are placed from the centred icons[4] bounds, not from the popup image
        // icons[6].
        this.buttonX = this.margin + this.iconX;
        this.buttonY = this.gap + this.iconY - this.buttonHalfHeight;
        this.buttonStep = (byte)(this.buttonHalfHeight << 1);
        // The popup cursor sits a third of a button width to the right of the buttons, lifted by
        // half its own height like the menu cursor.
        this.secondX = this.buttonX + this.buttonWidth + this.buttonWidth / 3;
        this.secondY = this.buttonY - this.cursorHeight / 2;
        this.popupX = (240 - GfxUtil.imageWidth(Resources.icons[6])) / 2;
        this.popupY = (320 - GfxUtil.imageHeight(Resources.icons[6])) / 2;
        MainCanvas.soundOff = false;
    }
}
