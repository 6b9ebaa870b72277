import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a background, a centred logo and a bottom button. Key -6 opens a platform request and -7
 * leaves.
 */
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

	public final void handleKey(int template) {

	}

	public final void keyReleased(int keyCode) {
		// Music is stopped before the request. It is disabled and stopped is set only if
		// platformRequest does not throw.
		if (keyCode == -6) {
            try {
                sound.stop();
                ((MIDlet) TTMIDlet.instance).platformRequest("http://portal.example/gamecms/go/jpgd");
                if (sound.enabled) {
                    sound.enabled = false;
                }
                game.stopped = true;
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }

		if (keyCode == -7) {
			// Index 2 returns to screen 3 and index 6 stops the game; any other index ignores the
			// key.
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
		Graphics screenGraphics = g;
		MoreGamesScreen screen = this;
		screenGraphics.setClip(0, 0, 320, 240);
		GameDraw.drawImage(screenGraphics, GameImages.menuImages[10],
				0, 0);
		GameDraw.drawImage(screenGraphics, GameImages.menuImages[11],
				screen.logoX, screen.logoY);
		// Index 2 swaps the button for image 15.
		if (MenuScreen2.selectedIndex == 2) {
			GameDraw.drawImage(screenGraphics, GameImages.menuImages[15],
					screen.buttonX, screen.buttonY);
		} else {
			GameDraw.drawImage(screenGraphics, GameImages.menuImages[12],
					screen.buttonX, screen.buttonY);
		}
	}

	/**
	 * The enabled flag is restored after stop() so the sound setting survives.
	 */
	protected final void onShow() {
		GameCanvas.showingHelp = true;
		if (this.sound.enabled) {
			this.sound.enabled = false;
			this.sound.stop();
			this.sound.enabled = true;
		}

	}

	protected final void onHide() {
		if (this.sound.enabled) {
			this.sound.play(
					this.sound.names[2], -1);
		}

	}
}
