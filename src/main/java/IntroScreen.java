/*
 * Intro screen with two states. In state 0, update advances frameCounter through a scripted
 * sequence of frames 0–27, and paint chooses each frame's picture and sets GameDraw.frameDelay for
 * it. Once the counter passes lastFrame, the delay goes back to 65 and state 1 begins. State 1
 * shows the credits scene, an animated wheel and a blinking prompt, and re-reads the save record
 * on every update. Releasing the confirm key loads the menu images, picks the menu selection from
 * the save data and switches to screen 3. The music player is the screen at index 1, and pause and
 * resume stop and restart it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class IntroScreen extends BaseScreen {
	private byte state = 0;
	private byte frameCounter = 0;
	private String[] promptText = { "请按“5”键继续" };

	/**
	 * Centers a 7-glyph prompt on the 320-pixel width.
	 */
	private int promptWidth = GameDraw.hanWidth * 7;
	private int promptX = (320 - promptWidth) / 2;
	private int promptY = 240 - GameDraw.fontHeight;
	private byte blinkTimer = 0;

	private int logoWidth = GameDraw.getImageWidth(GameImages.peopleImages[8]);
	private int logoHeight = GameDraw.getImageHeight(GameImages.peopleImages[8]);
	/**
	 * Centers image 8 in the left and right 160-pixel halves; for a 60-pixel width that gives 50
	 * and 210.
	 */
	private int[] buttonXs = { (160 - logoWidth) / 2,
			160 + (160 - logoWidth) / 2 };
	private int buttonY = 240 - logoHeight - 30;

	private int titleWidth = GameDraw.getImageWidth(GameImages.peopleImages[9]);
	private int titleHeight = GameDraw
			.getImageHeight(GameImages.peopleImages[9]);
	private int titleX = (320 - titleWidth) / 2;
	/**
	 * For an even height this works out to height/2; for example, a height of 100 gives 120 − 70 =
	 * 50.
	 */
	private int titleY = 120 - (240 - titleHeight) / 2;

	/**
	 * Offsets from the title origin of the two black bars painted over the title in frames 9–15.
	 * barWidth and barHeight are used as the widths of the first and second bar.
	 */
	private int titleOffsetX = 47;
	private int titleOffsetX2 = 60;
	private byte titleOffsetY = 26;
	private byte titleOffsetY2 = 29;
	private byte barWidth = 9;
	private byte barHeight = 6;
	/**
	 * Bar heights for frames 13, 14 and 15, so the covering bars shrink from 4 pixels to 2 and
	 * then vanish.
	 */
	private byte[] shrinkHeights = { 4, 2, 0 };

	private byte panelWidth = 79;
	private byte panelWidth2 = 64;
	private byte panelWidth3 = 62;

	/**
	 * All three panel frames are clipped at panelX. Shifting where image 10 is drawn picks which
	 * horizontal slice shows. With panelX 120, panelX2 is 41 and panelX3 is −23, which exposes
	 * image columns 0–78, 79–142 and 143–204.
	 */
	private int panelX = (320 - panelWidth) / 2;
	private int panelX2 = panelX - panelWidth;
	private int panelX3 = panelX - panelWidth - panelWidth2;

	/**
	 * Centers image 1 in the left half. creditsY equals 120 for an even image height; for example,
	 * a height of 80 gives 80 + 40.
	 */
	private int creditsX = (160 - GameDraw
			.getImageWidth(GameImages.peopleImages[1])) / 2;
	private int creditsY = (240 - GameDraw
			.getImageHeight(GameImages.peopleImages[1]))
			/ 2
			+ GameDraw.getImageHeight(GameImages.peopleImages[1]) / 2;

	/**
	 * Image 12 holds three cells side by side, so one cell is a third of its width.
	 */
	private int wheelWidth = GameDraw
			.getImageWidth(GameImages.peopleImages[12]) / 3;
	private int wheelHeight = GameDraw
			.getImageHeight(GameImages.peopleImages[12]);
	private int wheelX = 160 + (160 - wheelWidth) / 2 - 10;
	private int wheelY = 15;
	private byte wheelFrame = 0;
	/**
	 * Index of the last scripted frame; update leaves state 0 once frameCounter goes above it.
	 */
	private byte lastFrame = 27;

	private MusicPlayer sound;

	/**
	 * Slot 0 draws image 8 as it is, and slot 1 draws it mirrored. Any other value draws nothing.
	 */
	private void drawButton(Graphics g, byte button) {
		switch (button) {
		case 0:
			g.setClip(buttonXs[button], buttonY, logoWidth, logoHeight);
			GameDraw.drawImage(g, GameImages.peopleImages[8], buttonXs[button],
					buttonY);
			break;
		case 1:
			g.setClip(buttonXs[button], buttonY, logoWidth, logoHeight);
			GameDraw.drawImageRegion(g, GameImages.peopleImages[8], 0, 0,
					logoWidth, logoHeight, Sprite.TRANS_MIRROR, buttonXs[button],
					buttonY);
			break;
		}
	}

	private void drawTitle(Graphics g) {
		g.setClip(titleX, titleY, titleWidth, titleHeight);
		GameDraw.drawImage(g, GameImages.peopleImages[9], titleX, titleY);
	}

	private void drawPanel(Graphics g, byte panel) {
		switch (panel) {
		case 0:
			g.setClip(panelX, 0, panelWidth, 240);
			GameDraw.drawImage(g, GameImages.peopleImages[10], panelX, 0);
			break;
		case 1:
			g.setClip(panelX, 0, panelWidth2, 240);
			GameDraw.drawImage(g, GameImages.peopleImages[10], panelX2, 0);
			break;
		case 2:
			g.setClip(panelX, 0, panelWidth3, 240);
			GameDraw.drawImage(g, GameImages.peopleImages[10], panelX3, 0);
			break;
		}
	}

	private static void drawBackdrop(Graphics g) {
		g.setClip(0, 0, 320, 240);
		GameDraw.drawImage(g, GameImages.peopleImages[11], 0, 0);
	}

	/**
	 * Lays out people images 0–7 relative to creditsX and y, with image 7 mirrored. Image 1 is
	 * clipped to 5/6 of its width. Image 3 is then drawn again through a fixed 11×20 clip so that
	 * a piece of it lands on top of image 1.
	 */
	private void drawCredits(Graphics g, int y) {
		g.setClip(0, 0, 320, 240);
		GameDraw.drawImageRegion(g, GameImages.peopleImages[7], 0, 0,
				GameDraw.getImageWidth(GameImages.peopleImages[7]),
				GameDraw.getImageHeight(GameImages.peopleImages[7]),
				Sprite.TRANS_MIRROR, creditsX, y
						- GameDraw.getImageHeight(GameImages.peopleImages[5])
						- 10);
		GameDraw.drawImage(g, GameImages.peopleImages[6], creditsX
				+ GameDraw.getImageWidth(GameImages.peopleImages[0]) + 10, y
				- GameDraw.getImageHeight(GameImages.peopleImages[5]) + 10);
		GameDraw.drawImage(
				g,
				GameImages.peopleImages[5],
				creditsX
						+ GameDraw.getImageWidth(GameImages.peopleImages[0])
						* 3 / 2 + 3,
				y - GameDraw.getImageHeight(GameImages.peopleImages[5]) / 2
						+ 12);
		GameDraw.drawImage(g, GameImages.peopleImages[4],
				creditsX + 6,
				y - GameDraw.getImageHeight(GameImages.peopleImages[4]) / 2);
		GameDraw.drawImage(g, GameImages.peopleImages[0], creditsX
				+ GameDraw.getImageWidth(GameImages.peopleImages[0]) - 10, y
				- GameDraw.getImageHeight(GameImages.peopleImages[0]) / 2 + 5);
		GameDraw.drawImage(g, GameImages.peopleImages[2], creditsX
				- GameDraw.getImageWidth(GameImages.peopleImages[2]) / 2 + 5, y
				- GameDraw.getImageHeight(GameImages.peopleImages[2]) / 8);
		GameDraw.drawImage(
				g,
				GameImages.peopleImages[3],
				creditsX
						+ GameDraw.getImageWidth(GameImages.peopleImages[0])
						/ 2
						+ GameDraw.getImageWidth(GameImages.peopleImages[3])
						/ 2 - 10, y + 10);
		g.setClip(creditsX, y,
				GameDraw.getImageWidth(GameImages.peopleImages[1]) / 6 * 5,
				GameDraw.getImageHeight(GameImages.peopleImages[1]));
		GameDraw.drawImage(g, GameImages.peopleImages[1], creditsX, y);
		g.setClip(153, 207, 11, 20);
		GameDraw.drawImage(
				g,
				GameImages.peopleImages[3],
				creditsX
						+ GameDraw.getImageWidth(GameImages.peopleImages[0])
						/ 2
						+ GameDraw.getImageWidth(GameImages.peopleImages[3])
						/ 2 - 10, y + 10);
	}

	/**
	 * Screen 1 must already exist and be a MusicPlayer, or the cast fails.
	 */
	public IntroScreen(GameCanvas canvas) {
		super(canvas);
		this.sound = (MusicPlayer) canvas.screens.getScreen( (byte) 1);
	}

	public final void update() {
		switch (this.state) {
		case 0:
			++this.frameCounter;
			// The state switch returns before break, so frame 28 is never painted by the state-0
			// script.
			if (this.frameCounter > this.lastFrame) {
				GameDraw.frameDelay = 65;
				this.state = 1;
				return;
			}
			break;
		case 1:
			SaveLoadScreen.readRecord();
			++this.blinkTimer;
			// Cycles through 0–10; paint shows the prompt only while it is below 5, which is 5 of
			// every 11 updates.
			if (this.blinkTimer > 10) {
				this.blinkTimer = 0;
			}
			break;
		}
	}

	public final void handleKey(int keyCode) {

	}

	public final void keyReleased(int keyCode) {

		// 53 is the character code of '5', matching the prompt text. Keys are ignored until the
		// intro script has finished.
		if (this.state == 1 && (keyCode == -5 || keyCode == 53 || keyCode == 103)) {
			GameImages.loadMenu();
			// The switch happens only if the last menu image loaded. Saved data with slot 0 equal
			// to zero preselects menu entry 0, otherwise entry 1. The people images are freed and
			// music starts either way.
			if (GameImages.menuImages[GameImages.menuCount - 1] != null) {
				if (SaveLoadScreen.saveData[0] == 0) {
					MenuScreen2.selectedIndex = 0;
				} else {
					MenuScreen2.selectedIndex = 1;
				}
				this.game.switchScreen( (byte) 3);
			}
			GameImages.freePeople();
			if (this.sound.enabled) {
				this.sound.play(this.sound.names[2], -1);
			}
		}
	}

	public final void paint(Graphics g) {
		switch (this.state) {
		case 0:
			// Set before the frame switch, so any frame that does not override it runs at 150.
			GameDraw.frameDelay = 150;
			switch (this.frameCounter) {
			case 0:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 1:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawButton(g, (byte) 0);
				// The black 28×24 box covers part of the button image at a fixed offset. The same
				// cover is repeated on the frames that show that button.
				GameDraw.fillRect(g, 0, buttonXs[0] + 9, buttonY + 25, 28,
						24);
				return;
			case 2:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 3:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawButton(g, (byte) 0);
				GameDraw.fillRect(g, 0, buttonXs[0] + 9, buttonY + 25, 28,
						24);
				return;
			case 4:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 5:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawButton(g, (byte) 1);
				GameDraw.fillRect(g, 0, buttonXs[1] + 7, buttonY + 25, 28,
						24);
				return;
			case 6:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 7:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawButton(g, (byte) 1);
				GameDraw.fillRect(g, 0, buttonXs[1] + 7, buttonY + 25, 28,
						24);
				return;
			case 8:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 9:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawButton(g, (byte) 0);
				GameDraw.fillRect(g, 0, buttonXs[0] + 9, buttonY + 25, 28,
						24);
				this.drawButton(g, (byte) 1);
				GameDraw.fillRect(g, 0, buttonXs[1] + 7, buttonY + 25, 28,
						24);
				this.drawTitle(g);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX, titleY + titleOffsetY, 26,
						10);
				return;
			case 10:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 11:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 12:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawButton(g, (byte) 0);
				GameDraw.fillRect(g, 0, buttonXs[0] + 9, buttonY + 25, 28,
						24);
				this.drawButton(g, (byte) 1);
				GameDraw.fillRect(g, 0, buttonXs[1] + 7, buttonY + 25, 28,
						24);
				this.drawTitle(g);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX, titleY + titleOffsetY, 26,
						10);
				return;
			case 13:
				// Frames 13–15 slow to 250 and redraw the title with the covering bars cut to each
				// shrinkHeights value in turn.
				GameDraw.frameDelay = 250;
				this.drawTitle(g);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX, titleY + titleOffsetY,
						barWidth,
						this.shrinkHeights[0]);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX2, titleY + titleOffsetY2,
						barHeight,
						this.shrinkHeights[0]);
				return;
			case 14:
				GameDraw.frameDelay = 250;
				this.drawTitle(g);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX, titleY + titleOffsetY,
						barWidth,
						this.shrinkHeights[1]);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX2, titleY + titleOffsetY2,
						barHeight,
						this.shrinkHeights[1]);
				return;
			case 15:
				GameDraw.frameDelay = 250;
				this.drawTitle(g);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX, titleY + titleOffsetY,
						barWidth,
						this.shrinkHeights[2]);
				GameDraw.fillRect(g, 0,
						titleX + titleOffsetX2, titleY + titleOffsetY2,
						barHeight,
						this.shrinkHeights[2]);
				return;
			case 16:
				GameDraw.frameDelay = 300;
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawTitle(g);
				return;
			case 17:
				GameDraw.frameDelay = 100;
				this.drawPanel(g, (byte) 0);
				return;
			case 18:
				GameDraw.frameDelay = 100;
				this.drawPanel(g, (byte) 1);
				return;
			case 19:
				GameDraw.frameDelay = 100;
				this.drawPanel(g, (byte) 0);
				return;
			case 20:
				GameDraw.frameDelay = 100;
				this.drawPanel(g, (byte) 1);
				return;
			case 21:
				GameDraw.frameDelay = 100;
				this.drawPanel(g, (byte) 2);
				return;
			case 22:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				return;
			case 23:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				return;
			case 24:
				GameDraw.fillRect(g, 16777215, 0, 0, 320, 240);
				this.drawCredits(g, creditsY - 20);
				return;
			case 25:
				GameDraw.fillRect(g, 0, 0, 0, 320, 240);
				this.drawCredits(g, creditsY);
				return;
			case 26:
				drawBackdrop(g);
				this.drawCredits(g, creditsY - 10);
				return;
			case 27:
				drawBackdrop(g);
				this.drawCredits(g, creditsY);
			}
			break;
		case 1:
			drawBackdrop(g);
			this.drawCredits(g, creditsY);

			// Advanced on each paint, not on each update, so the wheel speed follows the paint
			// rate.
			this.wheelFrame = (byte) (this.wheelFrame + 1);
			if (this.wheelFrame > 9) {
				this.wheelFrame = 0;
			}

			g.setClip(this.wheelX, this.wheelY, this.wheelWidth,
					this.wheelHeight);
			// Frames 0, 1 and 9 show cell 0, frames 2–6 show cell 1, and frames 7–8 show cell 2.
			// Shifting the draw left by whole cell widths inside the fixed clip selects the cell.
			switch (this.wheelFrame) {
			case 0:
				GameDraw.drawImage(g, GameImages.peopleImages[12], this.wheelX, this.wheelY);
				break;
			case 1:
				GameDraw.drawImage(g, GameImages.peopleImages[12], this.wheelX, this.wheelY);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				GameDraw.drawImage(g, GameImages.peopleImages[12], this.wheelX - this.wheelWidth, this.wheelY);
				break;
			case 7:
			case 8:
				GameDraw.drawImage(g, GameImages.peopleImages[12], this.wheelX - (this.wheelWidth << 1), this.wheelY);
				break;
			case 9:
				GameDraw.drawImage(g, GameImages.peopleImages[12], this.wheelX, this.wheelY);
			}

			if (this.blinkTimer < 5) {
				g.setClip(this.promptX  - 1,
						this.promptY, 320, 240);
				GameDraw.drawStrings(g, this.promptText, 0, this.promptX,
						this.promptY, GameDraw.fontHeight);
			}
		}

	}

	protected final void onPause() {
		// enabled is put back to true after stop, so onResume still finds it on and restarts the
		// music.
		GameCanvas.interrupted = true;
		if (this.sound.enabled) {
			this.sound.enabled = false;
			this.sound.stop();
			this.sound.enabled = true;
		}
	}

	protected final void onResume() {
		if (this.sound.enabled) {
			// Resumes with the track at names[1], while leaving the intro starts names[2].
			this.sound.play(this.sound.names[1], -1);
		}
	}
}
