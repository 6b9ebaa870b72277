/*
 * Shows a four-topic help menu, then a scrolling text page for the chosen topic, on a fixed
 * 320x240 screen. handleKey drives everything. In state 0 it moves the highlighted topic and
 * either opens its page or leaves the screen. In state 1 it shifts scrollOffset between scrollMin
 * and scrollMax. paint reads the same state, selectedIndex and scrollOffset to draw either the
 * menu or a clipped ten-line window of the page, with arrows showing which way more text lies.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpScreen2 extends BaseScreen {
  /**
   * Four pages indexed by selectedIndex 0 to 3. Each page's first string repeats the menu label
   * paint draws for that topic, and each string is passed as one line to GameDraw.drawStrings with
   * lineHeight spacing.
   */
  private String[][] helpTexts = {{"【游戏故事说明】", "", "仙界与魔界经过了长时", "间的争斗，终于各个身", "心疲惫，于是大家决定", "先休战一阵，他们商讨", "了一阵，决定用麻将的", "形式解决此事。本着友", "谊第一，比赛第二的原", "则来一场麻雀争霸赛，", "最终选出一届雀主，众", "神魔们听了齐声叫好！", "纷纷期待这一麻坛盛事", "的到来。"}, {"【游戏操作说明】", "", "游戏主菜单界面——", "按方向键上或方向键左", "或数字键2或数字键4：", "可使菜单跳转到上一选项", "按方向键下或方向键右", "或数字键6或数字键8键：", "可使菜单跳转到下一选项", "中心键或数字键5键：", "进入选定菜单选项", "", "选择游戏模式界面——", "按方向键上或数字键2键", "或方向键左或数字键4键：", "可以使麻将向上移动", "按方向键下或数字键8键：", "或方向键右或数字键6键：", "可以使麻将向下移动", "方向中键或数字键5键：", "确定", "右软键：", "返回上一级", "", "选择人物界面——", "方向键上或数字键2键：", "向上移动", "方向键左或数字键4键：", "向左移动", "方向键下或数字键8键：", "向下移动", "方向键右或数字键6键：", "向右移动", "方向中键或数字键5键：", "进入游戏", "左软键：", "人物升级、人物解锁", "右软键：", "返回上一级", "", "闯关模式大地图界面——", "左软键或方向中键", "或数字键5键：", "进入游戏", "右软键：", "返回选择模式界面", "", "游戏界面——", "方向键左或数字键4键：", "向左移动", "方向键下或数字键8键：", "向下移动", "方向键右或数字键6键：", "向右移动", "方向中键或数字键5键：", "确定", "数字键0或空格键：", "使用技能", "星号键：", "换消牌队列", "井号键：", "取消消牌队列", "", "游戏中菜单界面——", "按方向键上或数字键2键", "或方向键左或数字键4键：", "可以向上移动一个选项", "按方向键下或数字键8键", "或方向键右或数字键6键：", "可以向下移动一个选项", "方向中键或数字键5键：", "进入选中菜单选项", "右软键：", "返回游戏"}, {"【玩家技能说明】", "", "唐僧-【六道轮回】", "技能属性：", "主动技能", "技能描述", "重置牌池内所有麻将牌", "同时消掉两行麻将牌", "", "孙悟空-【乾坤重置】", "技能属性：", "主动技能", "技能描述：", "重置牌池内所有麻将牌", "", "猪八戒-【猪突猛进】", "技能属性：", "主动技能", "技能描述：", "重置牌池后两行麻将牌", "", "沙和尚-【天降豪雷】", "技能属性：", "主动技能", "技能描述：", "重置牌池后一行麻将牌", "", "白骨精-【变换自在】", "技能属性：", "主动技能", "技能描述：", "一局内牌池高度+1", "", "蜘蛛精-【鬼迷心窍】", "技能属性：", "被动技能", "技能描述：", "当任意列麻将牌即将到", "达牌池顶端时，自动消", "除两行麻将牌", "", "铁扇公主-【芭蕉宝扇】", "技能属性：", "主动技能", "技能描述：", "消除牌池后两行麻将牌", "", "牛魔王-【力托千斤】", "技能属性：", "主动技能", "技能描述：", "一定时间内落牌速度", "为最慢"}, {"【敌方技能说明】", "", "只有在困难模式下电脑", "才会发动技能", "", "【疾风迅雷】", "落牌速度大幅度变快，", "每局只发动一次", "", "【泰山压顶】", "牌池高度-2，如果之前", "码放的麻将牌已经超过", "降低后的牌池高度，会", "直接失败", "每局只发动一次", "", "【毁天灭地】", "毁掉本来可以消掉的麻", "将牌，随机发动……"}};
  /**
   * 0 while the topic menu is shown, 1 while a page is being read; handleKey and paint both branch
   * on it.
   */
  private byte state = 0;
  private byte selectedIndex = 0;
  private int listTop;
  /**
   * Y coordinate handed to drawStrings for the page's first line; larger values move the text down
   * and reveal earlier lines.
   */
  private int scrollOffset;
  private int lineHeight;
  private int columnWidth;
  private int columnX;
  private byte visibleLineCount;
  /**
   * Upper bound for scrollOffset, where the first line sits at the top of the clip window.
   */
  private int scrollMax;
  /**
   * Lower bound for scrollOffset, recomputed for the chosen page each time a page is opened.
   */
  private int scrollMin;
  private String[] backLabel;
  private String[] upArrow;
  private String[] downArrow;
  private int arrowWidth;
  private int arrowHeight;
  private int arrowX;
  private int leftArrowX;
  private int rightArrowX;
  private int arrowY;
  private MusicPlayer musicPlayer;

  /**
   * The label sits in the bottom-right corner, its x leaving room for two han characters.
   */
  private void drawBackButton(Graphics graphics) {
    GameDraw.drawStrings(graphics, backLabel, 0xffffff, 320 - (GameDraw.hanWidth << 1), 240 - GameDraw.fontHeight, GameDraw.fontHeight);
  }

  public HelpScreen2(GameCanvas game) {
    super(game);
    // All layout comes from font metrics. Because listTop and lineHeight both equal fontHeight,
    // setting scrollOffset to lineHeight elsewhere is the same as scrolling to the top.
    this.listTop = GameDraw.fontHeight;
    this.scrollOffset = this.listTop;
    this.lineHeight = GameDraw.fontHeight;
    this.columnWidth = GameDraw.hanWidth * 10;
    // Centers a ten-character column; for example, hanWidth 16 gives width 160 and x 80.
    this.columnX = (320 - this.columnWidth) / 2;
    this.visibleLineCount = 10;
    this.scrollMax = this.listTop;
    this.scrollMin = 0;
    this.backLabel = new String[]{"返回"};
    this.upArrow = new String[]{"\u2191"};
    this.downArrow = new String[]{"\u2193"};
    this.arrowWidth = GameDraw.hanWidth;
    this.arrowHeight = GameDraw.fontHeight;
    this.arrowX = (320 - this.arrowWidth) / 2;
    // In the middle of a page, two arrows are drawn one arrow width either side of the centered
    // slot.
    this.leftArrowX = this.arrowX - this.arrowWidth;
    this.rightArrowX = this.arrowX + this.arrowWidth;
    this.arrowY = 240 - this.arrowHeight;
    // Slot 1 of the screen table holds the MusicPlayer that this screen stops and restarts.
    this.musicPlayer = (MusicPlayer) game.screens.getScreen((byte) 1);
  }

  /**
   * Nothing changes per frame; all state moves in handleKey.
   */
  public final void update() {
  }

  public final void handleKey(int key) {
    if (this.state == 0) {
      // Up keys are -1 or the character codes for '2' and 't'; the index wraps from 0 to 3.
      if (key == -1 || key == 50 || key == 116) {
        this.selectedIndex--;
        if (this.selectedIndex < 0) {
          this.selectedIndex = 3;
        }
      }

      // Down keys are -2, '8' or 'b'; the index wraps from 3 to 0.
      if (key == -2 || key == 56 || key == 98) {
        this.selectedIndex++;
        if (this.selectedIndex > 3) {
          this.selectedIndex = 0;
        }
      }

      if (key == -5 || key == 53 || key == -6 || key == 103) {
        // Offset at which the page's last line ends at the bottom of the ten-line window. With
        // fontHeight 16 and the 14-line story page, 16 + (160 - 224) = -48, so the last line is
        // drawn at -48 + 13*16 = 160, inside the window spanning 16 to 176.
        this.scrollMin = this.listTop + (this.visibleLineCount * this.lineHeight - this.helpTexts[this.selectedIndex].length * this.lineHeight);
        this.state = 1;
        // Every page opens scrolled to its top.
        this.scrollOffset = this.lineHeight;
      }

      // Key -7 in the menu leaves the help screen and clears the selection, so the next visit
      // starts on the first topic.
      if (key == -7) {
        this.selectedIndex = 0;
        // loadTarget decides which screen the back key returns to.
        if (GameDraw.loadTarget == 4) {
          this.game.switchScreen((byte) 8);
          this.scrollOffset = this.lineHeight;
        } else {
          this.game.switchScreen((byte) 3);
          this.scrollOffset = this.lineHeight;
        }
      }
    }

    // This is not an else branch, so it also runs in the same call right after a page is opened.
    // The opening keys are not handled here, so nothing happens twice.
    if (this.state == 1) {
      if (key == -1 || key == 50 || key == 116) {
        // Up moves the text down to reveal earlier lines, stopping at the top.
        this.scrollOffset += this.lineHeight;
        if (this.scrollOffset > this.scrollMax) {
          this.scrollOffset = this.scrollMax;
        }
      }

      if (key == -2 || key == 56 || key == 98) {
        // Down reveals later lines, stopping once the last line reaches the window's bottom.
        this.scrollOffset -= this.lineHeight;
        if (this.scrollOffset < this.scrollMin) {
          this.scrollOffset = this.scrollMin;
        }
      }

      // Key -7 on a page returns to the menu and keeps selectedIndex, so the same topic stays
      // highlighted.
      if (key == -7) {
        this.state = 0;
        this.scrollOffset = this.lineHeight;
      }
    }
  }

  public final void keyReleased(int key) {
  }

  public final void paint(Graphics graphics) {
    graphics.setClip(0, 0, 320, 240);
    if (this.state == 0) {
      // Centers a block eight han characters wide and eight lines high; the four labels take every
      // other line of it.
      int centerX = (320 - (GameDraw.hanWidth << 3)) / 2;
      int centerY = (240 - (GameDraw.fontHeight << 3)) / 2;
      graphics.setColor(0xffffff);
      graphics.setFont(GameDraw.font);
      graphics.drawString("【游戏故事说明】", centerX, centerY, 0);
      graphics.drawString("【游戏操作说明】", centerX, centerY + (GameDraw.fontHeight << 1), 0);
      graphics.drawString("【玩家技能说明】", centerX, centerY + (GameDraw.fontHeight << 2), 0);
      graphics.drawString("【敌方技能说明】", centerX, centerY + (GameDraw.fontHeight * 6), 0);
      // The selected label is drawn again in magenta over its white copy.
      graphics.setColor(0xff00ff);
      if (this.selectedIndex == 0) {
        graphics.setFont(GameDraw.font);
        graphics.drawString("【游戏故事说明】", centerX, centerY, 0);
      } else if (this.selectedIndex == 1) {
        graphics.setFont(GameDraw.font);
        graphics.drawString("【游戏操作说明】", centerX, centerY + (GameDraw.fontHeight << 1), 0);
      } else if (this.selectedIndex == 2) {
        graphics.setFont(GameDraw.font);
        graphics.drawString("【玩家技能说明】", centerX, centerY + (GameDraw.fontHeight << 2), 0);
      } else if (this.selectedIndex == 3) {
        graphics.setFont(GameDraw.font);
        graphics.drawString("【敌方技能说明】", centerX, centerY + (GameDraw.fontHeight * 6), 0);
      }

      graphics.setColor(0xffffff);
      graphics.setFont(GameDraw.font);
      graphics.drawString("确定", 2, 240 - GameDraw.fontHeight, 0);
      this.drawBackButton(graphics);
    } else {
      this.drawBackButton(graphics);
      // At the top, a down arrow shows only when the page is longer than the window. At the
      // bottom, only an up arrow shows. In between, both show side by side.
      if (this.scrollOffset == this.scrollMax) {
        if (this.helpTexts[this.selectedIndex].length > this.visibleLineCount) {
          graphics.setClip(this.arrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
          GameDraw.drawStrings(graphics, this.downArrow, 0xffffff, this.arrowX, this.arrowY, this.arrowHeight);
        }
      } else if (this.scrollOffset == this.scrollMin) {
        graphics.setClip(this.arrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
        GameDraw.drawStrings(graphics, this.upArrow, 0xffffff, this.arrowX, this.arrowY, this.arrowHeight);
      } else {
        graphics.setClip(this.leftArrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
        GameDraw.drawStrings(graphics, this.upArrow, 0xffffff, this.leftArrowX, this.arrowY, this.arrowHeight);
        graphics.setClip(this.rightArrowX, this.arrowY, this.arrowWidth, this.arrowHeight);
        GameDraw.drawStrings(graphics, this.downArrow, 0xffffff, this.rightArrowX, this.arrowY, this.arrowHeight);
      }

      // Clips the page to the ten-line window, starting one pixel left of the column and one han
      // character wider than it.
      graphics.setClip(this.columnX - 1, this.listTop, this.columnWidth + GameDraw.hanWidth, this.lineHeight * this.visibleLineCount);
      GameDraw.drawStrings(graphics, this.helpTexts[this.selectedIndex], 0xffffff, this.columnX, this.scrollOffset, this.lineHeight);
    }
  }

  protected final void onPause() {
    // Sets the canvas-wide interrupted flag whether or not music is enabled.
    GameCanvas.interrupted = true;
    // Only playback stops. enabled is put back, so onResume still sees music on and starts names[2].
    if (this.musicPlayer.enabled) {
      this.musicPlayer.enabled = false;
      this.musicPlayer.stop();
      this.musicPlayer.enabled = true;
    }
  }

  protected final void onResume() {
    if (this.musicPlayer.enabled) {
      this.musicPlayer.play(this.musicPlayer.names[2], -1);
    }
  }
}
