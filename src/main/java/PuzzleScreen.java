/*
 * Shows a short transition between screens: for three updates it picks a random row and color,
 * then reveals a nine-cell strip while it releases and loads image sets one step per update, and
 * finally opens the main or mahjong screen. GraphicsUtil.flag chooses the route, 0 for the main
 * screen and 1 for the mahjong game, and paint reads step to show progress. Music is stopped at
 * the start and restarted with tracks[0] on leaving if enabled.
 */
import javax.microedition.lcdui.Graphics;

public final class PuzzleScreen extends Screen 
{
	private byte state = 0;
	private byte step = 0;
	private int imageWidth, imageHeight;
	private int originX, originY;
	private int gridLeft, gridTop;
	private byte cellWidth, cellHeight;
	private byte cellGap = 2;
	private int columns = 9;
	private int row = 0;
	private int[] colors = {0xff00, 0xff00ff, 0xff, 0x767676, 0xff0000, 0xffff00};
	private int colorIndex = 0;
	private MusicPlayer menu;

	public PuzzleScreen(GameCanvas gameCanvas) {
		super(gameCanvas);
		menu = (MusicPlayer)gameCanvas.screens.getScreen(ScreenRegistry.MENU);
		
		ImageResources.loadSuits();
		ImageResources.unloadSuits();
		imageWidth = GraphicsUtil.sizes[1][0];
		imageHeight = GraphicsUtil.sizes[1][1];
		
		originX = (176 - imageWidth) / 2;
		// Horizontally centered, and one image height above the vertical center.
		originY = (208 - imageHeight) / 2 - imageHeight;
		
		cellWidth = (byte) (GraphicsUtil.sizes[0][0] / 9);
		cellHeight = (byte) (GraphicsUtil.sizes[0][1] / 4);
		
		// Centers nine cells with their gaps: a 144-pixel-wide suit image gives 16-pixel cells,
		// pitch 18, strip 162, so gridLeft is 7.
		gridLeft = (176 - (cellWidth + cellGap) * columns) / 2;
		gridTop = 208 - cellHeight * 3;
	}

	public final void update() {
		switch (state) {
		case 0:
			menu.stopPlayer();
			int temp = row;
			do {
				// >>> 1 clears the sign bit so % 3 yields 0 to 2; the loop forces a value
				// different from the last one.
				temp = (GraphicsUtil.random.nextInt() >>> 1) % 3;
			} while (row == temp);
			row = temp;
			
			temp = colorIndex;
			do {
				temp = (GraphicsUtil.random.nextInt() >>> 1) % 3;
			} while (colorIndex == temp);
			colorIndex = temp;
			// After three such updates it moves on with step 0.
			if (++step > 2) {
				state = 1;
				step = 0;
			}
			break;
		case 1:
			// swap image resources step by step, then open the next screen
			switch (step) {
			case 0:
				step++;
				break;
			case 1:
			case 2:
				// Any flag other than 0 or 1 leaves step unchanged in steps 1 to 6.
				switch (GraphicsUtil.flag) {
				case 0:
					// The last slot of each image array stands for the whole set being loaded;
					// step waits here until both sets are released.
					if (ImageResources.logoImages[ImageResources.logoCount - 1] != null)
						ImageResources.releaseLogos();
					if (ImageResources.boxImages[ImageResources.boxCount - 1] != null)
						ImageResources.releaseBoxes();
					if (ImageResources.logoImages[ImageResources.logoCount - 1] != null
							|| ImageResources.boxImages[ImageResources.boxCount - 1] != null)
						break;
					step++;
					break;
				case 1:
					if (ImageResources.pageImages[ImageResources.pageCount - 1] != null)
						ImageResources.releasePages();
					step++;
				}
				break;
			case 3:
			case 4:
				switch (GraphicsUtil.flag) {
				case 0:
					if (ImageResources.pageImages[ImageResources.pageCount - 1] == null)
						ImageResources.loadPages();
					step++;
					break;
				case 1:
					if (ImageResources.boxImages[ImageResources.boxCount - 1] == null)
						ImageResources.loadBoxes();
					step++;
				}
				break;
			case 5:
			case 6:
				switch (GraphicsUtil.flag) {
				case 0:
					if (ImageResources.pageImages[ImageResources.pageCount - 1] != null)
						ImageResources.unloadPages();
					step++;
					break;
				case 1:
					if (ImageResources.boxImages[ImageResources.boxCount - 1] != null)
						ImageResources.unloadBoxes();
					step++;
				}
				break;
			case 7:
			case 8:
				step++;
				break;
			case 9:
				if (menu.enabled)
					menu.playTrack(menu.tracks[0], -1);
				switch (GraphicsUtil.flag) {
				case 0:
					game.showScreen(ScreenRegistry.MAIN);
					break;
				case 1:
					game.showScreen(ScreenRegistry.MAHJONG);
				}
				step = 0;
				state = 0;
			}		
		}
	}

	public final void keyPressed(int arg0) {}
	public final void keyReleased(int arg0) {}

	public final void paint(Graphics graphics)
	{
		if (state != 0) {
			GraphicsUtil.drawImage(graphics, ImageResources.suitImages[1], originX, originY);
			for (int i = 0; i < columns; i++) {
				// The reveal clip grows with step, so step cells show white tiles; at step 9 all
				// nine do.
				graphics.setClip(gridLeft, gridTop, (cellWidth + cellGap) * step, cellHeight);
				graphics.setColor(0xffffff);
				graphics.fillRoundRect(
						gridLeft + i * (cellWidth + cellGap),
						gridTop, cellWidth, cellHeight, 30, 5);
				graphics.setClip(gridLeft + i * (cellWidth + cellGap), gridTop, cellWidth, cellHeight);
				// Shifts the image so its i-th cellWidth-wide column sits in cell i, and row picks
				// which horizontal band shows.
				GraphicsUtil.drawImage(graphics, ImageResources.suitImages[0],
					gridLeft + i * (cellWidth + cellGap) - i * cellWidth - 1,
					gridTop - row * cellHeight + 2);
			}
			for (int i = 0; i < columns; i++) {
				// The remaining cells, from step onward, are covered in the chosen color.
				graphics.setClip(gridLeft + step * (cellWidth + cellGap), gridTop,
					(cellWidth + cellGap) * columns, cellHeight);
				graphics.setColor(colors[colorIndex]);
				graphics.fillRoundRect(
						gridLeft + i * (cellWidth + cellGap),
						gridTop, cellWidth, cellHeight, 30, 5);
			}
		}
	}

	public final void pause() {
		if (menu.enabled) {
			menu.enabled = false;
			menu.stopPlayer();
			menu.enabled = true;
		}
	}
	
	public final void playMusic() {}
}
