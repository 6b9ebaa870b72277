import javax.microedition.lcdui.Graphics;

// 启动画面类，继承自Screen，负责显示游戏启动时的画面
public final class SplashScreen extends BaseScreen {
    // 启动画面中第一张图片的宽度、高度及其X、Y坐标
    private int image1Width = GameDraw.getImageWidth(GameImages.menuImages[13]);
    private int image1Height = GameDraw.getImageHeight(GameImages.menuImages[13]);
    /**
     * Field initialisers read GameImages.menuImages, so images 13 and 14 must be loaded before this
     * screen is built. The first image is centred, and the second is centred horizontally and
     * bottom-aligned.
     */
    private int image1X = (320 - image1Width) / 2;
    private int image1Y = (240 - image1Height) / 2;

    // 启动画面中第二张图片的宽度、高度及其X、Y坐标
    private int image2Width = GameDraw.getImageWidth(GameImages.menuImages[14]);
    private int image2Height = GameDraw.getImageHeight(GameImages.menuImages[14]);
    private int image2X = (320 - image2Width) / 2;
    private int image2Y = 240 - image2Height;

    // 构造函数，初始化启动画面
    public SplashScreen(GameCanvas canvas) {
        super(canvas);
    }

    // 每帧更新逻辑（启动画面无需更新）
    public final void update() {
    }

    // 按键释放事件处理，根据左右软键切换界面
    public final void keyReleased(int keyCode) {
        // Both soft keys are checked independently, and each leads to a different screen.
        if (keyCode == -6) {
            this.game.switchScreen((byte) 3);
        }
        if (keyCode == -7) {
            this.game.switchScreen((byte) 16);
        }
    }

    // 按键按下事件处理（启动画面无需处理）
    public final void handleKey(int keyCode) {
    }

    // 绘制启动画面
    public final void paint(Graphics g) {
        g.setClip(0, 0, 320, 240);
        // The background is drawn first so both images appear over it.
        GameDraw.drawImage(g, GameImages.menuImages[10], 0, 0); // 绘制背景图
        GameDraw.drawImage(g, GameImages.menuImages[13], this.image1X, this.image1Y); // 绘制第一张图片
        GameDraw.drawImage(g, GameImages.menuImages[14], this.image2X, this.image2Y); // 绘制第二张图片
    }

    protected final void onPause() {
        ((MusicPlayer) this.game.screens.getScreen((byte) 1)).hold();
    }

    protected final void onResume() {
        ((MusicPlayer) this.game.screens.getScreen((byte) 1)).resume();
    }
}
