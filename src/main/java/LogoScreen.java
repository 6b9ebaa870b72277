/*
 * Plays the startup sequence: a logo, a sound on/off prompt, then three centered splash images,
 * before opening the puzzle screen. update advances state on a timer, keyPressed leaves the
 * prompt, and paint draws what state selects over a background image. The sound choice is written
 * to the shared MusicPlayer taken from the registry.
 */
import javax.microedition.lcdui.Graphics;

public final class LogoScreen extends Screen
{
	/**
	 * 0 logo, 1 sound prompt, 2 to 4 splash images, 5 done; update has no branch for 1, so only a
	 * key moves the sequence on from the prompt.
	 */
	private byte state = 0;
	private byte timer = 0;
	private int imageWidth, imageHeight;
	private int originX, originY;
	private MusicPlayer menu;

	private void drawLogo(Graphics graphics) {
		// Before the first update the origin is still 0, so the logo is skipped.
		if (originX != 0 && originY != 0) {
			graphics.setClip(originX, originY, imageWidth, imageHeight);
			GraphicsUtil.drawImage(graphics, ImageResources.logoImages[1], originX, originY);
		}
	}

	public LogoScreen(GameCanvas gameCanvas) {
		super(gameCanvas);
		ImageResources.loadLogos();
		ImageResources.unloadLogos();
		timer = 0;
		menu = (MusicPlayer)gameCanvas.screens.getScreen(ScreenRegistry.MENU);
	}

	public final void update() {
		imageWidth = GraphicsUtil.sizes[1][0];
		imageHeight = GraphicsUtil.sizes[1][1];
		// Width 100 gives (176 - 100) / 2 = 38, used for both x and y.
		originX = (176 - imageWidth) / 2;
		originY = originX;
		if (state == 0) {
			// timer counts up to 21, so each timed state lasts 22 updates.
			if (timer > 20) {
				state++;
				timer = 0;
			} else
				timer++;
		} else if (state == 2) {
			if (timer > 20) {
				state++;
				timer = 0;
			} else
				timer++;
		} else if (state == 3) {
			if (timer > 20) {
				state++;
				timer = 0;
			} else
				timer++;
		} else if (state == 4) {
			if (timer > 20) {
				menu.stopPlayer();
				GraphicsUtil.flag = 0;
				game.showScreen(ScreenRegistry.PUZZLE);
				GraphicsUtil.offset = 65;
				// State 5 has no branch, so the hand-over runs once.
				state++;
				timer = 0;
			} else
				timer++;
		}
	}

	public final void keyPressed(int keyCode)
	{
		// state 1 waits for the sound on/off choice
		if (state == 1) {
			if (keyCode == -6) {
				menu.enabled = true;
				menu.trackIndex = 0;
				state = 2;
			}
			if (keyCode == -7) {
				menu.enabled = false;
				menu.trackIndex = 1;
				state = 2;
			}
		}
	}

	public final void keyReleased(int key) {}

	public final void paint(Graphics graphics)
	{
		graphics.setClip(0, 0, 176, 208);
		GraphicsUtil.drawImage(graphics, ImageResources.logoImages[0], 0, 0);
		switch (state) {
		case 0:
			drawLogo(graphics);
			break;
		case 1:
			drawLogo(graphics);
			graphics.setClip(0, 0, 176, 208);
			graphics.drawImage(ImageResources.logoImages[3], 88, 164,
					Graphics.TOP | Graphics.HCENTER);
			graphics.drawImage(ImageResources.logoImages[4], 174, 206,
					Graphics.BOTTOM | Graphics.RIGHT);
			graphics.drawImage(ImageResources.logoImages[4], 2, 206,
					Graphics.BOTTOM | Graphics.LEFT);
			// Two 11x11 windows of image 3: the second is drawn at x 147 but clipped at 158,
			// showing the image's columns 11 to 21.
			graphics.setClip(7, 190, 11, 11);
			graphics.drawImage(ImageResources.logoImages[3], 7, 190,
					Graphics.TOP | Graphics.LEFT);
			graphics.setClip(158, 190, 11, 11);
			graphics.drawImage(ImageResources.logoImages[3], 147, 190,
					Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, 176, 208);
			break;
		case 2:
			// Subtraction binds before the shift, so this centers the image: a 120-pixel-wide
			// image lands at x 28.
			GraphicsUtil.drawImage(graphics, ImageResources.logoImages[2], 176 - ImageResources.logoImages[2].getWidth() >> 1, 208 - ImageResources.logoImages[2].getHeight() >> 1);
			break;
		case 3:
			GraphicsUtil.drawImage(graphics, ImageResources.logoImages[6], 176 - ImageResources.logoImages[6].getWidth() >> 1, 208 - ImageResources.logoImages[6].getHeight() >> 1);
			break;
		case 4:
			GraphicsUtil.drawImage(graphics, ImageResources.logoImages[5], 176 - ImageResources.logoImages[5].getWidth() >> 1, 208 - ImageResources.logoImages[5].getHeight() >> 1);
			break;
		}
	}

	public final void pause() {
		// enabled is restored after stopPlayer so the sound choice survives the pause.
		if (menu.enabled) {
			menu.enabled = false;
			menu.stopPlayer();
			menu.enabled = true;
		}
	}

	public final void playMusic() {
		if (menu.enabled)
			menu.playTrack(menu.tracks[1], -1);
	}
}
