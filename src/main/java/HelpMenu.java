/*
 * Shows a help screen with two modes: a list of four topics, and a scrolling page showing the
 * chosen topic's lines from helpTexts. keyReleased is the only place that changes mode,
 * selectedIndex and scrollY, and paint only reads them. On entering a page, minScrollY is worked
 * out from that topic's line count. paint then draws the lines from scrollY inside a clip window
 * of visibleLines rows below listTop, and picks the scroll arrows by comparing scrollY with baseY
 * and minScrollY.
 */
import javax.microedition.lcdui.Graphics;

// 帮助菜单类，包含游戏故事、操作说明、玩家技能、敌方技能等信息
public final class HelpMenu extends Screen {
    // 各帮助页的标签和内容
    private String[][] helpTexts = {
        { "【游戏故事说明】", "", "仙界与魔界经过了长时", "间的争斗，终于各个身", "心疲惫，于是大家决定", "先休战一阵，他们商讨", "了一阵，决定用麻将的", "形式解决此事。本着友", "谊第一，比赛第二的原", "则来一场麻雀争霸赛，", "最终选出一届雀主，众", "神魔们听了齐声叫好！", "纷纷期待这一麻坛盛事", "的到来。", "与国标麻", "将规则相比，在游戏中", "没有“杠”" },
        { "【游戏操作说明】", "", "游戏主菜单界面——", "按方向键上或方向键左", "或数字键2或数字键4：", "可使菜单转到上一选项", "按方向键下或方向键右", "或数字键6或数字键8键：", "可使菜单转到下一选项", "中心键或数字键5键：", "进入选定菜单选项", "", "选择游戏模式界面——", "按方向键上或数字键2键", "或方向键左或数字键4键", "可以使麻将向上移动", "按方向键下或数字键8键", "或方向键右或数字键6键：", "可以使麻将向下移动", "方向中键或数字键5键：", "确定", "右软键：", "返回上一级", "", "选择人物界面——", "方向键上或数字键2键：", "向上移动", "方向键左或数字键4键：", "向左移动", "方向键下或数字键8键：", "向下移动", "方向键右或数字键6键：", "向右移动", "方向中键或数字键5键：", "进入游戏", "左软键：", "人物升级、人物解锁", "右软键：", "返回上一级", "", "闯关模式大地图界面——", "左软键或方向中键", "或数字键5键：", "进入游戏", "右软键：", "返回选择模式界面", "", "游戏界面——", "方向键左或数字键4键：", "向左移动", "方向键下或数字键8键：", "向下移动", "方向键右或数字键6键：", "向右移动", "方向中键或数字键5键：", "确定", "数字键0：", "使用技能", "星号键：", "换消牌队列", "井号键：", "取消消牌队列", "", "游戏中菜单界面——", "按方向键上或数字键2键", "或方向键左或数字键4键：", "可向上移动一个选项", "按方向键下或数字键8键", "或方向键右或数字键6键：", "可向下移动一个选项", "方向中键或数字键5键：", "进入选中菜单选项", "右软键：", "返回游戏" },
        { "【玩家技能说明】", "", "唐僧-【六道轮回】", "技能属性：", "主动技能", "技能描述", "重置牌池内所有麻将牌", "同时消掉两行麻将牌", "", "孙悟空-【乾坤重置】", "技能属性：", "主动技能", "技能描述：", "重置牌池内所有麻将牌", "", "猪八戒-【猪突猛进】", "技能属性：", "主动技能", "技能描述：", "重置牌池后两行麻将牌", "", "沙和尚-【天降豪雷】", "技能属性：", "主动技能", "技能描述：", "重置牌池后一行麻将牌", "", "白骨精-【变换自在】", "技能属性：", "主动技能", "技能描述：", "一局内牌池高度+1", "", "蜘蛛精-【鬼迷心窍】", "技能属性：", "被动技能", "技能描述：", "当任意列麻将牌即将到", "达牌池顶端时，自动消", "除两行麻将牌", "", "铁扇公主-【芭蕉宝扇】", "技能属性：", "主动技能", "技能描述：", "消除牌池后两行麻将牌", "", "牛魔王-【力托千斤】", "技能属性：", "主动技能", "技能描述：", "一定时间内落牌速度", "为最慢" },
        { "【敌方技能说明】", "", "只有在困难模式下电脑", "才会发动技能", "", "【疾风迅雷】", "落牌速度大幅度变快，", "每局只发动一次", "", "【泰山压顶】", "牌池高度-2，如果之前", "码放的麻将牌已经超过", "降低后的牌池高度，会", "直接失败", "每局只发动一次", "", "【毁天灭地】", "毁掉本来可以消掉的麻", "将牌，随机发动……" }
    };
    // 当前模式：0=主菜单，1=详情
    private byte mode;
    // 当前选中的帮助项索引
    private byte selectedIndex;
    // 列表起始Y
    private int listTop;
    // 当前滚动Y
    private int scrollY;
    // 行高
    private int lineHeight;
    // 文本宽度
    private int textWidth;
    // 文本X坐标
    private int textX;
    // 可见行数
    private byte visibleLines;
    // 滚动基准Y
    private int baseY;
    // 最小滚动Y
    private int minScrollY;
    // 标签和箭头数组
    private String[] backLabel;
    /**
     * Each is a single-element array so it can go through GfxUtil.drawStrings like the back label.
     */
    private String[] upArrow;
    private String[] downArrow;
    /**
     * An arrow cell is one character wide and one font row high.
     */
    private int arrowWidth;
    private int arrowHeight;
    /**
     * leftArrowX is the centred cell, used when only one arrow is shown. upArrowX and downArrowX
     * are the cells just left and right of it, used when both arrows show.
     */
    private int leftArrowX;
    private int upArrowX;
    private int downArrowX;
    /**
     * Arrows sit on the bottom font row, the same row as the back label.
     */
    private int arrowY;

    // 绘制“返回”按钮文字
    private void drawBackButton(Graphics g) {
        // Draws in white, two character widths in from the right edge, on the bottom font row of
        // the 240x320 screen.
        GfxUtil.drawStrings(g, backLabel, 16777215, 240 - (GfxUtil.charWidth << 1), 320 - GfxUtil.fontHeight, GfxUtil.fontHeight);
    }

    // 构造函数，初始化变量
    public HelpMenu(MainCanvas canvas) {
        super(canvas);
        this.mode = 0;
        this.selectedIndex = 0;
        this.listTop = GfxUtil.fontHeight;
        this.scrollY = this.listTop;
        this.lineHeight = GfxUtil.fontHeight;
        // The text column is ten characters wide and centred. For example, with charWidth 12,
        // textWidth is 120 and textX is (240-120)/2 = 60.
        this.textWidth = GfxUtil.charWidth * 10;
        this.textX = (240 - this.textWidth) / 2;
        this.visibleLines = 14;
        this.baseY = this.listTop;
        this.backLabel = new String[]{"返回"};
        this.upArrow = new String[]{"↑"};
        this.downArrow = new String[]{"↓"};
        this.arrowWidth = GfxUtil.charWidth;
        this.arrowHeight = GfxUtil.fontHeight;
        this.leftArrowX = (240 - this.arrowWidth) / 2;
        this.upArrowX = this.leftArrowX - this.arrowWidth;
        this.downArrowX = this.leftArrowX + this.arrowWidth;
        this.arrowY = 320 - this.arrowHeight;
        MainCanvas.soundOff = false;
    }

    // 每帧更新（空实现）
    public final void update() {
    }

    // 按键释放事件处理，实现主菜单与详情页的滚动与返回逻辑
    public final void keyReleased(int keyCode) {
        if (this.mode == 0) {
            if (keyCode == -1 || keyCode == 50) {
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 3;
                }
            }
            if (keyCode == -2 || keyCode == 56) {
                this.selectedIndex++;
                if (this.selectedIndex > 3) {
                    this.selectedIndex = 0;
                }
            }
            if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
                // Lets the last line end at the bottom of the window: listTop + (visibleLines -
                // lines) * lineHeight. For the 19-line enemy topic with a lineHeight of 16, that
                // is 16 + (14-19)*16 = -64. The last line then starts at -64 + 18*16 = 224, and
                // the window ends at 16 + 14*16 = 240.
                this.minScrollY = this.listTop + (this.visibleLines * this.lineHeight - this.helpTexts[this.selectedIndex].length * this.lineHeight);
                this.mode = 1;
                // lineHeight and listTop are both fontHeight, so this equals baseY and the page
                // opens at its top.
                this.scrollY = this.lineHeight;
            }
            // Leaves the help screen and resets the selection. The target screen depends on
            // GfxUtil.stateB.
            if (keyCode == -7) {
                this.selectedIndex = 0;
                if (GfxUtil.stateB == 4) {
                    this.host.switchScreen((byte) 8);
                    this.scrollY = this.lineHeight;
                } else {
                    this.host.switchScreen((byte) 3);
                    this.scrollY = this.lineHeight;
                }
            }
        }
        // This is not an else branch, so a key that has just set mode to 1 is checked again here.
        // The entry keys -5, 53 and -6 match no detail-page key, so nothing else happens.
        // Likewise, -7 here returns to the list without leaving, because the list block has
        // already run.
        if (this.mode == 1) {
            if (keyCode == -1 || keyCode == 50) {
                // Moving up raises scrollY, which shifts the text down. It is capped at baseY,
                // where the first line sits at listTop.
                this.scrollY += this.lineHeight;
                if (this.scrollY > this.baseY) {
                    this.scrollY = this.baseY;
                }
            }
            if (keyCode == -2 || keyCode == 56) {
                // Moving down lowers scrollY one row at a time, never below minScrollY.
                this.scrollY -= this.lineHeight;
                if (this.scrollY < this.minScrollY) {
                    this.scrollY = this.minScrollY;
                }
            }
            if (keyCode == -7) {
                this.mode = 0;
                this.scrollY = this.lineHeight;
            }
        }
    }

    // 按键按下事件处理（未实现）
    public final void keyPressed(int keyCode) {
    }

    // 绘制界面，包括主菜单和详情页
    public final void paint(Graphics g) {
        // Resets the clip to the full screen, since the detail page leaves a narrowed clip from
        // its last draw.
        g.setClip(0, 0, 240, 320);
        if (this.mode == 0) {
            // Centres a block eight characters wide (each title is eight characters) and eight
            // rows high. The four titles sit on rows 0, 2, 4 and 6.
            int x = (240 - (GfxUtil.charWidth << 3)) / 2;
            int y = (320 - (GfxUtil.fontHeight << 3)) / 2;
            g.setColor(16777215);
            g.setFont(GfxUtil.font);
            g.drawString("【游戏故事说明】", x, y, 0);
            g.drawString("【游戏操作说明】", x, y + (GfxUtil.fontHeight << 1), 0);
            g.drawString("【玩家技能说明】", x, y + (GfxUtil.fontHeight << 2), 0);
            g.drawString("【敌方技能说明】", x, y + (GfxUtil.fontHeight * 6), 0);
            // Draws the selected title again over its white copy in 16711935 (0xFF00FF) to
            // highlight it.
            g.setColor(16711935);
            if (this.selectedIndex == 0) {
                g.setFont(GfxUtil.font);
                g.drawString("【游戏故事说明】", x, y, 0);
            } else if (this.selectedIndex == 1) {
                g.setFont(GfxUtil.font);
                g.drawString("【游戏操作说明】", x, y + (GfxUtil.fontHeight << 1), 0);
            } else if (this.selectedIndex == 2) {
                g.setFont(GfxUtil.font);
                g.drawString("【玩家技能说明】", x, y + (GfxUtil.fontHeight << 2), 0);
            } else if (this.selectedIndex == 3) {
                g.setFont(GfxUtil.font);
                g.drawString("【敌方技能说明】", x, y + (GfxUtil.fontHeight * 6), 0);
            }
            g.setColor(16777215);
            g.setFont(GfxUtil.font);
            // Labels the bottom-left corner with the confirm text.
            g.drawString("确定", 2, 320 - GfxUtil.fontHeight, 0);
            drawBackButton(g);
        } else {
            drawBackButton(g);
            // At the top, a down arrow shows only if the topic has more lines than fit. At the
            // bottom, only an up arrow shows. In between, both show side by side. Because baseY is
            // tested first, a topic of exactly visibleLines lines shows no arrow.
            if (this.scrollY == this.baseY) {
                if (this.helpTexts[this.selectedIndex].length > this.visibleLines) {
                    g.setClip(this.leftArrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
                    GfxUtil.drawStrings(g, this.downArrow, 16777215, this.leftArrowX, this.arrowY, this.arrowHeight);
                }
            } else if (this.scrollY == this.minScrollY) {
                g.setClip(this.leftArrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
                GfxUtil.drawStrings(g, this.upArrow, 16777215, this.leftArrowX, this.arrowY, this.arrowHeight);
            } else {
                g.setClip(this.upArrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
                GfxUtil.drawStrings(g, this.upArrow, 16777215, this.upArrowX, this.arrowY, this.arrowHeight);
                g.setClip(this.downArrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
                GfxUtil.drawStrings(g, this.downArrow, 16777215, this.downArrowX, this.arrowY, this.arrowHeight);
            }
            // Clips the text to visibleLines rows from listTop, with one pixel of left margin and
            // one extra character width. Lines scrolled above or below the window are therefore
            // hidden.
            g.setClip(this.textX - 1, this.listTop, this.textWidth + GfxUtil.charWidth, this.lineHeight * this.visibleLines);
            GfxUtil.drawStrings(g, this.helpTexts[this.selectedIndex], 16777215, this.textX, this.scrollY, this.lineHeight);
        }
    }
}
