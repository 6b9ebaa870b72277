/*
 * Lets the player turn game music on or off. menu.trackIndex doubles as the cursor, 0 for on and 1
 * for off: presses move it, releasing key -6 applies it, and key -7 leaves without applying.
 * Either way it returns to the mahjong screen when GraphicsUtil.flag is 1, otherwise to the main
 * screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends Screen 
{
	private MusicPlayer menu;
	private String[] musicLabel = {"游戏音乐："};
	private String[] openLabel = {"打开"};
	private String[] closeLabel = {"关闭"};
	private byte labelX = 50;
	private byte labelY = 30;
	/**
	 * Centers a two-character value: cjkWidth 12 gives (176 - 24) / 2 = 76.
	 */
	private byte valueX = (byte) ((176 - (GraphicsUtil.cjkWidth << 1)) / 2);

	public SettingsScreen(GameCanvas gameCanvas) {
		super(gameCanvas);
		menu = (MusicPlayer)gameCanvas.screens.getScreen(ScreenRegistry.MENU);
	}

	public final void update() {}

	public final void keyPressed(int keyCode)
	{
		if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
			menu.trackIndex = 0;
		}
		if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
			menu.trackIndex = 1;
		}
		if (keyCode == -7)
		{
			if (GraphicsUtil.flag == 1)
				game.showScreen(ScreenRegistry.MAHJONG);
			else {
				game.showScreen(ScreenRegistry.MAIN);
			}
			// Leaving without confirming resets the cursor to match the current enabled setting,
			// so the next visit starts on it.
			if (menu.enabled)
				menu.trackIndex = 0;
			else
				menu.trackIndex = 1;
		}
	}

	public final void keyReleased(int keyCode) {
		if (keyCode == -6)
			switch (menu.trackIndex) {
			case 0:
				menu.enabled = true;
				menu.playTrack(menu.tracks[0], -1);
				if (GraphicsUtil.flag == 1)
					game.showScreen(ScreenRegistry.MAHJONG);
				else {
					game.showScreen(ScreenRegistry.MAIN);
				}
				break;
			case 1:
				menu.enabled = false;
				menu.stopPlayer();
				if (GraphicsUtil.flag == 1)
					game.showScreen(ScreenRegistry.MAHJONG);
				else
					game.showScreen(ScreenRegistry.MAIN);
			}
	}

	public final void paint(Graphics graphics)
	{
		graphics.setClip(0, 0, 176, 208);
		GraphicsUtil.drawStrings(graphics, musicLabel, 0xffffff,
				labelX, labelY, GraphicsUtil.fontHeight);
		// The red bar sits vertically centered in the chosen row; with fontHeight 16 the on row is
		// at 62 and the bar at 62 + 5 = 67.
		if (menu.trackIndex == 0)
			GraphicsUtil.fillColorRect(graphics, 0xff0000, 63,
					labelY + (GraphicsUtil.fontHeight << 1) + ((GraphicsUtil.fontHeight - 5) / 2),
					50, 5);
		else if (menu.trackIndex == 1)
			GraphicsUtil.fillColorRect(graphics, 0xff0000, 63,
					labelY + (GraphicsUtil.fontHeight << 2) + ((GraphicsUtil.fontHeight - 5) / 2),
					50, 5);
		GraphicsUtil.drawOutlinedStrings(graphics, openLabel, 0, 0xffffff,
				valueX, labelY + (GraphicsUtil.fontHeight << 1), GraphicsUtil.fontHeight, 0);
		GraphicsUtil.drawOutlinedStrings(graphics, closeLabel, 0, 0xffffff,
				valueX, labelY + (GraphicsUtil.fontHeight << 2), GraphicsUtil.fontHeight, 0);
		String[] softLabels = { "确定", "返回" };
		// Only the first label fits this bottom-left clip.
		graphics.setClip(2, 208 - GraphicsUtil.fontHeight,
				GraphicsUtil.cjkWidth << 1, GraphicsUtil.fontHeight);
		GraphicsUtil.drawStrings(graphics, softLabels, 0xffffff,
				2, 208 - GraphicsUtil.fontHeight, GraphicsUtil.fontHeight);
		// The strings are drawn one line higher here, so the second label lands in this
		// bottom-right clip and the first is cut off.
		graphics.setClip(176 - (GraphicsUtil.cjkWidth << 1),
				208 - GraphicsUtil.fontHeight,
				GraphicsUtil.cjkWidth << 1, GraphicsUtil.fontHeight);
		GraphicsUtil.drawStrings(graphics, softLabels, 0xffffff,
				176 - (GraphicsUtil.cjkWidth << 1),
				208 - (GraphicsUtil.fontHeight << 1),
				GraphicsUtil.fontHeight);
	}

	public final void pause() {
		// enabled is restored after stopPlayer so the setting survives the pause.
		if (menu.enabled) {
			menu.enabled = false;
			menu.stopPlayer();
			menu.enabled = true;
		}
	}

	public final void playMusic() {
		if (menu.enabled)
			menu.playTrack(menu.tracks[0], -1);
	}
}
