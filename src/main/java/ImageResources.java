/*
 * Keeps four named groups of image paths (logo, suit, page and box) with an image array for each,
 * and hands each group to GraphicsUtil for loading, size handling or release. Every array is sized
 * from its own path list, so slot i of an image array always matches path i. Other screens read
 * images by fixed index, such as pageImages[3], [6] and [7] in QuitScreen, so reordering a path
 * list changes what they draw. The release methods follow the GraphicsUtil call with a
 * garbage-collection request.
 */
import javax.microedition.lcdui.Image;

/**
 * 图片资源管理器
 * 管理游戏中所有图片资源的加载和卸载
 */
public final class ImageResources {
	/**
	 * Seven logo paths, so logoCount is 7 and logoImages has slots 0 to 6.
	 */
	private static String[] logoPaths = {
		"SBYD/Logo_0",
		"SBYD/Logo_1", 
		"SBYD/Logo_2",
		"SBYD/Logo_3",
		"SBYD/Logo_4",
		"SBYD/Logo_9",
		"SBYD/Logo_10"
	};
	/**
	 * Derived from the list length, so adding a path grows the array with no other edit; the byte
	 * cast holds up to 127 entries.
	 */
	public static final byte logoCount = (byte)logoPaths.length;
	public static Image[] logoImages = new Image[logoCount];
	
	private static String[] suitPaths = {
		"Pic_GMJPSuit",
		"Pic_GameName"
	};
	private static byte suitCount = (byte)suitPaths.length;
	public static Image[] suitImages = new Image[suitCount];
	
	/**
	 * Nine entries; the same path can appear in several lists, and each group keeps its own array
	 * slot for it.
	 */
	private static String[] pagePaths = {
		"Pic_MBackGround",
		"Pic_GameName",
		"Pic_MMenuFont",
		"SBYD/Logo_0",
		"SBYD/Wap_0",
		"SBYD/Wap_1",
		"SBYD/Quit_0",
		"SBYD/Quit_1",
		"SBYD/Wap_2"
	};
	public static byte pageCount = (byte)pagePaths.length;
	public static Image[] pageImages = new Image[pageCount];
	
	/**
	 * Fourteen entries, making boxCount 14 and giving boxImages slots 0 to 13.
	 */
	private static String[] boxPaths = {
		"Pic_GBox",
		"Pic_GMJPBox",
		"Pic_GMJPSuit",
		"Pic_Next",
		"Pic_GWin",
		"Pic_GLost",
		"Pic_GShowBackGround",
		"Pic_GTimesNum",
		"Pic_GTimes",
		"Pic_GTimesName",
		"Pic_FontBox",
		"Pic_PlayMenu",
		"Pic_PlayMenuFont",
		"Pic_GBackGround"
	};
	public static final byte boxCount = (byte)boxPaths.length;
	public static Image[] boxImages = new Image[boxCount];

	/**
	 * 加载LOGO图片
	 */
	public static void loadLogos() {
		GraphicsUtil.loadImages(logoImages, logoCount, logoPaths);
	}

	/**
	 * 卸载LOGO图片
	 */
	public static void unloadLogos() {
		// Passes the array and its count to GraphicsUtil.cacheSizes; unlike releaseLogos, this
		// method does not request garbage collection.
		GraphicsUtil.cacheSizes(logoImages, logoCount);
	}

	/**
	 * 释放LOGO图片资源
	 */
	public static void releaseLogos() {
		GraphicsUtil.releaseImages(logoImages, logoCount);
		// Only asks the VM to collect, after releaseImages has run on the array.
		System.gc();
	}

	/**
	 * 加载套装图片
	 */
	public static void loadSuits() {
		GraphicsUtil.loadImages(suitImages, suitCount, suitPaths);
	}

	/**
	 * 卸载套装图片
	 */
	public static void unloadSuits() {
		GraphicsUtil.cacheSizes(suitImages, suitCount);
	}

	/**
 * 加载页面图片
 */
	public static void loadPages() {
		GraphicsUtil.loadImages(pageImages, pageCount, pagePaths);
	}

	/**
	 * 卸载页面图片
	 */
	public static void unloadPages() {
		GraphicsUtil.cacheSizes(pageImages, pageCount);
	}

	/**
	 * 释放页面图片资源
	 */
	public static void releasePages() {
		GraphicsUtil.releaseImages(pageImages, pageCount);
		System.gc();
	}

	/**
	 * 加载盒图片
	 */
	public static void loadBoxes() {
		GraphicsUtil.loadImages(boxImages, boxCount, boxPaths);
	}

	/**
	 * 卸载盒图片
	 */
	public static void unloadBoxes() {
		GraphicsUtil.cacheSizes(boxImages, boxCount);
	}

	/**
	 * 释放盒图片资源
	 */
	public static void releaseBoxes() {
		GraphicsUtil.releaseImages(boxImages, boxCount);
		System.gc();
	}
}
