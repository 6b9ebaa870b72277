/*
 * Shows a quit prompt built from three page images, with the quit button centred on a 176×208 area
 * and the cancel button at the bottom edge. Button sizes and positions are computed once, when the
 * screen is constructed, from ImageResources.pageImages. The two soft keys switch the game to
 * screen 2 or 7, and the music player taken from screen slot 1 is stopped on pause and replayed on
 * request.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 退出游戏确认界面
 * 提供退出和返回两个选项
 */
public final class QuitScreen extends Screen {
	/**
	 * Sizes come from pageImages when the object is built, so the page images should be loaded
	 * before this screen is created.
	 */
	private int quitButtonWidth = GraphicsUtil.imageWidth(ImageResources.pageImages[6]);
	private int quitButtonHeight = GraphicsUtil.imageHeight(ImageResources.pageImages[6]);
	/**
	 * Centres the button horizontally and vertically; for example, a width of 100 gives x = (176 −
	 * 100) / 2 = 38.
	 */
	private int quitButtonX = (176 - quitButtonWidth) / 2;
	private int quitButtonY = (208 - quitButtonHeight) / 2;
	
	private int cancelButtonWidth = GraphicsUtil.imageWidth(ImageResources.pageImages[7]);
	private int cancelButtonHeight = GraphicsUtil.imageHeight(ImageResources.pageImages[7]);
	private int cancelButtonX = (176 - cancelButtonWidth) / 2;
	/**
	 * Bottom-aligned: the button's lower edge sits on row 208.
	 */
	private int cancelButtonY = 208 - cancelButtonHeight;
	
	private MusicPlayer music;

	// 构造方法
	public QuitScreen(GameCanvas gameCanvas) {
		super(gameCanvas);
		// Screen slot 1 is cast to MusicPlayer, so that slot must hold one.
		this.music = (MusicPlayer) gameCanvas.screens.getScreen((byte) 1);
	}

	// 更新（空实现）
	public final void update() {
	}

	// 按键按下事件处理
	public final void keyPressed(int keyCode) {
		int key = keyCode;

		// 左软键：切换到界面 2
		if (key == -6) {
			this.game.showScreen((byte) 2);
		}
		// 右软键：切换到界面 7
		if (key == -7) {
			this.game.showScreen((byte) 7);
		}
	}

	// 按键释放事件处理
	public final void keyReleased(int keyCode) {
	}

	// 绘制界面
	public final void paint(Graphics g) {
		Graphics g1 = g;

		QuitScreen quitScreen = this;
		
		// Resets the clip to the full area so an earlier clip cannot cut off the images; the
		// background is drawn first so both buttons appear over it.
		g1.setClip(0, 0, 176, 208);
		
		// 绘制背景
		GraphicsUtil.drawImage(g1, ImageResources.pageImages[3], 0, 0);
		
		// 绘制退出按钮
		GraphicsUtil.drawImage(
			g1, 
			ImageResources.pageImages[6],
			quitScreen.quitButtonX, 
			quitScreen.quitButtonY
		);
		
		// 绘制取消按钮
		GraphicsUtil.drawImage(
			g1,
			ImageResources.pageImages[7],
			quitScreen.cancelButtonX,
			quitScreen.cancelButtonY
		);
	}

	// 暂停时停止音乐
	public final void pause() {
		if (this.music.enabled) {
			// The flag is cleared only for the stopPlayer call and then restored, so playMusic
			// will still start the track afterwards.
			this.music.enabled = false;
			this.music.stopPlayer();
			this.music.enabled = true;
		}
	}

	// 播放背景音乐
	public final void playMusic() {
		if (this.music.enabled) {
			this.music.playTrack(this.music.tracks[0], -1);
		}
	}
}
