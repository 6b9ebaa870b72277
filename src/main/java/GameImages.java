import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Holds each screen's image set as a pair: a name list and an Image array of the same length,
 * which GameDraw loads, logs and releases together. Other classes read entries by fixed index
 * (menuImages[9], showImages[11], typeImages[typeCount - 1]), so inserting or reordering names
 * changes what those indexes mean.
 */
public final class GameImages {
    private static String[] logoNames;

    /**
     * The name list is assigned while the count is computed, so logoNames must be declared above
     * this line. Counts are bytes, so a list can hold at most 127 names.
     */
    public static final byte logoCount = (byte) (logoNames = new String[]{
        "SBYD/Logo_0", "SBYD/Logo_1", "SBYD/Logo_2", "SBYD/Logo_3", "SBYD/Logo_4",
        "SBYD/Logo_5", "SBYD/Logo_6", "SBYD/Logo_7", "SBYD/Logo_8", "SBYD/Logo_9",
        "SBYD/Logo_10", "SBYD/Logo_11", "SBYD/Logo_12"
    }).length;

    public static Image[] logoImages = new Image[logoCount]; // Main logo images

    private static String[] titleNames;

    private static byte titleCount;

    /**
     * titleCount and titleNames are filled while this array is sized. The count field is declared
     * above with no initializer; an initializer placed below this line would run later and
     * overwrite it. The same holds for the people, menu, type and show sets.
     */
    public static Image[] titleImages = new Image[titleCount = (byte) (titleNames = new String[]{
        "Pic_GMJPSuit", "Pic_GameName"
    }).length]; // Title screen images

    private static String[] peopleNames;

    public static byte peopleCount;

    public static Image[] peopleImages = new Image[peopleCount = (byte) (peopleNames = new String[]{
        "Pic_Peopel_0", "Pic_Peopel_1", "Pic_Peopel_2", "Pic_Peopel_3", "Pic_Peopel_4",
        "Pic_Peopel_5", "Pic_Peopel_6", "Pic_Peopel_7", "Pic_MMShadow", "Pic_GGShadow",
        "Pic_PFlash", "Pic_MBackGround", "Pic_GameName"
    }).length]; // Character and background assets

    private static String[] menuNames;

    public static byte menuCount;

    public static Image[] menuImages = new Image[menuCount = (byte) (menuNames = new String[]{
        "Pic_Peopel_0", "Pic_Peopel_1", "Pic_Peopel_2", "Pic_Peopel_3", "Pic_Peopel_4",
        "Pic_Peopel_5", "Pic_Peopel_6", "Pic_Peopel_7", "Pic_MBackGround", "Pic_MMenuFont",
        "SBYD/Logo_0", "SBYD/Wap_0", "SBYD/Wap_1", "SBYD/Quit_0", "SBYD/Quit_1",
        "SBYD/Wap_2", "Pic_GameName"
    }).length]; // Main menu images

    private static String[] typeNames;

    public static byte typeCount;

    public static Image[] typeImages = new Image[typeCount = (byte) (typeNames = new String[]{
        "Pic_MBackGround", "Pic_TypeBox", "Pic_TypeFlag", "Pic_TypeFont", "Pic_GShowStarB",
        "Pic_Difficulty", "Pic_PlayMenu"
    }).length]; // Game setup screen images

    private static String[] showNames;

    public static byte showCount;

    /**
     * Index 11 is "Pic_PVs". loadGame, loadVs and their free methods load and clear that one slot
     * by hand, so it must stay at 11.
     */
    public static Image[] showImages = new Image[showCount = (byte) (showNames = new String[]{
        "Pic_Peopel_0", "Pic_Peopel_1", "Pic_Peopel_2", "Pic_Peopel_3", "Pic_Peopel_4",
        "Pic_Peopel_5", "Pic_Peopel_6", "Pic_Peopel_7", "Pic_GShowBackGround", "Pic_PPBox",
        "Pic_MMShadow", "Pic_PVs", "Pic_PFlash", "Pic_Lock", "Pic_GShowStarB",
        "Pic_GShowStar", "Pic_PlayerName", "Pic_PlayerLv", "Pic_FontLv", "Pic_FontUnlock",
        "Pic_FontYes", "Pic_FontNo", "Pic_FontBox", "Pic_SPFont"
    }).length]; // Character selection screen images

    public static Image backgroundImage; // Background image for game screen

    private static String[] gameNames;

    public static final byte gameCount = (byte) (gameNames = new String[]{
        "Pic_GBox", "Pic_GDilogBox", "Pic_GMJPBox", "Pic_GMJPSuit", "Pic_GShowBackGround",
        "Pic_GBleedSymbol", "Pic_GTimes", "Pic_GTimesNum", "Pic_GWin", "Pic_GLost",
        "Pic_GTimesName", "Pic_GBleedNum", "Pic_GWorldMap", "Pic_GFlag0", "Pic_GFlag1",
        "Pic_GPlayerFlag", "Pic_GBleed", "Pic_ShowSkill", "Pic_PlayerSkill", "Pic_BmmSkill",
        "Pic_NggSkill", "Pic_CpuSkill", "Pic_MMShadow", "Pic_GGShadow", "Pic_CpuSkill0",
        "Pic_CpuSkill1", "Pic_PFlash", "Pic_CanFire", "Pic_Congratulations", "Pic_GameOver",
        "Pic_CanPlayerSkill", "Pic_Next", "Pic_PlayMenu", "Pic_PlayMenuFont", "Pic_FontBox",
        "Pic_FontMenu", "Pic_FontNo", "Pic_FontYes"
    }).length;

    public static Image[] gameImages = new Image[gameCount]; // Core game scene assets

    public static Image[] playerImages = new Image[2]; // Player and computer character images

    /**
     * Starts at 0, so the first background picked is never file 0.
     */
    private static int randomIndex = 0; // Random index for background image selection

    // Load logo images
    public static void loadLogo() {
        GameDraw.loadImages(logoImages, logoCount, logoNames);
    }

    // Initialize logo images
    public static void initLogo() {
        GameDraw.logImageSizes(logoImages, logoCount, logoNames);
    }

    // Free logo images
    public static void freeLogo() {
        GameDraw.releaseImages(logoImages, logoCount, logoNames);
        // Asks for collection right after the references are dropped, so memory can be reclaimed
        // before the next screen's set is loaded.
        System.gc();
    }

    // Load title screen images
    public static void loadTitle() {
        GameDraw.loadImages(titleImages, titleCount, titleNames);
    }

    // Initialize title screen images
    public static void initTitle() {
        GameDraw.logImageSizes(titleImages, titleCount, titleNames);
    }

    // Load people images
    public static void loadPeople() {
        GameDraw.loadImages(peopleImages, peopleCount, peopleNames);
    }

    // Initialize people images
    public static void initPeople() {
        GameDraw.logImageSizes(peopleImages, peopleCount, peopleNames);
    }

    // Free people images
    public static void freePeople() {
        GameDraw.releaseImages(peopleImages, peopleCount, peopleNames);
        System.gc();
    }

    // Load main menu images
    public static void loadMenu() {
        GameDraw.loadImages(menuImages, menuCount, menuNames);
    }

    // Initialize main menu images
    public static void initMenu() {
        GameDraw.logImageSizes(menuImages, menuCount, menuNames);
    }

    // Free main menu images
    public static void freeMenu() {
        GameDraw.releaseImages(menuImages, menuCount, menuNames);
        System.gc();
    }

    // Load type images
    public static void loadType() {
        GameDraw.loadImages(typeImages, typeCount, typeNames);
    }

    // Initialize type images
    public static void initType() {
        GameDraw.logImageSizes(typeImages, typeCount, typeNames);
    }

    // Free type images
    public static void freeType() {
        GameDraw.releaseImages(typeImages, typeCount, typeNames);
        System.gc();
    }

    // Load character image
    public static void loadShow() {
        GameDraw.loadImages(showImages, showCount, showNames);
    }

    // Initialize character image
    public static void initShow() {
        GameDraw.logImageSizes(showImages, showCount, showNames);
    }

    // Free character image
    public static void freeShow() {
        GameDraw.releaseImages(showImages, showCount, showNames);
        System.gc();
    }

    // Pick a random background index in 0..6 that differs from the given one
    private static int pickOtherIndex(int previous) {
        int index;
        do {
            // >>> 1 clears the sign bit, so the remainder is always 0..6. A plain % could give
            // negatives: nextInt() = -5 gives -5 % 7 = -5, but (-5 >>> 1) % 7 = 6. The retry means
            // two loads in a row never reuse the same background.
            index = (GameDraw.random.nextInt() >>> 1) % 7;
        } while (previous == index);
        return index;
    }

    // Load game images
    public static void loadGame() {
        GameDraw.loadImages(gameImages, gameCount, gameNames);
        // All file loads share one catch, so the first missing file skips every load after it and
        // leaves those slots as they were.
        try {
        // A background is loaded only into an empty slot, so a new one is chosen only after
        // freeGame or freeVs sets it to null. For gameMode values other than 1 and 2, nothing is
        // loaded and it stays null.
        if (backgroundImage == null) {
        if (GameDraw.gameMode == 1) {
            randomIndex = pickOtherIndex(randomIndex);
            backgroundImage = Image.createImage("/Pic_GBackGroundNUM_" + randomIndex + ".png"); // Random background for GameDraw.gameMode == 1
            System.out.println("背景图加载成功。。。");
        } else if (GameDraw.gameMode == 2) {
            // The file number comes straight from BattleScreen.count, so it must name an
            // existing background file.
            backgroundImage = Image.createImage("/Pic_GBackGroundNUM_" + BattleScreen.count + ".png"); // Background based on card count
            System.out.println("背景图加载成功。。。");
        }
        }
        playerImages[0] = Image.createImage("/Pic_Peopel_" + GameDraw.heroes[0] + ".png");
        System.out.println("【玩家人物】图加载成功。。。");
        if (GameDraw.gameMode == 1) {
            do {
                // Draws 0..7 until the result differs from the player's character, so both sides
                // never show the same figure. The loop ends at once if heroes[0] is outside 0..7.
                GameDraw.heroes[1] = (byte) ((GameDraw.random.nextInt() >>> 1) % 8);
                if (GameDraw.heroes[1] != GameDraw.heroes[0]) {
                    break;
                }
            } while (true);
            playerImages[1] = Image.createImage("/Pic_Peopel_" + GameDraw.heroes[1] + ".png"); // Random second character for GameDraw.gameMode == 1
        } else if (GameDraw.gameMode == 2) {
            playerImages[1] = Image.createImage("/Pic_Peopel_" + GameDraw.heroes[1] + ".png"); // Second character for GameDraw.gameMode == 2
        }
        System.out.println("【电脑人物】图加载成功。。。");
        // Loaded on its own so the VS image is present even when the show set is not loaded.
        showImages[11] = Image.createImage("/" + showNames[11] + ".png");
        System.out.println("【VS】图加载成功。。。");
        } catch (IOException e) {
            System.out.println("cao ni ma!!!");
            e.printStackTrace();
        }
    }

    // Initialize game images
    public static void initGame() {
        GameDraw.logImageSizes(gameImages, gameCount, gameNames);
    }

    // Free game images
    public static void freeGame() {
        GameDraw.releaseImages(gameImages, gameCount, gameNames);
        // These four are loaded outside gameNames, so releaseImages does not clear them. Nulling
        // backgroundImage is also what lets the next load pick a new background.
        backgroundImage = null;
        playerImages[0] = null;
        playerImages[1] = null;
        showImages[11] = null;
        System.gc();
    }

    // Load VS images
    public static void loadVs() {
        // Same game set as loadGame, but the characters are fixed at 1 and 7 and the background is
        // random whatever gameMode is.
        GameDraw.loadImages(gameImages, gameCount, gameNames);
        try {
        if (backgroundImage == null) {
        randomIndex = pickOtherIndex(randomIndex);
        backgroundImage = Image.createImage("/Pic_GBackGroundNUM_" + randomIndex + ".png");
        System.out.println("背景图加载成功。。。");
        }

        playerImages[0] = Image.createImage("/Pic_Peopel_1.png");
        System.out.println("【玩家人物】图加载成功。。。");
        playerImages[1] = Image.createImage("/Pic_Peopel_7.png");
        System.out.println("【电脑人物】图加载成功。。。");
        showImages[11] = Image.createImage("/" + showNames[11] + ".png");
        System.out.println("【VS】图加载成功。。。");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // Initialize VS images
    public static void initVs() {
        GameDraw.logImageSizes(gameImages, gameCount, gameNames);
    }

    // Free VS images
    public static void freeVs() {
        GameDraw.releaseImages(gameImages, gameCount, gameNames);
        backgroundImage = null;
        playerImages[0] = null;
        playerImages[1] = null;
        showImages[11] = null;
        System.gc();
    }
}
