/*
 * Static "more games" page with a full background, a centered logo and a bottom button whose image
 * depends on MenuScreen2.selectedIndex. Releasing key -6 stops the music and issues a platform
 * request. Releasing key -7 either returns to screen 3 or marks the game stopped, depending on the
 * same selection.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class MoreGamesScreen extends BaseScreen {
	private int logoWidth = GameDraw.getImageWidth(GameImages.menuImages[11]);
	private int logoHeight = GameDraw
			.getImageHeight(GameImages.menuImages[11]);
	private int logoX = (320 - logoWidth) / 2;
	private int logoY = (240 - logoHeight) / 2;
	private int buttonWidth = GameDraw
			.getImageWidth(GameImages.menuImages[12]);
	private int buttonHeight = GameDraw
			.getImageHeight(GameImages.menuImages[12]);
	/**
	 * Layout comes from image 12, and image 15 is drawn at the same spot when it is the one shown.
	 */
	private int buttonX = (320 - buttonWidth) / 2;
	private int buttonY = 240 - buttonHeight;

	private MusicPlayer sound;

	public MoreGamesScreen(GameCanvas canvas) {
		super(canvas);
		this.sound = (MusicPlayer) canvas.screens
				.getScreen((byte) 1);
	}

	public final void update() {

	}

	public final void handleKey(int keyCode) {

	}

	public final void keyReleased(int keyCode) {
		// Music is stopped before the request. It is disabled and stopped is set only if
		// platformRequest does not throw.
		if (keyCode == -6) {
            try {
                sound.stop();
                TTMIDlet.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
                if (sound.enabled) {
                    sound.enabled = false;
                }
                game.stopped = true;
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }

		// Selection 2 goes back to screen 3 and selection 6 sets stopped. Any other selection
		// leaves this screen showing.
		if (keyCode == -7) {
			if (MenuScreen2.selectedIndex == 2) {
				this.game.switchScreen((byte) 3);
				return;
			}

			if (MenuScreen2.selectedIndex == 6) {
				this.game.stopped = true;
				return;
			}
		}
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, 320, 240);
		GameDraw.drawImage(g, GameImages.menuImages[10],
				0, 0);
		GameDraw.drawImage(g, GameImages.menuImages[11],
				this.logoX, this.logoY);
		if (MenuScreen2.selectedIndex == 2) {
			GameDraw.drawImage(g, GameImages.menuImages[15],
					this.buttonX, this.buttonY);
		} else {
			GameDraw.drawImage(g, GameImages.menuImages[12],
					this.buttonX, this.buttonY);
		}
	}

	protected final void onPause() {
		GameCanvas.interrupted = true;
		// Same pattern as the intro: enabled ends up true again so that onResume restarts track
		// names[2].
		if (this.sound.enabled) {
			this.sound.enabled = false;
			this.sound.stop();
			this.sound.enabled = true;
		}

	}

	protected final void onResume() {
		if (this.sound.enabled) {
			this.sound.play(
					this.sound.names[2], -1);
		}

	}
}
