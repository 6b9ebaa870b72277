/*
 * Runs a loading screen that swaps image groups while showing a tip and a row of progress cells.
 * update first spends three calls in state 0, each picking a new tile row, colour and tip that
 * differs from the previous one, and paint draws nothing there. In state 1 each call advances
 * counter and the title frame. Calls 1 to 9 stop the music and free or load images for
 * GameDraw.loadTarget. Call 10 plays a track, initialises the loaded images, switches screen and
 * resets to state 0. paint fills the first counter cells white with a tile and the rest in the
 * picked colour.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 로딩 화면 클래스
 * 팁 문구와 진행 칸을 표시하면서 다음 화면에 필요한 이미지를 교체합니다.
 */
public final class SkillScreen extends BaseScreen {
    private MusicPlayer music;
    /**
     * 0 is the three-call shuffle phase, 1 is the progress phase.
     */
    private byte state = 0;         // 상태 변수
    /**
     * Counts shuffle calls in state 0, then progress steps in state 1, where paint also uses it as
     * the number of filled cells.
     */
    private byte counter = 0;       // 프레임 카운터
    /**
     * Cycles 0, 1, 2 and selects which third of the title strip is shown.
     */
    private byte frame = 0;         // 애니메이션 프레임 인덱스
    private int startX;             // 격자의 X 시작 좌표
    private int startY;             // 격자의 Y 시작 좌표
    private byte cellWidth;         // 셀의 폭
    private byte cellHeight;        // 셀의 높이
    private byte cellGap = 2;       // 셀 간격
    private int panelWidth;         // 제목 이미지의 폭
    private int panelHeight;        // 제목 이미지의 높이
    private int panelX;             // 제목 이미지의 x 좌표
    private int panelY;             // 제목 이미지의 y 좌표
    private int slotCount = 9;      // 격자 수
    /**
     * Row of titleImages[0] used for the cell tiles, always 0 to 2 after the first pick.
     */
    private int lastPick = 0;       // 셀 이미지 행 인덱스
    private int[] colors = {0x00FF00, 0xFF00FF, 0x0000FF, 0x767676, 0xFF0000, 0xFFFF00};
    private int colorIndex = 0;     // 마지막 색상 인덱스
    private String[][] texts;
    private int textIndex = 0;      // 중앙 텍스트 배열 인덱스

    public SkillScreen(GameCanvas canvas) {
        super(canvas);
        
        // 텍스트 초기화
        texts = new String[][]{
            {"按【空格】键可发动技能"},
            {"【困难】模式很难的…"},
            {"每个人物的技能不同"},
            {"【困难】模式会获得", "更多的【番数】"},
            {"获得的【番数】用处", "很大"},
            {"复活需要用【番数】", "兑换"},
            {"没有体力就不能继续游", "戏了"},
            {"平胡是不会获得", "【番数】的"},
            {"人物技能每局只能发动", "一次"}
        };
        
        this.music = (MusicPlayer) canvas.screens.getScreen((byte)1);
        GameImages.loadTitle();
        GameImages.initTitle();
        // The title image holds three frames side by side, so one frame is a third of its width.
        this.panelWidth = GameDraw.imageSizes[1][0] / 3;
        this.panelHeight = GameDraw.imageSizes[1][1];
        this.panelX = (320 - this.panelWidth) / 2;
        this.panelY = (240 - this.panelHeight) / 3;
        // The tile image is a 9 by 4 grid. The byte casts keep only values up to 127.
        this.cellWidth = (byte) (GameDraw.imageSizes[0][0] / 9);
        this.cellHeight = (byte) (GameDraw.imageSizes[0][1] / 4);
        // Centres nine cells with their gaps, e.g. cellWidth 20 gives 9 × 22 = 198 and startX =
        // (320 − 198) / 2 = 61.
        this.startX = (320 - (cellWidth + cellGap) * slotCount) / 2;
        // Puts the row one and a half cell heights above the bottom, e.g. cellHeight 20 gives 240
        // − 20 − 10 = 210.
        this.startY = 240 - cellHeight - (cellHeight / 2);
    }

    public final void handleKey(int keyCode) { }
    public final void keyReleased(int keyCode) { }

    public final void update() {
        switch(this.state) {
            case 0:
                int pick;
                do {
                    // The unsigned shift clears the sign bit, so the remainder is never negative.
                    pick = GameDraw.random.nextInt() >>> 1;
                    pick %= 3;
                } while(this.lastPick == pick);

                this.lastPick = pick;// 셀 이미지 행 무작위 선택

                int colorPick;
                do {
                    colorPick = GameDraw.random.nextInt() >>> 1;
                    colorPick %= 3;
                } while(this.colorIndex == colorPick);

                this.colorIndex = colorPick;//随机方块颜色

                int textPick;
                do {
                    textPick = GameDraw.random.nextInt() >>> 1;
                    textPick %= texts.length;
                } while(this.textIndex == textPick);
                
                this.textIndex = textPick;//随机文本索引
                
                // After the third shuffle call (counter 3) the phase switches and counter restarts
                // at 0 for the progress steps.
                ++this.counter;
                if (this.counter > 2) {
                    this.state = 1;
                    this.counter = 0;
                }
                return;
            case 1:
                ++this.frame;
                if (this.frame > 2) {
                    this.frame = 0;
                }

                ++this.counter;
				// Nine loading updates run first, and the tenth switches screen. loadTarget, set by the
				// caller, picks the target.
				if (this.counter > slotCount) {
					switch (GameDraw.loadTarget) {
						case 0:
							// 음악 처리
							if (this.music.enabled) {
								// Targets 0 and 2 play names[1], target 3 plays names[0], and
								// targets 1, 4 and 5 play names[2].
								this.music.play(this.music.names[1], -1);
							}
							// 자원 초기화
							GameImages.initPeople();
							GameImages.initMenu();
							GameImages.initType();
							// 화면 전환
							this.game.switchScreen((byte) 2);
							break;
						case 1:
							if (this.music.enabled) {
								this.music.play(this.music.names[2], -1);
							}
							GameImages.initMenu();
							GameImages.initType();
							this.game.switchScreen((byte) 3);
							break;
						case 2:
							if (this.music.enabled) {
								this.music.play(this.music.names[1], -1);
							}

							GameImages.initMenu();
							GameImages.initType();
							this.game.switchScreen((byte) 4);
							break;
						case 3:
							if (this.music.enabled) {
								this.music.play(this.music.names[0], -1);
							}

							GameImages.initShow();
							this.game.switchScreen((byte) 5);
							break;
						case 4:
							if (this.music.enabled) {
								this.music.play(this.music.names[2], -1);
							}

							GameImages.initGame();
							// lives comes from the bonus for heroes[1], and gold starts at the
							// same value.
							SkillManager.lives = SkillManager.getScoreBonus(GameDraw.heroes[1]);
							SkillManager.gold = SkillManager.lives; 

							GameScreen.state = 1;
							// Any other gameMode switches to no screen but still resets this one
							// below.
							if (GameDraw.gameMode == 1) {
								this.game.switchScreen((byte) 8);
							} else if (GameDraw.gameMode == 2) {
								this.game.switchScreen((byte) 6);
							}
							break;
						case 5:
							if (this.music.enabled) {
								this.music.play(this.music.names[2], -1);
							}

							GameImages.initVs();
							this.game.switchScreen((byte) 7);
							break;
						// An unknown loadTarget returns before the reset, so this branch runs again on
						// every later update.
						default:
							return;
					}

					// Resetting here makes the next use of this screen start again with a fresh
					// shuffle.
					this.counter = 0;
					this.state = 0;
					this.frame = 0;
				} else {
					// 이전 화면의 이미지를 해제하고 다음 화면의 이미지를 로드
					this.music.stop();

					switch (GameDraw.loadTarget) {
						case 0:
							// The last slot of each image array serves as the loaded marker. Once
							// a group is freed or loaded, the checks fail on later steps, so the
							// work happens in the first step that finds the right state.
							if (GameImages.logoImages[GameImages.logoCount - 1] != null) {
								GameImages.freeLogo(); // 현재 씬(Logo) 제거
								// Screen 0 is dropped along with the logo images it drew.
								this.game.screens.clearScreen((byte) 0); // 스크린 스택에서 제거
							}

							if (GameImages.logoImages[GameImages.logoCount - 1] == null && GameImages.peopleImages[GameImages.peopleCount - 1] == null) {
								GameImages.loadPeople();
								GameImages.loadMenu(); 
								GameImages.loadType();
							}
							break;
						case 1:
							if (GameImages.gameImages[GameImages.gameCount - 1] != null) {
								GameImages.freeGame();
							}

							if (GameImages.gameImages[GameImages.gameCount - 1] == null && GameImages.menuImages[GameImages.menuCount - 1] == null) {
								GameImages.loadMenu();
								GameImages.loadType();
							}
							break;
						case 2:
							if (GameImages.showImages[GameImages.showCount - 1] != null) {
								GameImages.freeShow();
							}

							// The vs images are freed only together with the game images.
							if (GameImages.gameImages[GameImages.gameCount - 1] != null) {
								GameImages.freeVs();
								GameImages.freeGame();
							}

							if (GameImages.showImages[GameImages.showCount - 1] == null && GameImages.menuImages[GameImages.menuCount - 1] == null && GameImages.typeImages[GameImages.typeCount - 1] == null) {
								GameImages.loadMenu();
								GameImages.loadType();
							}
							break;
						case 3:
							if (GameImages.peopleImages[GameImages.peopleCount - 1] != null) {
								GameImages.freePeople();
								this.game.screens.clearScreen((byte) 2);
							}

							if (GameImages.gameImages[GameImages.gameCount - 1] != null) {
								GameImages.freeGame();
							}

							if (GameImages.menuImages[GameImages.menuCount - 1] != null) {
								GameImages.freeMenu();
							}

							if (GameImages.typeImages[GameImages.typeCount - 1] != null) {
								GameImages.freeType();
							}

							// Show images are loaded only after all five other groups are
							// confirmed freed.
							if (GameImages.gameImages[GameImages.gameCount - 1] == null && GameImages.peopleImages[GameImages.peopleCount - 1] == null && GameImages.menuImages[GameImages.menuCount - 1] == null && GameImages.typeImages[GameImages.typeCount - 1] == null && GameImages.showImages[GameImages.showCount - 1] == null) {
								GameImages.loadShow();
							}
							break;
						case 4:
							if (GameImages.showImages[GameImages.showCount - 1] != null) {
								GameImages.freeShow();
							}

							if (GameImages.showImages[GameImages.showCount - 1] == null && GameImages.gameImages[GameImages.gameCount - 1] == null) {
								GameImages.loadGame();
							}
							break;
						case 5:
							if (GameImages.menuImages[GameImages.menuCount - 1] != null) {
								GameImages.freeMenu();
							}
							
							if (GameImages.typeImages[GameImages.typeCount - 1] != null) {
								GameImages.freeType();
							}
							GameImages.loadVs();
					}
				}
        }
    }

    public final void paint(Graphics g) {
        // In state 0 nothing is drawn.
        if (this.state != 0) {
            // Clipping to one frame and shifting the strip left by frame × panelWidth shows frame
            // 0, 1 or 2.
            g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
            switch(this.frame) {
                case 0:
                    GameDraw.drawImage(g, GameImages.titleImages[1], this.panelX + 0, this.panelY);
                    break;
                case 1:
                    GameDraw.drawImage(g, GameImages.titleImages[1], this.panelX - this.panelWidth, this.panelY);
                    break;
                case 2:
                    GameDraw.drawImage(g, GameImages.titleImages[1], this.panelX - (this.panelWidth << 1), this.panelY);
            }

            g.setClip(0, 0, 320, 240);
            // 중앙 문자 출력
			GameDraw.drawStrings(g, texts[this.textIndex], 0xffffff, (320 - GameDraw.hanWidth * 10) / 2, 160, GameDraw.fontHeight);
            int i;
            for(i = 0; i < this.slotCount; ++i) {
                // The clip width grows with counter, so only the first counter cells appear. For
                // example, counter 4 with 22-pixel cells clips 88 pixels from startX.
                g.setClip(this.startX, this.startY, (cellWidth + cellGap) * this.counter, this.cellHeight);
                g.setColor(0xFFFFFF);
                g.fillRoundRect(this.startX + (cellWidth + cellGap) * i, this.startY, this.cellWidth, this.cellHeight, 30, 5);
                g.setClip(this.startX + (cellWidth + cellGap) * i, this.startY, this.cellWidth, this.cellHeight);
                // Shifting the strip by cellWidth × i and cellHeight × lastPick shows column i of
                // the chosen row inside cell i.
                GameDraw.drawImage(g, GameImages.titleImages[0], this.startX + (cellWidth + cellGap) * i - this.cellWidth * i - 1, this.startY - this.cellHeight * this.lastPick + 2);
            }

            for(i = 0; i < this.slotCount; ++i) {
                // The clip starts just after the last filled cell, so only the remaining cells get
                // the picked colour.
                g.setClip(this.startX + (cellWidth + cellGap) * this.counter, this.startY, (cellWidth + cellGap) * this.slotCount, this.cellHeight);
                g.setColor(this.colors[this.colorIndex]);
                g.fillRoundRect(this.startX + (cellWidth + cellGap) * i, this.startY, this.cellWidth, this.cellHeight, 30, 5);
            }
        }
    }

	@Override
	protected final void onPause() {
		// Unlike the menu screens, pausing here leaves the music untouched.
		GameCanvas.interrupted = true;
	}

	@Override
	protected final void onResume() { }
}
