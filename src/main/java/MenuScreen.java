import javax.microedition.lcdui.Graphics;

/**
 * All layout fields are measured from typeImages when the screen is built. Type images must be
 * loaded first, and later reloads move nothing.
 */
public final class MenuScreen extends BaseScreen {
    // 메뉴 선택 상태 변수
    private byte inSubmenu = 0;     // 서브메뉴가 열려 있는지 여부를 나타냄
    private byte selectedIndex = 0; // 메인 메뉴에서 선택된 항목의 인덱스 (0, 1, 2)
    private byte subIndex = 0;      // 서브메뉴에서 선택된 항목의 인덱스 (0, 1)

    // 레이아웃 변수 (좌표 및 크기)
    private int menuItemWidth = GameDraw.getImageWidth(GameImages.typeImages[1]);      // 메뉴 항목 배경 이미지 너비
    private int menuItemHeight = GameDraw.getImageHeight(GameImages.typeImages[1]);    // 메뉴 항목 배경 이미지 높이
    private int menuItemX = (320 - menuItemWidth) / 3;                // 메뉴 항목 X 좌표
    /**
     * Three items sit menuItemHeight + 35 apart, centred and then raised 15. For example, with
     * height 40: (240 - 150) / 2 - 15 = 30.
     */
    private int menuItemY = (240 - ((menuItemHeight + 35) << 1)) / 2 - 15;     // 메뉴 항목 Y 시작 좌표
    private int iconWidth = GameDraw.getImageWidth(GameImages.typeImages[3]);          // 메뉴 아이콘 너비
    /**
     * The icon sheet holds three stacked icons. paint shifts it up by iconHeight * i so item i
     * shows icon i.
     */
    private int iconHeight = GameDraw.getImageHeight(GameImages.typeImages[3]) / 3;    // 메뉴 아이콘 높이 (3개의 아이콘이 있다고 가정)
    private int iconX = (320 - iconWidth) / 3;                        // 메뉴 아이콘 X 좌표
    private int iconY = menuItemY + ((menuItemHeight - iconHeight) / 2);// 메뉴 아이콘 Y 좌표 (항목 중앙 정렬)
    private int cursorWidth = GameDraw.getImageWidth(GameImages.typeImages[2]);        // 커서 이미지 너비
    private int cursorHeight = GameDraw.getImageHeight(GameImages.typeImages[2]);      // 커서 이미지 높이
    private int cursorX = menuItemX + menuItemWidth;                  // 커서 X 좌표 (메뉴 항목 오른쪽에 위치)
    private int cursorY = menuItemY - (cursorHeight / 2);             // 커서 Y 좌표 (첫 번째 항목 기준)

    // 서브메뉴 레이아웃 변수
    private int panelWidth = GameDraw.getImageWidth(GameImages.typeImages[6]);          // 서브메뉴 배경판 너비
    private int panelHeight = GameDraw.getImageHeight(GameImages.typeImages[6]);        // 서브메뉴 배경판 높이
    private int panelX = (320 - panelWidth) / 2;                      // 서브메뉴 배경판 X 좌표 (중앙 정렬)
    private int panelY = (240 - panelHeight) / 2;                     // 서브메뉴 배경판 Y 좌표 (중앙 정렬)
    /**
     * The byte casts need the button under 128 pixels wide and each half under 128 high.
     */
    private byte buttonWidth = (byte)GameDraw.getImageWidth(GameImages.typeImages[5]);  // 서브 메뉴 항목 버튼 너비
    /**
     * The button sheet holds two stacked halves, one per sub item.
     */
    private byte buttonHeight = (byte)(GameDraw.getImageHeight(GameImages.typeImages[5]) / 2); // 버튼 높이 (이미지가 2개의 상태를 가진다고 가정)
    private byte gap = 5;             // 패널 내부 좌측 여백
    private byte topGap = 8;          // 패널 내부 상단 여백
    private byte buttonSpacing = (byte)(buttonHeight << 1);              // 서브 메뉴 항목 간 세로 간격
    private int button0X = gap + panelX + buttonWidth / 2;                   // 첫 번째 서브 항목 X 좌표
    private int button0Y = topGap + panelY + buttonHeight + buttonHeight / 2;             // 첫 번째 서브 항목 Y 좌표
    private int subCursorX = button0X + buttonWidth + (buttonWidth / 3);            // 서브 메뉴 커서 X 좌표
    private int subCursorY = button0Y - (cursorHeight / 2);   // 서브 메뉴 커서 Y 좌표


    private MusicPlayer music;

    public MenuScreen(GameCanvas canvas) {
        super(canvas);
        this.music = (MusicPlayer) canvas.screens.getScreen((byte)1);
    }

    public final void update() {
    }

    public final void handleKey(int keyCode) {
        // 메인 메뉴 상태
        if (this.inSubmenu == 0) {
            // 위쪽 이동
            if (keyCode == -1 || keyCode == -3 || keyCode == 50 || keyCode == 52 || keyCode == 116 || keyCode == 102) {
                // The byte decrement from 0 gives -1, which wraps to the last item.
                this.selectedIndex--;
                if (this.selectedIndex < 0) { // < 0 이면 2로 래핑
                    this.selectedIndex = 2;
                }
            }
            // 아래쪽 이동
            if (keyCode == -2 || keyCode == -4 || keyCode == 56 || keyCode == 54 || keyCode == 104 || keyCode == 98) {
                this.selectedIndex++;
                if (this.selectedIndex > 2) { // > 2 이면 0으로 래핑
                    this.selectedIndex = 0;
                }
            }
            // 뒤로 가기 키 (-7)
            if (keyCode == -7) {
                 // Going back needs menu images loaded. MenuScreen2 starts on item 1 only when
                 // saveData[0] is non-zero.
                 if (GameImages.menuImages[GameImages.menuCount - 1] != null) {
                     if (SaveLoadScreen.saveData[0] == 0) {
                         MenuScreen2.selectedIndex = 0;
                     } else {
                         MenuScreen2.selectedIndex = 1;
                     }

                     this.game.switchScreen((byte)3); // MenuScreen2로 전환
                 }
                 this.inSubmenu = 0; // 서브 메뉴 상태 해제
                 this.subIndex = 0;        // 서브 메뉴 항목 인덱스 초기화
            }
        }
        
        // 서브 메뉴 상태 (난이도 선택 등)
        if (this.inSubmenu == 1) {
            // 서브 메뉴 위쪽 이동
            if (keyCode == -1 || keyCode == -3 || keyCode == 50 || keyCode == 52 || keyCode == 116 || keyCode == 102) {
                this.subIndex = 0;
            }
            // 서브 메뉴 아래쪽 이동
            if (keyCode == -2 || keyCode == -4 || keyCode == 56 || keyCode == 54 || keyCode == 98 || keyCode == 104) {
                this.subIndex = 1;
            }
            // 서브 메뉴 선택 키
            if (keyCode == -5 || keyCode == 53 || keyCode == 103) {
                // The submenu opens only on key release, so this press always comes later. One
                // keystroke never opens and confirms at once.
                switch (this.selectedIndex) { // 메인 메뉴의 선택 인덱스에 따라 분기
                case 0:
                    GameDraw.gameMode = 1; // 게임 타입 설정
                    break;
                // Item 2 never opens the submenu, so only 0 and 1 reach here.
                case 1:
                    GameDraw.gameMode = 2; // 게임 타입 설정
                }

                if (this.subIndex == 0) {
                    GameDraw.difficulty = 1; // 하위 옵션 설정
                } else {
                    GameDraw.difficulty = 2; // 하위 옵션 설정
                }

                // loadTarget is read by SkillScreen.update. There, 3 frees the people, game, menu and
                // type images, loads show images and ends on screen 5.
                GameDraw.loadTarget = 3; // 로딩 후 이동할 대상 설정
                this.game.switchScreen((byte)12); // 로딩 화면으로 전환
                this.inSubmenu = 0;     // 서브 메뉴 상태 해제
                this.selectedIndex = 0;       // 메인 메뉴 인덱스 초기화
                this.subIndex = 0;            // 서브 메뉴 항목 인덱스 초기화
            }

            // 뒤로 가기 키
            if (keyCode == -7) {
                this.inSubmenu = 0; // 서브 메뉴 상태 해제
                this.subIndex = 0;        // 서브 메뉴 항목 인덱스 초기화
            }
        }
    }

    public final void keyReleased(int keyCode) {
        // 선택 키
        if (keyCode == -5 || keyCode == 53 || keyCode == 103) {
            if (this.selectedIndex != 2) { // 메인 메뉴의 3번째 항목(2)이 아닐 경우
                this.inSubmenu = 1; // 서브 메뉴 상태로 전환
                return;
            }

            // Item 2 skips the submenu. In SkillScreen, loadTarget 5 loads the vs images and ends on
            // screen 7.
            GameDraw.loadTarget = 5; // 로딩 후 이동할 대상 설정
            this.game.switchScreen((byte)12); // 로딩 화면으로 전환
            this.inSubmenu = 0;        // 서브 메뉴 상태 해제
        }
    }

    public final void paint(Graphics g) {
        GameDraw.drawImage(g, GameImages.typeImages[0], 0, 0);

		// 메뉴 항목 그리기
        for(int i = 0; i < 3; ++i) {
            GameDraw.drawImage(g, GameImages.typeImages[1], this.menuItemX, this.menuItemY + (this.menuItemHeight + 35) * i);
        }
        
        // 아이콘 그리기
		for(int i = 0; i < 3; ++i) {
			g.setClip(this.iconX, this.iconY + (this.menuItemHeight + 35) * i, this.iconWidth, this.iconHeight);
            GameDraw.drawImage(g, GameImages.typeImages[3], this.iconX, this.iconY + (this.menuItemHeight + 35) * i - this.iconHeight * i);
        }

        // 메인 메뉴 커서 그리기 (서브 메뉴 열려있지 않을 때)
        if (this.inSubmenu != 1) {
            g.setClip(this.cursorX, this.cursorY + (this.menuItemHeight + 35) * this.selectedIndex, this.cursorWidth, this.cursorHeight);
            GameDraw.drawImage(g, GameImages.typeImages[2], this.cursorX, this.cursorY + (this.menuItemHeight + 35) * this.selectedIndex);
        }

        // 서브 메뉴 그리기 (열려있을 때)
		if (this.inSubmenu == 1) {
			// The full clip is restored, or the last icon clip would cut the overlay.
			g.setClip(0, 0, 320, 240);
			// 전체 화면에 반투명 검은색 오버레이
			GameDraw.fillRGBRect(g, 0, 0, 320, 240, 0, 180);
			// 서브 메뉴 배경 그리기
			GameDraw.drawImage(g, GameImages.typeImages[6], this.panelX, this.panelY);

			// 서브 메뉴 항목 그리기 (2개의 항목)
			for(byte i = 0; i < 2; ++i) {
				g.setClip(this.button0X, this.button0Y + (this.buttonHeight + this.buttonSpacing) * i, this.buttonWidth, this.buttonHeight);
                // Shifts the button sheet up by buttonHeight * i so item i shows half i.
                GameDraw.drawImage(g, GameImages.typeImages[5], this.button0X, this.button0Y + (this.buttonHeight + this.buttonSpacing) * i - this.buttonHeight * i);
			}

            // 서브 메뉴 커서 그리기
			g.setClip(this.subCursorX, this.subCursorY + (this.buttonHeight + this.buttonSpacing) * this.subIndex, this.cursorWidth, this.cursorHeight);
            GameDraw.drawImage(g, GameImages.typeImages[2], this.subCursorX, this.subCursorY + (this.buttonHeight + this.buttonSpacing) * this.subIndex);
		}
    }

	@Override
	protected final void onPause() {
		GameCanvas.interrupted = true;
        // 음악이 켜져 있으면 재생 중인 음악을 정지
        if (music.enabled) {
            // enabled is cleared around stop and then restored, so onResume still plays the menu
            // track.
            music.enabled = false;
            music.stop();
            music.enabled = true;
        }
	}
	@Override
	protected final void onResume() {
        if (music.enabled) {
			// names[2] is also the track SkillScreen starts for loadTarget 1, 4 and 5.
			music.play(music.names[2], -1);
		}
    }
}
