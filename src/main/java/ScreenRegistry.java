/**
 * Creates each screen on first request and caches it by id, so every later getScreen with the same
 * id returns the same object.
 */
public final class ScreenRegistry
{
	public static final byte LOGO = 0;
	public static final byte MENU = 1;
	public static final byte MAIN = 2;
	public static final byte MAHJONG = 3;
	public static final byte HELP = 4;
	public static final byte ABOUT = 5;
	public static final byte PUZZLE = 6;
	public static final byte INFO = 7;
	public static final byte QUIT = 8;
	public static final byte SETTINGS = 9;
	
	private GameCanvas canvas;
	private Screen[] screens;
	
	public ScreenRegistry(GameCanvas canvas) {
		this.canvas = canvas;
		// Array length comes from GraphicsUtil.spacing; ids at or past it throw
		// ArrayIndexOutOfBoundsException.
		screens = new Screen[GraphicsUtil.spacing];
	}
	
	public final Screen getScreen(byte screenId) {
		if (screens[screenId] == null)
			switch (screenId) { 
			case LOGO:
				// Constructors such as LogoScreen's call getScreen(MENU) themselves, so MENU is
				// built within the first of those requests.
				screens[screenId] = new LogoScreen(canvas);
				break;
			case MENU:
				screens[screenId] = new MusicPlayer(canvas);
				break;
			case MAIN:
				screens[screenId] = new MenuScreen(canvas);
				break;
			case MAHJONG:
				screens[screenId] = new GameScreen(canvas);
				break;
			case HELP:
				screens[screenId] = new HelpScreen(canvas);
				break;
			case ABOUT:
				screens[screenId] = new AboutScreen(canvas);
				break;
			case PUZZLE:
				screens[screenId] = new PuzzleScreen(canvas);
				break;
			case INFO:
				screens[screenId] = new InfoScreen(canvas);
				break;
			case QUIT:
				screens[screenId] = new QuitScreen(canvas);
				break;
			case SETTINGS:
				screens[screenId] = new SettingsScreen(canvas);
				break;
			}
		// An id with no case stays null and null is returned.
		return screens[screenId];
	}
}
