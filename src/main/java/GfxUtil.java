/*
 * Static drawing and image-resource helpers shared by the screens, plus a little shared state they
 * read and write. The text helpers set the shared small font and the colour on every line they
 * draw. drawImage, imageWidth and imageHeight accept null images, drawing nothing or reporting a
 * size of zero. loadImages, cacheImageSizes and releaseImages work on a caller-owned image array
 * indexed in step with a parallel name array. drawScrollingBackground keeps its progress in slideX
 * and slideLimit, so repeated calls advance a reveal that finishes once both reach zero.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GfxUtil {
    public static byte lineHeight = 18;
    public static String[] menuNames = new String[]{" LogoUI ", " \u97f3\u4e50\u63d0\u793aUI ", " \u6e38\u620f\u5c01\u9762UI ", " \u6e38\u620f\u4e3b\u83dc\u5355UI ", " \u6e38\u620f\u6a21\u5f0f\u9009\u62e9UI ", " \u9009\u4ebaUI ", " \u5927\u5730\u56feUI ", " \u6559\u5b66\u6a21\u5f0fUI ", " \u6e38\u620fUI ", " \u6e38\u620f\u5e2e\u52a9UI ", " \u6e38\u620f\u8bbe\u7f6eUI", " \u5173\u4e8e\u6e38\u620fUI ", " \u8bfb\u53d6\u6570\u636eUI ", " \u6e38\u620f\u5b58\u6863UI ", " \u6e38\u620f\u901a\u5173UI ", " \u6e38\u620f\u7ed3\u675fUI ", " \u66f4\u591a\u6e38\u620fUI ", " \u9000\u51fa\u6e38\u620fUI "};
    /**
     * Frame delay value; SplashScreen2 rewrites it per intro frame (150, 250, 300 or 100) and sets
     * it back to 65 when the intro ends.
     */
    public static int delay = 65;
    /**
     * Font.getFont(0, 0, 8) selects the system face, plain style and small size.
     */
    public static final Font font = Font.getFont(0, 0, 8);
    /**
     * Width of one wide glyph, used to size lines of such text; SplashScreen2 multiplies it by
     * seven.
     */
    public static final int charWidth = GfxUtil.font.charWidth('\u6211');
    public static final int fontHeight = GfxUtil.font.getHeight();
    public static Random random = new Random();
    /**
     * Per-image [width, height] pairs filled by cacheImageSizes; null until that method runs.
     */
    public static int[][] imageSizes;
    /**
     * Two byte flags written through setFlag.
     */
    public static byte[] flags = new byte[]{0, 0};
    public static byte stateA = 0;
    public static byte stateB = 0;
    public static byte stateC = 0;
    /**
     * Left-band offset for drawScrollingBackground: starts one screen width to the left and rises
     * by 10 per call, so the reveal lasts 24 calls; set it back to -240 (and slideLimit to 240) to
     * replay.
     */
    public static int slideX = -240;
    /**
     * Right-band offset, falling from 240 to 0 in step with slideX.
     */
    public static int slideLimit = 240;

    /**
     * Line i is drawn top-left anchored at y + lineHeight * i; colour and font are set per line,
     * so callers need not set them first.
     */
    public static void drawStrings(Graphics g, String[] lines, int color, int x, int y, int lineHeight) {
        int i = 0;
        while (i < lines.length) {
            g.setColor(color);
            g.setFont(font);
            g.drawString(lines[i], x, y + lineHeight * i, 0);
            ++i;
        }
    }

    /**
     * Each line is drawn eight times in outlineColor at the surrounding one-pixel offsets, then
     * once in fillColor on top, giving a one-pixel outline.
     */
    public static void drawOutlinedStrings(Graphics g, String[] lines, int outlineColor, int fillColor, int x, int y, int lineHeight, int gap) {
        int i = 0;
        while (i < lines.length) {
            g.setColor(outlineColor);
            g.setFont(font);
            g.drawString(lines[i], x + 1, y + lineHeight * i + 1, 0);
            g.drawString(lines[i], x - 1, y + lineHeight * i - 1, 0);
            g.drawString(lines[i], x + 1, y + lineHeight * i - 1, 0);
            g.drawString(lines[i], x - 1, y + lineHeight * i + 1, 0);
            g.drawString(lines[i], x + 1, y + lineHeight * i, 0);
            g.drawString(lines[i], x - 1, y + lineHeight * i, 0);
            g.drawString(lines[i], x, y + lineHeight * i + 1, 0);
            g.drawString(lines[i], x, y + lineHeight * i - 1, 0);
            g.setColor(fillColor);
            g.drawString(lines[i], x, y + lineHeight * i, 0);
            ++i;
        }
    }

    public static void fillRect(Graphics g, int color, int x, int y, int width, int height) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /**
     * Later rows are drawn over earlier ones, so the result is concentric one-pixel frames around
     * a filled centre in the last row's colour.
     */
    public static void drawStripes(Graphics g, int rows, int colorA, int colorB, int startX, int startY, int width, int height) {
        boolean toggle = false;
        for (int row = 0; row < rows; ++row) {
            g.setColor(toggle ? colorA : colorB);
            // Each row is inset by one pixel on every side: row 3 starts at startX + 3, startY + 3,
            // and is width - 6 wide and height - 6 tall. Colours alternate, starting with colorB.
            g.fillRect(startX + row, startY + row, width - (row << 1), height - (row << 1));
            toggle = !toggle;
        }
    }

    public static void loadImages(Image[] images, byte count, String[] names) {
        // Only images[0] is checked: when it is non-null the whole array counts as loaded and
        // nothing is reloaded.
        if (images[0] == null) {
            System.out.println("==================\u52a0\u8f7d\u56fe\u7247\u8d44\u6e90======================");
            for (byte i = 0; i < count; ++i) {
                try {
                    // Resources come from the jar root as "/" + name + ".png"; a failed load
                    // prints the stack trace, leaves that slot as it was, and the loop goes on.
                    images[i] = Image.createImage("/" + names[i] + ".png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("\u52a0\u8f7d\u56fe\u7247\u8d44\u6e90--->\u3010" + names[i] + "\u3011" + "-------->" + images[i]);
            }
        } else {
            System.out.println("==================\u4e0d\u9700\u8981\u52a0\u8f7d\u56fe\u7247\u8d44\u6e90======================");
        }
    }

    public static void releaseImages(Image[] images, byte count, String[] names) {
        // Releases only when images[0] is non-null, then nulls the first count slots.
        if (images[0] != null) {
            System.out.println("==================\u91ca\u653e\u56fe\u7247\u8d44\u6e90======================");
            for (byte i = 0; i < count; ++i) {
                images[i] = null;
                System.out.println("\u91ca\u653e\u56fe\u7247\u8d44\u6e90--->\u3010" + names[i] + "\u3011" + "-------->" + images[i]);
            }
            // System.gc() only asks the VM to reclaim the images that are no longer referenced.
            System.gc();
        } else {
            System.out.println("==================\u65e0\u6cd5\u91ca\u653e\u56fe\u7247\u8d44\u6e90======================");
        }
    }

    public static int imageWidth(Image image) {
        // Returning 0 for null lets layout maths run before images load, e.g. (240 - 0) / 2 gives
        // a centre of 120.
        if (image != null) {
            return image.getWidth();
        }
        return 0;
    }

    public static int imageHeight(Image image) {
        if (image != null) {
            return image.getHeight();
        }
        return 0;
    }

    public static void cacheImageSizes(Image[] images, byte count, String[] names) {
        // Precondition: images[0] to images[count - 1] are all non-null, or getWidth throws
        // NullPointerException; the size table is reallocated on every call.
        GfxUtil.imageSizes = new int[count][2];
        for (byte i = 0; i < count; ++i) {
            GfxUtil.imageSizes[i][0] = images[i].getWidth();
            System.out.println("\u56fe\u7247===\u3010" + names[i] + "\u3011===" + "\u7684\u3010\u5bbd\u5ea6\u3011\u662f\uff1a" + GfxUtil.imageSizes[i][0]);
            GfxUtil.imageSizes[i][1] = images[i].getHeight();
            System.out.println("\u56fe\u7247===\u3010" + names[i] + "\u3011===" + "\u7684\u3010\u9ad8\u5ea6\u3011\u662f\uff1a" + GfxUtil.imageSizes[i][1]);
        }
    }

    // Draws value digit by digit from a vertical strip of ten digit glyphs.
    public static int drawNumber(Graphics g, Image image, int x, int y, int type, int value) {
        int i;
        int digitWidth = GfxUtil.imageWidth(image);
        // The strip holds ten equal glyphs stacked top to bottom, so digit d starts d *
        // digitHeight pixels down.
        int digitHeight = GfxUtil.imageHeight(image) / 10;
        int bits = String.valueOf(value).length();
        int temp = value;
        // Digits are drawn right to left from the rightmost slot. Example: value 305 with an
        // 8-pixel-wide, 100-pixel-tall strip gives digitHeight 10, bits 3 and baseX = x + 16; the
        // digit 5 lands at x + 16 with the strip shifted up 50, 0 at x + 8 unshifted, and 3 at x
        // shifted up 30.
        int baseX = x + (bits - 1) * digitWidth;
        i = 0;
        while (i < bits) {
            // The clip limits the strip to one digit cell; the last cell's clip stays set on g
            // afterwards, so callers must reset the clip before drawing elsewhere.
            g.setClip(baseX - i * digitWidth, y, digitWidth, digitHeight);
            // 0x14 is Graphics.TOP | Graphics.LEFT.
            g.drawImage(image, baseX - i * digitWidth, y - temp % 10 * digitHeight, 0x14);
            temp /= 10;
            ++i;
        }
        // Returns the x just past the last digit (x + 24 in the example), ready for the next item
        // to the right.
        i = baseX + digitWidth;
        return i;
    }

    public static void drawImage(Graphics g, Image image, int x, int y) {
        if (image != null) {
            g.drawImage(image, x, y, 0);
        }
    }

    public static void drawRegion(Graphics g, Image image, int sx, int sy, int width, int height, int transform, int dx, int dy) {
        g.drawRegion(image, sx, sy, width, height, transform, dx, dy, 0);
    }

    public static void drawTransparentRect(Graphics g, int x, int y, int width, int height, int color, int alpha) {
        // The buffer is allocated on each call, width * height ints.
        int[] pixels = new int[width * height];
        int i = 0;
        while (i < pixels.length) {
            // color must be 0xRRGGBB with a zero top byte and alpha 0 to 255; e.g. alpha 0x80 with
            // 0xFF0000 gives 0x80FF0000, half-transparent red.
            pixels[i] = alpha << 24 | color;
            ++i;
        }
        // processAlpha true blends the pixels; scanlength 0 makes every row reuse the first width
        // entries, which gives the same picture here because all entries are equal.
        g.drawRGB(pixels, 0, 0, x, y, width, height, true);
    }

    public static void setFlag(byte index, byte value) {
        GfxUtil.flags[index] = value;
    }

    public static void drawScrollingBackground(Graphics g, Image image) {
        int j;
        g.setClip(0, 0, 240, 320);
        // First half: bands 10 px tall at y = 0, 20, 40, ... show the image moving right by 10 per
        // call until slideX reaches 0.
        if (slideX < 0) {
            slideX += 10;
            j = 0;
            while (j < 320) {
                g.setClip(0, 0 + j * 20, 240, 10);
                GfxUtil.drawImage(g, image, slideX, 0);
                ++j;
            }
            GfxUtil.drawImage(g, image, slideX, 0);
        } else {
            // Once slideX reaches 0 the whole image is drawn in place.
            g.setClip(0, 0, 240, 320);
            GfxUtil.drawImage(g, image, 0, 0);
        }
        // Second half: bands at y = 10, 30, 50, ... show the image sliding left from the right
        // edge, so the two band sets interleave like a comb and meet at x = 0 after 24 calls.
        if (slideLimit > 0) {
            slideLimit -= 10;
            j = 0;
            while (j < 320) {
                g.setClip(0, 10 + j * 20, 240, 10);
                GfxUtil.drawImage(g, image, slideLimit, 0);
                ++j;
            }
            GfxUtil.drawImage(g, image, slideLimit, 0);
        } else {
            g.setClip(0, 0, 240, 320);
            GfxUtil.drawImage(g, image, 0, 0);
        }
    }
}
