/*
 * Static drawing helpers and values shared by all screens: the font and its CJK glyph metrics for
 * centring Chinese text, a Random, and the sizes table that cacheSizes fills and GameScreen reads
 * by index. loadImages and releaseImages use element 0 as the loaded marker. drawImage skips null
 * images, so a failed load leaves a gap instead of throwing.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
	public static byte spacing = 10;
	/**
	 * Evaluates to 65, fixed from spacing's starting value.
	 */
	public static int offset = spacing + 55;
	public static final Font font = Font.getFont(0, 0, 8);
	/**
	 * Callers centre a string of n glyphs with (176 - n * cjkWidth) / 2.
	 */
	public static final int cjkWidth = font.charWidth('我');
	public static final int fontHeight = font.getHeight();

	public static Random random = new Random();
	public static int[][] sizes;
	public static byte flag;

	static
	{
		byte[] unused = {0, 0};//垃圾变量
		flag = 0;
	}
	
	public static void drawStrings(Graphics g, String[] lines, int color, int x, int y, int lineHeight)
	{
		for(int i = 0; i < lines.length; ++i)
		{
			g.setColor(color);
			g.setFont(font);
			g.drawString(lines[i], x, y + lineHeight*i, 0);
		}
	}
	
	public static void drawOutlinedStrings(Graphics g, String[] segments, int outlineColor, int fillColor, int x, int y, int letterSpacing, int lineHeight)
	{
		for(int i = 0; i < segments.length; ++i)
		{
			g.setColor(outlineColor);
			g.setFont(font);
			
			// Eight copies in the outline colour at one-pixel offsets form an outline before the
			// fill colour is drawn on top; each segment sits letterSpacing lower than the previous
			// one.
			g.drawString(segments[i], x + 1, y + letterSpacing * i + 1, 0);
			g.drawString(segments[i], x - 1, y + letterSpacing * i - 1, 0);
			g.drawString(segments[i], x + 1, y + letterSpacing * i - 1, 0);
			g.drawString(segments[i], x - 1, y + letterSpacing * i + 1, 0);
			g.drawString(segments[i], x + 1, y + letterSpacing * i, 0);
			g.drawString(segments[i], x - 1, y + letterSpacing * i, 0);
			g.drawString(segments[i], x, y + letterSpacing* i + 1, 0);
			g.drawString(segments[i], x, y + letterSpacing* i - 1, 0);
			
			g.setColor(fillColor);
			g.drawString(segments[i], x, y + letterSpacing * i, 0);
		}
	}
	
	public static void fillColorRect(Graphics g, int color, int x, int y, int width, int height)
	{
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}
	
	public static void drawBorder(Graphics g, int thickness, int color1, int color2, int x, int y, int width, int height)
	{
		int dark = 0;

		for(int step = 0; step < thickness; ++step)
		{
			g.setColor(dark != 0 ? color1 : color2);
			// Each step fills the box inset by one more pixel, starting with color2, so the colours
			// alternate in one-pixel frames.
			g.fillRect(x + step, y + step, width - (step<<1), height - (step<<1));
			dark = dark == 0 ? 1 : 0;
		}
	}
	
	public static void loadImages(Image[] images, byte count, String[] type)
  {
		// Loads only while element 0 is still null. Each name becomes the path "/name.png", and an
		// image that fails is logged and left null.
		if (images[0] == null)
		{
			for (byte i = 0; i < count; i = (byte)(i + 1)) {
				try
        {
					images[i] = Image.createImage(new StringBuffer().append("/").append(type[i]).append(".png").toString());
				}
        catch (Exception ex)
				{
          ex.printStackTrace();
				}
			}
		}
    else
    {
      return;
    }
	}
	
	public static void releaseImages(Image[] images, byte count)
	{
		if (images[0] != null)
		{
			for (byte i = 0; i < count; i = (byte)(i + 1)) {
				images[i] = null;
			}
			System.gc();
		}
    else
    {
      return;
    }
	}
	
	public static int imageWidth(Image image)
	{
		if (image != null) {
			return image.getWidth();
		}
		return 0;
	}
	
	public static int imageHeight(Image image)
	{
		if (image != null) {
			return image.getHeight();
		}
		return 0;
	}
	
	public static void cacheSizes(Image[] images, byte count)
	{
		sizes = new int[count][2];
		for (byte i = 0; i < count; i = (byte)(i + 1))
		{
			// Every image up to count must already be loaded, because a null entry throws here.
			sizes[i][0] = images[i].getWidth();
			sizes[i][1] = images[i].getHeight();
		}
	}
	
	public static void drawImage(Graphics g, Image image, int x, int y)
	{
		if (image != null) {
			g.drawImage(image, x, y, 0);
		}
	}
}
