/*
 * Static drawing helpers and shared state that the screens call while painting. It loads and
 * releases image arrays from parallel id arrays, using slot 0 as a "loaded" marker, and can record
 * their sizes. It draws numbers from a digit strip, fills alpha-blended rectangles and nested
 * stripes, and draws plain and outlined text. It also runs a two-sided strip slide-in whose
 * position lives in scrollOffsetX and scrollLimit. Fields such as frameDelay, gameMode, difficulty
 * and heroes are public mutable statics, so any caller can read or overwrite them; IntroScreen
 * rewrites frameDelay on each intro frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameDraw {
	
	/** 界面数量 */
	public static byte screenCount = 18;
	/** UI 标题 标题 */
	public static String[] uiTitles = {
			" LogoUI ",         // 0
			" 音乐提示UI ",       // 1
			" 游戏封面UI ",       // 2
			" 游戏主菜单UI ",     // 3
			" 游戏模式选择UI ",   // 4
			" 选人UI ",           // 5
			" 大地图UI ",         // 6
			" 教学模式UI ",       // 7
			" 游戏UI ",           // 8
			" 游戏帮助UI ",       // 9
			" 游戏设置UI",        // 10
			" 关于游戏UI ",       // 11
			" 读取数据UI ",       // 12
			" 游戏存档UI ",       // 13
			" 游戏通关UI ",       // 14
			" 游戏结束UI ",       // 15
			" 更多游戏UI ",       // 16
			" 退出游戏UI ",       // 17
	};
	/**
	 * IntroScreen sets this to 150, 250, 300 or 100 per intro frame and puts it back to 65 when
	 * the intro ends.
	 */
	public static int frameDelay = 65;
	public static final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Width of one CJK glyph in the small system font; IntroScreen sizes its prompt as 7 of these.
	 */
	public static final int hanWidth = font.charWidth('我');// 汉字宽度
	public static final int fontHeight = font.getHeight();
	public static Random random = new Random();
	
	public static int[][] imageSizes;
	/**
	 * Two slots written through setHero, so its index must be 0 or 1.
	 */
	public static byte[] heroes = {0,0};
	
	/**
	 * Replaces imageSizes with a fresh count×2 table of width and height, logging each value.
	 * Every image below count must already be non-null, because getWidth is called on it directly.
	 */
	public static void logImageSizes(Image[] images,byte count,String[] menuImageIds) {
		imageSizes = new int[count][2];
		for (byte index = 0; index < count; index++) {
			imageSizes[index][0] = images[index].getWidth();
			System.out.println("图片===【" + menuImageIds[index] + "】===" + "的【宽度】是：" + imageSizes[index][0]);
			imageSizes[index][1] = images[index].getHeight();
			System.out.println("图片===【" + menuImageIds[index] + "】===" + "的【高度】是：" + imageSizes[index][1]);
		}
	}
	
	public static void loadImages(Image[] images, byte count, String[] imageIds) {
		// 判断是否需要加载图片资源
		if (images[0] == null) {
			System.out.println("==================加载图片资源======================");
			for (byte index = 0; index < count; index++) {
				try {
					// Resources are read from the jar root as "/<id>.png". A failed load is
					// printed and the loop moves on, leaving that slot as it was.
					images[index] = Image.createImage("/"+imageIds[index]+".png");
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("加载图片资源--->【" + imageIds[index] + "】"
						+ "-------->" + images[index]);
			}
		} else {
			System.out.println( "==================不需要加载图片资源======================" );
		}
	}
	
	public static void releaseImages( Image[] images, byte count,String[] menuImageIds) {
		
		// Uses the same slot-0 marker as loadImages: every slot below count is nulled, then
		// System.gc is requested.
		if (images[ 0 ] != null) {
			System.out.println( "==================释放图片资源======================" );
			for (byte index = 0; index < count; index++) {
				images[index] = null;
				System.out.println( "释放图片资源--->【" + menuImageIds[index] + "】"
						+ "-------->" + images[index] );
			}
			System.gc();//垃圾回收
		} else {
			System.out.println( "==================无法释放图片资源======================" );
		}
	}
	
	public static int getImageHeight(Image image) {
		return image != null ? image.getHeight() : 0;
	}
	
	public static int getImageWidth(Image image) {
		return image != null ? image.getWidth() : 0;
	}

	/**
	 * The digit image is a vertical strip of cells 0–9, and digits are drawn right to left. For
	 * example, with value 305, an 8-pixel digit width and a 100-pixel-high strip: length is 3, so
	 * x moves right by 16 and each cell is 10 high. The 5 is clipped at x+16 with the image raised
	 * by 50, the 0 at x+8, and the 3 at x. The call returns the original x+24, the right edge. The
	 * clip is left on the last cell, so callers must reset it.
	 */
	public static int drawNumber(Graphics g, Image digits, int x, int y,
			int unused, int value) {//g画笔，digits图像，x X坐标，y Y坐标
		// 数字图片竖排 0~9 共十格
		int digitWidth = getImageWidth(digits);
		int digitHeight = getImageHeight(digits);
		int length = String.valueOf(value).length();
		x = x + (length - 1) * digitWidth;
		digitHeight /= 10;// (十行)
		int rest = value;

		for (int index = 0; index < length; ++index) {
			g.setClip(x - index * digitWidth, y, digitWidth, digitHeight);
			// Anchor 20 is TOP|LEFT. Raising the image by digit×cellHeight puts that digit's cell
			// inside the clip.
			g.drawImage(digits, x - index * digitWidth, y - rest % 10 * digitHeight,
					20);
			rest /= 10;
		}
		return x + digitWidth;
	}
	
	public static void drawImage(Graphics g, Image image, int x, int y) {
		if (image != null) {
			g.drawImage(image, x, y, 0);
		}
	}
	
	public static void drawImageRegion(Graphics g, Image image, int srcX,
			int srcY, int width, int height, int transform, int x, int y) {
		// In MIDP, anchor 0 is handled as TOP|LEFT.
		g.drawRegion(image, srcX, srcY, width, height, transform, x, y, 0);
	}

	public static void fillRGBRect(Graphics g, int x, int y, int width,
			int height, int color, int alpha) {
		// Allocates one ARGB int per pixel on every call and draws it with alpha processing on.
		// alpha should be 0–255 and color should carry no alpha bits, because the two are ORed.
		// For example, alpha 128 with black gives 0x80000000.
		int[] pixels = new int[width * height];

		for (int index = 0; index < pixels.length; ++index) {
			pixels[index] = alpha << 24 | color;
		}

		g.drawRGB(pixels, 0, 0, x, y, width, height, true);
	}
	
	public static void fillRect(Graphics g, int color, int x, int y,
			int width, int height) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	// 两种颜色交替的层层内缩矩形
	public static void drawStripes(Graphics g, int count, int color1, int color2,
			int x, int y, int width, int height) {
		// Each step insets 1 pixel per side. The first fill uses color2.
		int toggle = 0;

		for (int index = 0; index < count; ++index) {
			g.setColor(toggle != 0 ? color1 : color2);
			// With count 3, x 0 and width 10, the rectangles are x0/w10 in color2, x1/w8 in color1
			// and x2/w6 in color2, each drawn over the last.
			g.fillRect(x + index, y + index, width - (index << 1), height - (index << 1));
			toggle = toggle == 0 ? 1 : 0;
		}

	}

	public static byte gameMode = 0;
	public static byte loadTarget = 0;
	public static byte difficulty = 0;
	/**
	 * Advanced by 10 per drawScrollingBackground call, from -320 up to 0, which takes 32 calls;
	 * nothing in this class resets it.
	 */
	public static int scrollOffsetX = -320;// 背景x轴开始位置
	/**
	 * Reduced by 10 per call, from 320 down to 0.
	 */
	public static int scrollLimit = 320;// 背景x轴终点位置
	public static void drawStrings( Graphics g, String[] lines, int color,
			int x, int y, int lineHeight ) {
		for ( int index = 0; index < lines.length; ++index ) {
			g.setColor( color );
			g.setFont( font );
			g.drawString( lines[ index ], x, y + lineHeight * index, 0 );
		}

	}
	
	public static void setHero(byte index, byte value) {
		heroes[ index ] = value;
	}
	
/**
 * Builds the picture from interleaved 7-pixel bands. Bands starting at y 0, 14, 28 and so on slide
 * in from the left at scrollOffsetX, and bands starting at 7, 21 and so on slide in from the right
 * at scrollLimit. Once an offset reaches 0, the full image is drawn at the origin under a 320×240
 * clip. The draw after each loop uses the last band's clip.
 */
public static void drawScrollingBackground( Graphics g, Image image ) {
		
		g.setClip(0, 0, 240, 320);
		if (scrollOffsetX < 0) {
			scrollOffsetX += 10;
			for (int row = 0; row < 240; row++) {
				g.setClip(0, 0 + row * 14, 320, 7);
				drawImage(g, image, scrollOffsetX, 0);
			}
			drawImage(g, image, scrollOffsetX, 0);
		} else {
			g.setClip(0, 0, 320, 240);
			drawImage(g, image, 0, 0);
		}

		if (scrollLimit > 0) {
			scrollLimit -= 10;
			for (int row = 0; row < 240; row++) {
				g.setClip(0, 7 + row * 14, 320, 7);
				drawImage(g, image, scrollLimit, 0);
			}
			drawImage(g, image, scrollLimit, 0);
		} else {
			g.setClip(0, 0, 320, 240);
			drawImage(g, image, 0, 0);
		}
	}
// 描边字体效果
public static void drawOutlinedStrings( Graphics g, String[] lines,
		int outlineColor, int color, int x, int y, int lineHeight, int unused ) {
	// Eight copies in outlineColor at every one-pixel neighbour offset form the outline, and the
	// ninth copy in color sits on top. The last parameter is not read.
	for ( int index = 0; index < lines.length; ++index ) {
		g.setColor( outlineColor );
		g.setFont( font );
		g.drawString( lines[ index ], x + 1, y + lineHeight * index + 1, 0 );
		g.drawString( lines[ index ], x - 1, y + lineHeight * index - 1, 0 );
		g.drawString( lines[ index ], x + 1, y + lineHeight * index - 1, 0 );
		g.drawString( lines[ index ], x - 1, y + lineHeight * index + 1, 0 );
		g.drawString( lines[ index ], x + 1, y + lineHeight * index, 0 );
		g.drawString( lines[ index ], x - 1, y + lineHeight * index, 0 );
		g.drawString( lines[ index ], x, y + lineHeight * index + 1, 0 );
		g.drawString( lines[ index ], x, y + lineHeight * index - 1, 0 );
		g.setColor( color );
		g.drawString( lines[ index ], x, y + lineHeight * index, 0 );
	}
}

}
