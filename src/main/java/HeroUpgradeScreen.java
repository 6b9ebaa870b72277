import javax.microedition.lcdui.Graphics;

public final class HeroUpgradeScreen extends BaseScreen {

    private byte selectedHero;

    private int portraitX;

    private static int gridX = 25;

    private static int gridY = (240 - (GameDraw.imageSizes[9][1] + 2 << 2)) / 2;

    private byte cursorColumn;

    private byte cursorRow;

    // 3 = a hero was picked, the game screen opens on the next update
    private byte state;

    private byte[][] thumbOffsets;

    private int panelX;

    private int panelY;

    private int panelSlideX;

    private byte barX;

    private byte barWidth;

    private byte barHeight;

    private byte barGap;

    private byte starOffsetX;

    private byte statsOffsetY;

    private byte starRowGap;

    private byte maxStars;

    private byte statCount;

    private byte[][] heroStars;

    private int nameOffsetX;

    private int nameOffsetY;

    private int levelOffsetX;

    private int levelOffsetY;

    // 0 = none, 1 = upgrade, 2 = unlock, 3 = max level, 4 = locked, 5 = done
    private byte dialog;

    private String[] heroNames;

    private MusicPlayer musicPlayer;

    private static int centerX(byte b) {
        return 120 + (200 - GameDraw.imageSizes[b][0]) / 2;
    }

    private static int offscreenX(byte b) {
        return 320 + GameDraw.imageSizes[b][0];
    }

    private static int centerY(byte b) {
        return (120 - GameDraw.imageSizes[b][1]) / 2;
    }

    public HeroUpgradeScreen(GameCanvas canvas) {
        super(canvas);
        this.selectedHero = 0;
        this.portraitX = offscreenX(this.selectedHero);
        this.cursorColumn = 0;
        this.cursorRow = 0;
        this.state = 0;
        this.thumbOffsets = new byte[][]{new byte[]{-2, 7},
                new byte[]{32, 7},
                new byte[]{17, 5},
                new byte[]{15, 7},
                new byte[]{-2, 6},
                new byte[]{-2, 8},
                new byte[]{0, 10},
                new byte[]{28, 7}
        };
        this.panelX = 145;
        this.panelY = 120 + (120 - GameDraw.imageSizes[14][1]) / 2 - 10;
        this.panelSlideX = 320;
        this.barX = 5;
        this.barWidth = (byte) GameDraw.getImageWidth(GameImages.showImages[23]);
        this.barHeight = (byte) (GameDraw.getImageHeight(GameImages.showImages[23]) / 3);
        this.barGap = 9;
        this.starOffsetX = 34;
        this.statsOffsetY = 7;
        this.starRowGap = 7;
        this.maxStars = 5;
        this.statCount = 3;
        this.heroStars = new byte[][]{new byte[]{1, 1, 5}, new byte[]{3, 3, 2}, new byte[]{4, 2, 1},
                new byte[]{2, 2, 2}, new byte[]{2, 2, 4}, new byte[]{3, 4, 2},
                new byte[]{2, 3, 4}, new byte[]{5, 4, 2}
        };
        this.nameOffsetX = (GameDraw.imageSizes[14][0] - GameDraw.imageSizes[16][0]) / 2;
        this.nameOffsetY = GameDraw.imageSizes[16][1] / 8;
        this.levelOffsetX = (GameDraw.imageSizes[14][0] - GameDraw.imageSizes[17][0]) / 2;
        this.levelOffsetY = GameDraw.imageSizes[14][1];
        this.dialog = 0;
        this.heroNames = new String[]{"【唐僧】", "【孙悟空】", "【猪八戒】", "【沙和尚】", "【白骨精】", "【蜘蛛精】", "【铁扇公主】", "【牛魔王】"};
        this.musicPlayer = (MusicPlayer) canvas.screens.getScreen((byte) 1);
    }

    public final void update() {
        if (this.state == 3) {
            GameDraw.frameDelay = 65;
            GameDraw.loadTarget = 4;
            this.state = 0;
            this.cursorColumn = 0;
            this.cursorRow = 0;
            this.selectedHero = 0;
            this.game.switchScreen((byte) 12);
        }
    }

    public final void handleKey(int keyCode) {
        if (this.dialog == 0) {
            if (keyCode == -1 || keyCode == 50 || keyCode == 116) {
                this.portraitX = offscreenX(this.selectedHero);
                this.panelSlideX = 320;
                if (this.selectedHero > 0) {
                    this.selectedHero--;
                } else {
                    this.selectedHero = 7;
                }
                this.cursorRow--;
                if (this.cursorRow < 0) {
                    if (this.cursorColumn == 0) {
                        this.cursorColumn = 1;
                        this.cursorRow = 3;
                    } else {
                        this.cursorColumn = 0;
                        this.cursorRow = 3;
                    }
                }
            }
            if (keyCode == -2 || keyCode == 56 || keyCode == 98) {
                this.portraitX = offscreenX(this.selectedHero);
                this.panelSlideX = 320;
                if (this.selectedHero < 7) {
                    this.selectedHero++;
                } else {
                    this.selectedHero = 0;
                }
                this.cursorRow++;
                if (this.cursorRow > 3) {
                    if (this.cursorColumn == 0) {
                        this.cursorColumn = 1;
                        this.cursorRow = 0;
                    } else {
                        this.cursorColumn = 0;
                        this.cursorRow = 0;
                    }
                }
            }
            if (keyCode == -3 || keyCode == 52 || keyCode == 102) {
                this.portraitX = offscreenX(this.selectedHero);
                this.panelSlideX = 320;
                if (this.selectedHero - 4 >= 0) {
                    this.selectedHero = (byte) (this.selectedHero - 4);
                } else {
                    this.selectedHero = (byte) (this.selectedHero + 4);
                }
                this.cursorColumn--;
                if (this.cursorColumn < 0) {
                    this.cursorColumn = 1;
                }
            }
            if (keyCode == -4 || keyCode == 54 || keyCode == 104) {
                this.portraitX = offscreenX(this.selectedHero);
                this.panelSlideX = 320;
                if (this.selectedHero + 4 <= 7) {
                    this.selectedHero = (byte) (this.selectedHero + 4);
                } else {
                    this.selectedHero = (byte) (this.selectedHero - 4);
                }
                this.cursorColumn++;
                if (this.cursorColumn > 1) {
                    this.cursorColumn = 0;
                }
            }
            if (keyCode == -5 || keyCode == 53 || keyCode == 103) {
                if (this.selectedHero <= 3 || (this.selectedHero > 3 && SkillManager.locked[this.selectedHero - 4] != -1)) {
                    GameDraw.setHero((byte) 0, this.selectedHero);
                    this.state = 3;
                    if (GameDraw.gameMode == 2) {
                        GameDraw.heroes[1] = 0;
                    }
                } else {
                    this.dialog = 4;
                }
            }
        }
        if (this.dialog == 0 && keyCode == -7) {
            this.state = 0;
            this.cursorColumn = 0;
            this.cursorRow = 0;
            this.selectedHero = 0;
            GameDraw.loadTarget = 2;
            this.game.switchScreen((byte) 12);
        }
        if (this.dialog != 0 && keyCode == -6) {
            switch (this.dialog) {
                case 1:
                    if (SkillManager.points >= SkillManager.upgradeCost) {
                        for (int i = 0; i < 4; i++) {
                            SkillManager.levelStats[this.selectedHero][i] += SkillManager.bonus[this.selectedHero][i];
                        }
                        SkillManager.points -= SkillManager.upgradeCost;
                        SaveLoadScreen.enableSave();
                        SaveLoadScreen.packMatrix();
                        SaveLoadScreen.saveScore();
                        this.dialog = 5;
                        return;
                    }
                    return;
                case 2:
                    if (SkillManager.points >= SkillManager.unlockCosts[this.selectedHero - 4]) {
                        SkillManager.locked[this.selectedHero - 4] = 0;
                        SkillManager.points -= SkillManager.unlockCosts[this.selectedHero - 4];
                        SaveLoadScreen.enableSave();
                        SaveLoadScreen.packLocks();
                        SaveLoadScreen.saveScore();
                        this.dialog = 5;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public final void keyReleased(int keyCode) {
        if (this.dialog != 0 && keyCode == -7) {
            this.dialog = 0;
        }
        if (this.dialog == 0 && keyCode == -6) {
            if (this.selectedHero <= 3 || SkillManager.locked[this.selectedHero - 4] != -1) {
                if (SkillManager.levelStats[this.selectedHero][0] < 4) {
                    this.dialog = 1;
                } else {
                    this.dialog = 3;
                }
            } else {
                this.dialog = 2;
            }
        }
        if (this.dialog == 5) {
            this.dialog = 0;
        }
    }

    public final void paint(Graphics graphics) {
        GameDraw.drawImage(graphics, GameImages.showImages[8], 0, 0);
        // extra room around the selected tile so the hero sprite is not cut off
        int padLeft = 0;
        int padRight = 0;
        int padTop = 0;
        int padBottom = 0;
        switch (this.selectedHero) {
            case 0:
                padLeft = 0;
                padRight = 5;
                padTop = 15;
                padBottom = 17;
                break;
            case 1:
                padLeft = 40;
                padRight = 70;
                padTop = 15;
                padBottom = 17;
                break;
            case 2:
                padLeft = 40;
                padRight = 80;
                padTop = 15;
                padBottom = 17;
                break;
            case 3:
                padLeft = 20;
                padRight = 30;
                padTop = 15;
                padBottom = 17;
                break;
            case 4:
                padLeft = 0;
                padRight = 5;
                padTop = 15;
                padBottom = 17;
                break;
            case 5:
                padLeft = 0;
                padRight = 5;
                padTop = 15;
                padBottom = 17;
                break;
            case 6:
                padLeft = 0;
                padRight = 15;
                padTop = 15;
                padBottom = 17;
                break;
            case 7:
                padLeft = 40;
                padRight = 50;
                padTop = 15;
                padBottom = 17;
                break;
        }
        for (byte column = 0; column < 2; column++) {
            for (byte row = 0; row < 4; row++) {
                byte tile = (byte) ((column * 4) + row);
                if (this.selectedHero != tile) {
                    graphics.setClip(gridX + (GameDraw.imageSizes[9][0] * column) + 3, gridY + ((GameDraw.imageSizes[9][1] + 2) * row) + 3, GameDraw.imageSizes[9][0] - 6, GameDraw.imageSizes[9][1] - 6);
                    GameDraw.drawImage(graphics, GameImages.showImages[tile], (gridX + (GameDraw.imageSizes[9][0] * column)) - this.thumbOffsets[tile][0], (gridY + ((GameDraw.imageSizes[9][1] + 2) * row)) - this.thumbOffsets[tile][1]);
                    graphics.setClip(gridX + (GameDraw.imageSizes[9][0] * column), gridY + ((GameDraw.imageSizes[9][1] + 2) * row), GameDraw.imageSizes[9][0], GameDraw.imageSizes[9][1]);
                    GameDraw.drawImage(graphics, GameImages.showImages[9], gridX + (GameDraw.imageSizes[9][0] * column), gridY + ((GameDraw.imageSizes[9][1] + 2) * row));
                    GameDraw.fillRGBRect(graphics, (gridX + (GameDraw.imageSizes[9][0] * column)) + 3, (gridY + ((GameDraw.imageSizes[9][1] + 2) * row)) + 3, GameDraw.imageSizes[9][0] - 6, GameDraw.imageSizes[9][1] - 6, 0, 100);
                    if (column == 1 && SkillManager.locked[row] == -1) {
                        GameDraw.drawImage(graphics, GameImages.showImages[13], gridX + ((GameDraw.imageSizes[9][0] - GameDraw.imageSizes[13][0]) / 2) + (GameDraw.imageSizes[9][0] + 2), gridY + (((GameDraw.imageSizes[9][1] - GameDraw.imageSizes[13][1]) / 2) + ((GameDraw.imageSizes[9][1] + 2) * row)));
                    }
                }
                if (this.cursorColumn == 1 && SkillManager.locked[this.cursorRow] == -1) {
                    graphics.setClip(gridX + (GameDraw.imageSizes[9][0] * column) + 3, gridY + ((GameDraw.imageSizes[9][1] + 2) * row) + 3, GameDraw.imageSizes[9][0] - 6, GameDraw.imageSizes[9][1] - 6);
                    GameDraw.drawImage(graphics, GameImages.showImages[tile], (gridX + (GameDraw.imageSizes[9][0] * column)) - this.thumbOffsets[tile][0], (gridY + ((GameDraw.imageSizes[9][1] + 2) * row)) - this.thumbOffsets[tile][1]);
                    graphics.setClip(gridX + (GameDraw.imageSizes[9][0] * column), gridY + ((GameDraw.imageSizes[9][1] + 2) * row), GameDraw.imageSizes[9][0], GameDraw.imageSizes[9][1]);
                    GameDraw.drawImage(graphics, GameImages.showImages[9], gridX + (GameDraw.imageSizes[9][0] * column), gridY + ((GameDraw.imageSizes[9][1] + 2) * row));
                    GameDraw.fillRGBRect(graphics, (gridX + (GameDraw.imageSizes[9][0] * column)) + 3, (gridY + ((GameDraw.imageSizes[9][1] + 2) * row)) + 3, GameDraw.imageSizes[9][0] - 6, GameDraw.imageSizes[9][1] - 6, 0, 100);
                    if (column == 1 && SkillManager.locked[row] == -1) {
                        GameDraw.drawImage(graphics, GameImages.showImages[13], gridX + ((GameDraw.imageSizes[9][0] - GameDraw.imageSizes[13][0]) / 2) + (GameDraw.imageSizes[9][0] + 2), gridY + (((GameDraw.imageSizes[9][1] - GameDraw.imageSizes[13][1]) / 2) + ((GameDraw.imageSizes[9][1] + 2) * row)));
                    }
                    GameDraw.fillRGBRect(graphics, (this.cursorColumn * GameDraw.imageSizes[9][0]) + gridX + 3, (((GameDraw.imageSizes[9][1] + 2) * this.cursorRow) + gridY) + 3, GameDraw.imageSizes[9][0] - 6, GameDraw.imageSizes[9][1] - 6, 0, 150);
                } else {
                    graphics.setClip(gridX + (GameDraw.imageSizes[9][0] * this.cursorColumn) - padLeft, gridY + ((GameDraw.imageSizes[9][1] + 2) * this.cursorRow) - padTop, GameDraw.imageSizes[9][0] + padRight, GameDraw.imageSizes[9][1] + padBottom);
                    GameDraw.drawImage(graphics, GameImages.showImages[this.selectedHero], (gridX + (GameDraw.imageSizes[9][0] * this.cursorColumn)) - this.thumbOffsets[this.selectedHero][0], (gridY + ((GameDraw.imageSizes[9][1] + 2) * this.cursorRow)) - this.thumbOffsets[this.selectedHero][1]);
                }
            }
        }
        if (this.portraitX > centerX(this.selectedHero)) {
            if (this.cursorColumn == 1 && SkillManager.locked[this.cursorRow] == -1) {
                graphics.setClip(this.portraitX, centerY((byte) 6), GameDraw.imageSizes[6][0], GameDraw.imageSizes[6][1]);
                GameDraw.drawImage(graphics, GameImages.showImages[10], this.portraitX, centerY((byte) 6));
            } else {
                graphics.setClip(this.portraitX, centerY(this.selectedHero), GameDraw.imageSizes[this.selectedHero][0], GameDraw.imageSizes[this.selectedHero][1]);
                GameDraw.drawImage(graphics, GameImages.showImages[this.selectedHero], this.portraitX, centerY(this.selectedHero));
            }
            this.portraitX -= 80;
        } else if (this.cursorColumn == 1 && SkillManager.locked[this.cursorRow] == -1) {
            graphics.setClip(centerX((byte) 6), centerY((byte) 6), GameDraw.imageSizes[6][0], GameDraw.imageSizes[6][1]);
            GameDraw.drawImage(graphics, GameImages.showImages[10], centerX((byte) 6), centerY((byte) 6));
        } else {
            graphics.setClip(centerX(this.selectedHero), centerY(this.selectedHero), GameDraw.imageSizes[this.selectedHero][0], GameDraw.imageSizes[this.selectedHero][1]);
            GameDraw.drawImage(graphics, GameImages.showImages[this.selectedHero], centerX(this.selectedHero), centerY(this.selectedHero));
        }
        if (this.panelSlideX > this.panelX) {
            graphics.setClip(this.panelSlideX, this.panelY, GameDraw.imageSizes[14][0], GameDraw.imageSizes[14][1]);
            GameDraw.drawImage(graphics, GameImages.showImages[14], this.panelSlideX, this.panelY);
            this.panelSlideX -= 50;
        } else {
            graphics.setClip(this.panelX, this.panelY, GameDraw.imageSizes[14][0], GameDraw.imageSizes[14][1]);
            GameDraw.drawImage(graphics, GameImages.showImages[14], this.panelX, this.panelY);
        }
        if (this.selectedHero > 3 && (this.selectedHero <= 3 || SkillManager.locked[this.selectedHero - 4] == -1)) {
            GameDraw.drawImage(graphics, GameImages.showImages[13], this.panelX + ((GameDraw.imageSizes[14][0] - GameDraw.imageSizes[13][0]) / 2), this.panelY + ((GameDraw.imageSizes[14][1] - GameDraw.imageSizes[13][1]) / 2));
        } else if (this.panelSlideX <= this.panelX) {
            int starLeft = this.panelX + this.starOffsetX;
            int starTop = this.panelY + this.statsOffsetY;
            int rowHeight = GameDraw.imageSizes[15][1] + this.starRowGap;
            for (int stat = 0; stat < this.statCount; stat++) {
                for (int star = 0; star < this.maxStars; star++) {
                    graphics.setClip(starLeft + (star * 22), starTop + (rowHeight * stat), 13, 13);
                    GameDraw.drawImage(graphics, GameImages.showImages[15], (starLeft + (star * 22)) - 13, starTop + (rowHeight * stat));
                }
                for (int star = 0; star < this.heroStars[this.selectedHero][stat]; star++) {
                    graphics.setClip(starLeft + (star * 22), starTop + (rowHeight * stat), 13, 13);
                    GameDraw.drawImage(graphics, GameImages.showImages[15], starLeft + (star * 22), starTop + (rowHeight * stat));
                }
            }
            for (int stat = 0; stat < this.statCount; stat++) {
                graphics.setClip(this.panelX + this.barX, this.panelY + this.statsOffsetY + ((this.barHeight + this.barGap - this.barHeight / 3) * stat), this.barWidth, this.barHeight);
                GameDraw.drawImage(graphics, GameImages.showImages[23], this.panelX + this.barX, (this.panelY + this.statsOffsetY + ((this.barHeight + this.barGap - this.barHeight / 3) * stat)) - (this.barHeight * stat));
            }
        }
        if (this.panelSlideX > this.panelX) {
            graphics.setClip(this.panelSlideX + this.nameOffsetX, this.panelY - this.nameOffsetY, GameDraw.imageSizes[16][0], GameDraw.imageSizes[16][1] / 8);
            GameDraw.drawImage(graphics, GameImages.showImages[16], this.panelSlideX + this.nameOffsetX, (this.panelY - this.nameOffsetY) - ((GameDraw.imageSizes[16][1] / 8) * this.selectedHero));
            this.panelSlideX -= 50;
        } else {
            graphics.setClip(this.panelX + this.nameOffsetX, this.panelY - this.nameOffsetY, GameDraw.imageSizes[16][0], GameDraw.imageSizes[16][1] / 8);
            GameDraw.drawImage(graphics, GameImages.showImages[16], this.panelX + this.nameOffsetX, (this.panelY - this.nameOffsetY) - ((GameDraw.imageSizes[16][1] / 8) * this.selectedHero));
        }
        if (this.selectedHero <= 3 || this.selectedHero > 3 && SkillManager.locked[this.selectedHero - 4] != -1) {
            if (this.panelSlideX > this.panelX) {
                graphics.setClip(this.panelSlideX + this.levelOffsetX, this.panelY + this.levelOffsetY, GameDraw.imageSizes[17][0], GameDraw.imageSizes[17][1] / 5);
                GameDraw.drawImage(graphics, GameImages.showImages[17], this.panelSlideX + this.levelOffsetX, (this.panelY + this.levelOffsetY) - ((GameDraw.imageSizes[17][1] / 5) * SkillManager.levelStats[this.selectedHero][0]));
                this.panelSlideX -= 50;
            } else {
                graphics.setClip(this.panelX + this.levelOffsetX, this.panelY + this.levelOffsetY, GameDraw.imageSizes[17][0], GameDraw.imageSizes[17][1] / 5);
                GameDraw.drawImage(graphics, GameImages.showImages[17], this.panelX + this.levelOffsetX, (this.panelY + this.levelOffsetY) - ((GameDraw.imageSizes[17][1] / 5) * SkillManager.levelStats[this.selectedHero][0]));
            }
        }
        if (this.dialog != 0) {
            graphics.setClip(50, 70, 220, 100);
            GameDraw.drawStripes(graphics, 2, 7763574, 0, 50, 70, 220, 100);
            switch (this.dialog) {
                case 1:
                    if (SkillManager.points >= SkillManager.upgradeCost) {
                        graphics.setClip(50, 70, 220, 100);
                        graphics.setColor(16776960);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString(this.heroNames[this.selectedHero] + "升级", 55, 75, 0);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString("需要用" + SkillManager.upgradeCost + "番兑换", 55, 75 + GameDraw.fontHeight, 0);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString("确定要升级吗？", 55, 75 + (GameDraw.fontHeight << 1), 0);
                        graphics.setColor(65280);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString("当前番数：" + SkillManager.points, 55, 75 + (GameDraw.fontHeight * 3), 0);
                        GameDraw.drawImage(graphics, GameImages.showImages[20], 55, (170 - GameDraw.imageSizes[20][1]) - 5);
                        GameDraw.drawImage(graphics, GameImages.showImages[21], (270 - GameDraw.imageSizes[20][0]) - 5, (170 - GameDraw.imageSizes[20][1]) - 5);
                        return;
                    }
                    graphics.setClip(50, 70, 220, 100);
                    graphics.setColor(16776960);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString(this.heroNames[this.selectedHero] + "升级", 55, 75, 0);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("需要用" + SkillManager.upgradeCost + "番兑换", 55, 75 + GameDraw.fontHeight, 0);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("抱歉…现在还不能升级…", 55, 75 + (GameDraw.fontHeight << 1), 0);
                    graphics.setColor(65280);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("当前番数：" + SkillManager.points, 55, 75 + (GameDraw.fontHeight * 3), 0);
                    GameDraw.drawImage(graphics, GameImages.showImages[21], (270 - GameDraw.imageSizes[20][0]) - 5, (170 - GameDraw.imageSizes[20][1]) - 5);
                    return;
                case 2:
                    if (SkillManager.points >= SkillManager.unlockCosts[this.selectedHero - 4]) {
                        graphics.setClip(50, 70, 220, 100);
                        graphics.setColor(16776960);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString(this.heroNames[this.selectedHero] + "解锁", 55, 75, 0);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString("需要用" + SkillManager.unlockCosts[this.selectedHero - 4] + "番兑换", 55, 75 + GameDraw.fontHeight, 0);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString("确定要解锁吗？", 55, 75 + (GameDraw.fontHeight << 1), 0);
                        graphics.setColor(65280);
                        graphics.setFont(GameDraw.font);
                        graphics.drawString("当前番数：" + SkillManager.points, 55, 75 + (GameDraw.fontHeight * 3), 0);
                        GameDraw.drawImage(graphics, GameImages.showImages[20], 55, (170 - GameDraw.imageSizes[20][1]) - 5);
                        GameDraw.drawImage(graphics, GameImages.showImages[21], (270 - GameDraw.imageSizes[20][0]) - 5, (170 - GameDraw.imageSizes[20][1]) - 5);
                        return;
                    }
                    graphics.setClip(50, 70, 220, 100);
                    graphics.setColor(16776960);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString(this.heroNames[this.selectedHero] + "解锁", 55, 75, 0);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("需要用" + SkillManager.unlockCosts[this.selectedHero - 4] + "番兑换", 55, 75 + GameDraw.fontHeight, 0);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("抱歉…现在还不能解锁…", 55, 75 + (GameDraw.fontHeight << 1), 0);
                    graphics.setColor(65280);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("当前番数：" + SkillManager.points, 55, 75 + (GameDraw.fontHeight * 3), 0);
                    GameDraw.drawImage(graphics, GameImages.showImages[21], (270 - GameDraw.imageSizes[20][0]) - 5, (170 - GameDraw.imageSizes[20][1]) - 5);
                    return;
                case 3:
                    graphics.setClip(50, 70, 220, 100);
                    graphics.setColor(16776960);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString(this.heroNames[this.selectedHero], 55, 75, 0);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("已经是最高等级…", 55, 75 + GameDraw.fontHeight, 0);
                    GameDraw.drawImage(graphics, GameImages.showImages[21], (270 - GameDraw.imageSizes[20][0]) - 5, (170 - GameDraw.imageSizes[20][1]) - 5);
                    return;
                case 4:
                    graphics.setClip(50, 70, 220, 100);
                    graphics.setColor(16776960);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("人物" + this.heroNames[this.selectedHero], 55, 75, 0);
                    graphics.setFont(GameDraw.font);
                    graphics.drawString("还没有解锁…", 55, 75 + GameDraw.fontHeight, 0);
                    GameDraw.drawImage(graphics, GameImages.showImages[21], (270 - GameDraw.imageSizes[20][0]) - 5, (170 - GameDraw.imageSizes[20][1]) - 5);
                    return;
                default:
                    return;
            }
        }
        int buttonWidth = GameDraw.imageSizes[22][0];
        int buttonHeight = GameDraw.imageSizes[22][1];
        int rightButtonX = (320 - buttonWidth) - 5;
        int buttonY = (240 - buttonHeight) - 5;
        int labelWidth = GameDraw.imageSizes[18][0] / 2;
        int labelHeight = GameDraw.imageSizes[18][1];
        int rightLabelX = ((buttonWidth - labelWidth) / 2) + rightButtonX;
        int leftLabelX = 5 + ((buttonWidth - labelWidth) / 2);
        int labelY = buttonY + ((buttonHeight - (labelHeight << 1)) / 2);
        if (this.dialog == 0) {
            graphics.setClip(rightButtonX, buttonY, buttonWidth, buttonHeight);
            GameDraw.drawImage(graphics, GameImages.showImages[22], rightButtonX, buttonY);
            graphics.setClip(rightLabelX, labelY, labelWidth, labelHeight << 1);
            GameDraw.drawImage(graphics, GameImages.showImages[21], rightLabelX, labelY);
            GameDraw.drawImage(graphics, GameImages.showImages[21], (rightLabelX - labelWidth) - 1, labelY + labelHeight);
            graphics.setClip(5, buttonY, buttonWidth, buttonHeight);
            GameDraw.drawImage(graphics, GameImages.showImages[22], 5, buttonY);
            if (this.selectedHero > 3 && SkillManager.locked[this.selectedHero - 4] == -1) {
                graphics.setClip(leftLabelX, labelY, labelWidth, labelHeight << 1);
                GameDraw.drawImage(graphics, GameImages.showImages[19], leftLabelX, labelY);
                GameDraw.drawImage(graphics, GameImages.showImages[19], (leftLabelX - labelWidth) - 1, labelY + labelHeight);
            } else {
                graphics.setClip(leftLabelX, labelY, labelWidth, labelHeight << 1);
                GameDraw.drawImage(graphics, GameImages.showImages[18], leftLabelX, labelY);
                GameDraw.drawImage(graphics, GameImages.showImages[18], (leftLabelX - labelWidth) - 1, labelY + labelHeight);
            }
        }
    }

    protected final void onPause() {
        GameCanvas.interrupted = true;
        if (this.musicPlayer.enabled) {
            this.musicPlayer.enabled = false;
            this.musicPlayer.stop();
            this.musicPlayer.enabled = true;
        }
    }

    protected final void onResume() {
        if (this.musicPlayer.enabled) {
            this.musicPlayer.play(this.musicPlayer.names[0], -1);
        }
    }
}
