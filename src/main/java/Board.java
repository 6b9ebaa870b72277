import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Board logic and drawing for the falling-tile mahjong game.
public final class Board {
    
    // Reference to the owner GameScreen object.
    private GameScreen owner;
    
    // Public static cell dimensions for the board.
    public static final byte cellWidth = (byte)(GameDraw.imageSizes[3][0] / 9);
    /**
     * The tile sheet is a grid of 9 columns by 4 rows, so tile value t is drawn from sheet column
     * t % 9 and sheet row t / 9. For example, t = 21 is drawn from column 3, row 2.
     */
    public static byte cellHeight = (byte)(GameDraw.imageSizes[3][1] / 4);
    
    // Number of rows and columns in the game board.
    public static byte rows = 7;
    /**
     * A cell's flat index is row * columns + col. For example, row 2, column 3 is 2 * 12 + 3 = 27.
     * The queue and cellOrigins both use this index.
     */
    public static byte columns = 12;
    
    // The game board grid.
    public static int[][] board = new int[rows][columns];
    
    // Precomputed origin coordinates (x, y) for each cell.
    private static int[][] cellOrigins = new int[rows * columns][2];
    
    // Array of remaining tile counts.
    private short[] remaining = new short[34];
    
    // Delay levels controlling drop speed (speed control).
    private static int[] delayLevels = new int[] { 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };
    
    // Current speed level, an index into delayLevels.
    public static int level;
    
    // Statics to control timing.
    private static int tick = 0;
    
    // Starting positions for the dropping tile (set on reset).
    public static byte startRow;
    private static byte startCol;
    
    // Current drop position.
    private int row = startRow;
    /**
     * These copy startRow and startCol while they are still 0, because reset has not run yet.
     * spawnTile later moves them to 1 and 4.
     */
    public int col = startCol;
    
    // The current falling tile.
    private int tile = -1;
    
    // Flag indicating whether a tile is falling.
    private boolean dropping = true;
    
    // The next tile to drop.
    private int nextTile = 0;
    
    // Coordinates of the next-tile panel.
    private int panelX, panelY;
    
    // Flags for game state.
    private boolean busy = false;
    public boolean cancelled = false;
    public boolean matched = false;
    public boolean noMatch = false;
    public boolean selected = false;
    
    // Hint coordinates for highlighting matches.
    int[][] hintPos = new int[3][2];
    
    // Fast drop flag.
    public boolean fast = false;
    
    // Copies of hintPos that GameScreen takes for the explosion of a taken triple.
    public int[][] prevBoard = new int[3][2];
    
    // Left edge of the pool; cellOrigins start at x 0.
    public int gridX = 0;
    
    // Set by spawnRow when the confirmed triple is destroyed instead of taken.
    public boolean locked = false;
    
    // The group whose triple the computer's spawnRow destroys; -1 once it has this round.
    private int rowTrigger;
    
    // Queue for processing updated cell indices.
    private IntQueue queue;
    
    // Started flag; only cleared on reset.
    private boolean started = false;
    
    // Array to store matched tile groups.
    int[][] groups;
    
    // Page and pixel positions for displaying tile groups.
    private int page = 0;
    private int previewX, previewY;
    
    // Total number of matched groups found.
    int groupCount = 0;
    
    // Flags for ending conditions.
    public boolean bonusPending = false;
    public boolean finished = false;
    
    // Bonus-related fields.
    private int bonusType = 0;
    int bonusScore = 0;
    
    // End-of-game flag and counter.
    public boolean ended = false;
    public int endCounter = 0;
    
    // Array storing counts for each tile type to ensure tile distribution.
    private int[] tileCounts = new int[34];
    
    // Constructor: initializes fields, sets positions, and resets game state.
    public Board(GameScreen owner) {
        // Compute the panel's position based on screen dimensions.
        this.panelX = 320 - GameDraw.imageSizes[31][0];
        this.panelY = 240 - GameDraw.imageSizes[31][1];
        
        // Initialize the queue with a capacity of 50.
        this.queue = new IntQueue(50);
        
        // Initialize groups array for storing triplets (for scoring).
        this.groups = new int[5][3];
        
        // Initialize position indices for tile display.
        this.page = 0;
        // Set preview X position based on the box image width.
        this.previewX = GameDraw.imageSizes[2][0] - 5;
        // Set preview Y position based on board layout.
        this.previewY = cellHeight * (startRow + rows) + 10;
        this.groupCount = 0;
        
        // Names of the bonus hands.
        String[] bonusNames = new String[] {
            "大四喜  ", "大三元  ", "绿一色  ", "九莲宝灯", "清幺九  ",
            "小四喜  ", "小三元  ", "字一色  ", "四暗刻  ", "混幺九  ",
            "清一色  ", "一气贯通", "三暗刻  ", "混一色  ", "全带幺  ",
            "断幺九  ", "一色二顺"
        };
        
        // Initialize bonus and end game related fields.
        this.bonusType = 0;
        this.bonusScore = 0;
        this.ended = false;
        this.endCounter = 0;
        
        this.tileCounts = new int[34];
        
        this.owner = owner;
        // Initialize the cell origins used for drawing.
        initCellOrigins();
        // Reset the game state for a new game.
        resetSelection();
    }
    
    // Initializes precomputed cell origin coordinates.
    private void initCellOrigins() {
        // Loop through each row and column to calculate the origin of each cell.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                cellOrigins[i * columns + j][0] = cellWidth * j;
                cellOrigins[i * columns + j][1] = cellHeight * i;
            }
        }
    }
    
    // Resets the game state, clearing the board, remaining tiles, and preparing new tiles.
    public final void resetSelection() {
        this.finished = false;
        this.ended = false;
        this.endCounter = 0;
        this.busy = false;
        this.selected = false;
        this.cancelled = false;
        this.started = false;
        this.bonusPending = false;
        this.fast = false;
        this.locked = false;
        // A new round gives the player's skill back, lets the computer's skill fire again, and
        // draws that skill, the group that fires it, and another group for spawnRow.
        SkillManager.mode = 1;
        owner.choiceMade = 0;
        SkillManager.pickSkill();
        SkillManager.nextTrigger = SkillManager.pickTrigger((byte) -1);
        this.rowTrigger = SkillManager.pickTrigger(SkillManager.nextTrigger);
        // The spawn row is also the game-over line. spawnTile ends the game as soon as any cell in
        // this row is occupied.
        startRow = 1;
        startCol = 4;
        
        // Reset each remaining tile count to its initial value, and the round's dealt counts.
        for (int i = 0; i < remaining.length; ++i) {
            // Each of the 34 tile values gets a count of 3. Values 0-26 are three suits of nine,
            // and values 27-33 share the fourth band (value / 9 == 3).
            this.remaining[i] = 3;
            this.tileCounts[i] = 0;
        }
        
        // Clear the board grid to indicate no tile is currently placed.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                board[i][j] = -1;
            }
        }
        
        // Reset the groups array used for storing matched tiles.
        for (int i = 0; i < groups.length; i++) {
            for (int j = 0; j < 3; j++) {
                groups[i][j] = -1;
            }
        }
        
        // Reset the number of matched groups and the current page.
        this.groupCount = 0;
        this.page = 0;
        level = defaultDropRate();
        
        // Empty the queue used for tracking updated cells.
        this.queue.reset();
        
        // Spawn the first tile and assign it.
        this.spawnTile();
        // spawnTile returns early while selected is true. The constructor and reset reach this
        // with selected already false, so both calls run.
        tile = nextTile;
        // Spawn the next tile for queue.
        this.spawnTile();
        
        // Suggest a garbage collection run.
        System.gc();
    }
    
    // Main tick update (game loop) for the board.
    public final void tick() {
        // Switch the screen state for the ending conditions.
        if (bonusPending) {
            // These only switch the screen. The board does no further work while either flag stays
            // set, because of the guard below.
            GameScreen.state = 3;
        }
        if (this.finished) {
            GameScreen.state = 5;
        }
        // If the game is over, update the end counter.
        if (ended) {
            ++endCounter; // increase end counter
            // The counter saturates at 10. paintBonus reveals one group row per tick up to five
            // rows, and draws the score once the counter reaches 10.
            if (endCounter > 10) {
                endCounter = 10;
            }
            return;
        }
        
        if (!bonusPending && !finished && !ended) {
            // Update falling tile logic.
            if (dropping && !busy) { // animate the tiles dropping
                // If the tile is dropping and is not busy.
                if (fast) { // animate the tiles dropping faster
                    // Skip the remaining delay.
                    tick = delayLevels[level];
                }
                // At level 1 the delay is 9, so the tile moves one row every 10 ticks. Level 10
                // (delay 0) moves it every tick.
                if (++tick > delayLevels[level]) {
                    tick = 0;
                    // If the tile is still dropping.
                    if (dropping) {
                        ++row; // increase tile row
                        // The tile reached the bottom. It settles on the last row.
                        if (row >= rows) { // the tile reached the bottom
                            // If the current row is out of bounds, clamp it to the last valid row.
                            row = rows - 1;
                            busy = true;
                        } else {
                            // If the current cell is not empty, move it up to avoid collision.
                            if (row >= 0 && board[row][col] != -1) {
                                --row;
                                busy = true;
                            }
                        }
                        // If the tile has been placed (busy is true).
                        if (busy) {
                            // Place the tile on the board.
                            board[row][col] = tile;
                            // Set dropping to false.
                            dropping = false;
                            // The settled tile is checked for matches on a later tick, when
                            // dropping is false.
                            return;
                        }
                    }
                }
                
            } else {
                // If the tile is not dropping, check for matches.
                int i = row; // Row of the placed tile.
                // The landed cell is queued only once. While selected is true, a prompt from an
                // earlier tick is still open.
                if (busy && !selected) {
                    // If a tile has been dropped, push its index into the queue.
                    queue.enqueue(i * columns + col);
                }
                
                // While fewer than four groups have been collected.
                if (groupCount < 4) {
                    // Process queued cells until the queue is empty.
                    queueLoop:
                    while (!queue.isEmpty()) {
                        // Get the next cell index from the queue.
                        int k = queue.dequeue();
                        // Calculate row index.
                        i = k / columns;
                        // Calculate column index.
                        int j = k % columns;
                        // Set once the player declines a match; the cell is then checked again.
                        boolean declined = false;
                        // After a decline this loop scans the same cell again, offering the triple
                        // until the player accepts or cancels. An accepted match or a cancel
                        // leaves the "checks" block and moves on to the next queued cell.
                        while (true) {
                            checks: {
                                // Check if a horizontal triple exists starting from (j - 2).
                                boolean flag1;
                                // The order of these checks decides which triple is offered first
                                // when a cell belongs to several.
                                selected = flag1 = isTriple(i, j - 2, i, j - 1, i, j);
                                if (flag1) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        // A cancel abandons checks for this cell only. The loop
                                        // then moves on to the rest of the queue.
                                        break checks;
                                    }
                                    // If the match was successful.
                                    if (matched) {
                                        // Add the triple to the update queue.
                                        queue.enqueue(i * columns + (j - 2));
                                        queue.enqueue(i * columns + (j - 1));
                                        // Remove the triple from the board.
                                        removeTriple(i, j - 2, i, j - 1, i, j);
                                        // Shift tiles down after removal.
                                        shiftDown(i, j - 2, i, j - 1);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    // Decline path: noMatch is cleared so that the next
                                    // waitForAnswer blocks again instead of returning at once.
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for another orientation of the triple.
                                selected = isTriple(i, j - 1, i, j, i, j + 1);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If the match was found.
                                    if (matched) {
                                        // Add the triple to the update queue.
                                        queue.enqueue(i * columns + (j - 1));
                                        queue.enqueue(i * columns + (j + 1));
                                        // Remove the matched triple.
                                        removeTriple(i, j - 1, i, j, i, j + 1);
                                        // Shift tiles down.
                                        shiftDown(i, j - 1, i, j + 1);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for another possible horizontal triple.
                                selected = isTriple(i, j, i, j + 1, i, j + 2);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue(i * columns + (j + 2));
                                        queue.enqueue(i * columns + (j + 1));
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i, j + 1, i, j + 2);
                                        // Shift tiles down.
                                        shiftDown(i, j + 1, i, j + 2);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for a vertical triple by looking at three cells in a column.
                                selected = isTriple(i, j, i + 1, j, i + 2, j);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue((i + 1) * columns + j);
                                        queue.enqueue((i + 2) * columns + j);
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i + 1, j, i + 2, j);
                                        // Shift tiles down.
                                        shiftDown(i + 1, j, i + 2, j);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for a diagonal triple that goes down to the right.
                                selected = isTriple(i, j, i + 1, j + 1, i + 2, j + 2);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue((i + 1) * columns + (j + 1));
                                        queue.enqueue((i + 2) * columns + (j + 2));
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i + 1, j + 1, i + 2, j + 2);
                                        // Shift tiles down.
                                        shiftDown(i + 1, j + 1, i + 2, j + 2);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for a diagonal triple centred on the cell.
                                selected = isTriple(i, j, i - 1, j - 1, i + 1, j + 1);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue((i + 1) * columns + (j + 1));
                                        queue.enqueue((i - 1) * columns + (j - 1));
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i - 1, j - 1, i + 1, j + 1);
                                        // Shift tiles down.
                                        shiftDown(i + 1, j + 1, i - 1, j - 1);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for a diagonal triple that goes up to the left.
                                selected = isTriple(i, j, i - 1, j - 1, i - 2, j - 2);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue((i - 1) * columns + (j - 1));
                                        queue.enqueue((i - 2) * columns + (j - 2));
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i - 1, j - 1, i - 2, j - 2);
                                        // Shift tiles down.
                                        shiftDown(i - 1, j - 1, i - 2, j - 2);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for a diagonal triple that goes down to the left.
                                selected = isTriple(i, j, i + 1, j - 1, i + 2, j - 2);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue((i + 1) * columns + (j - 1));
                                        queue.enqueue((i + 2) * columns + (j - 2));
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i + 1, j - 1, i + 2, j - 2);
                                        // Shift tiles down.
                                        shiftDown(i + 1, j - 1, i + 2, j - 2);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for an anti-diagonal triple centred on the cell.
                                selected = isTriple(i, j, i + 1, j - 1, i - 1, j + 1);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue((i + 1) * columns + (j - 1));
                                        queue.enqueue((i - 1) * columns + (j + 1));
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i + 1, j - 1, i - 1, j + 1);
                                        // Shift tiles down.
                                        shiftDown(i + 1, j - 1, i - 1, j + 1);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // Check for a diagonal triple that goes up to the right.
                                selected = isTriple(i, j, i - 1, j + 1, i - 2, j + 2);
                                if (selected) {
                                    // Refresh the board display.
                                    refresh();
                                    // Wait for the player's answer.
                                    if (waitForAnswer()) {
                                        break checks;
                                    }
                                    // If a match is detected.
                                    if (matched) {
                                        // Push the new match indices.
                                        queue.enqueue((i - 1) * columns + (j + 1));
                                        queue.enqueue((i - 2) * columns + (j + 2));
                                        // Remove the matched tiles.
                                        removeTriple(i, j, i - 1, j + 1, i - 2, j + 2);
                                        // Shift tiles down.
                                        shiftDown(i - 1, j + 1, i - 2, j + 2);
                                        // Refresh the board display.
                                        refresh();
                                        break checks;
                                    }
                                    declined = true;
                                    noMatch = false;
                                }
                                // A declined match is offered again.
                                if (declined) {
                                    continue;
                                }
                            }
                            // If the groupCount is full, clear the queue.
                            if (groupCount >= 4) {
                                queue.reset();
                                break queueLoop;
                            }
                            continue queueLoop;
                        }
                    }
                    // With four groups collected, look for the final pair.
                    if (groupCount >= 4) {
                        // The pair search is reached either right after the fourth triple or on
                        // any later settle once four are held.
                        checkAutoMatch();
                    }
                    
                } else {
                    // Look for the final pair.
                    checkAutoMatch();
                }
                // After processing the match, spawn a new tile.
                spawnTile();
            }
        }
    }
    
    // The speed level a round starts with, and that the speed skills return to.
    public static int defaultDropRate() {
        return 1;
    }
    
    // After the fourth triple's explosion, looks for the pair that completes the hand, unless
    // the search that followed the triple has already found it.
    public final void finishTurn() {
        if (groups[4][0] == -1) {
            checkAutoMatch();
        }
    }
    
    // The computer's third skill, 毁天灭地, on hard once a round, when the player confirms the
    // triple that would fill group rowTrigger: the triple is locked out of the take and released
    // to removeTriple, which destroys it, and its banner (GameScreen state 10) shows.
    public final void spawnRow() {
        locked = groupCount == rowTrigger;
        if (locked) {
            rowTrigger = -1;
            GameScreen.state = 10;
            matched = true;
        }
    }
    
    // Spawns a new tile on the board.
    private void spawnTile() {
        // The falling tile must not change while the player is answering a match prompt.
        if (selected) {
            // If a match is selected, do nothing.
            return;
        }
        
        // Check if the spawn row is occupied.
        for (int i = 0; i < columns; i++) {
            // Any tile in the spawn row ends the game with finished set, which switches the screen
            // to state 5 on the next tick.
            if (board[startRow][i] != -1) {
                dropping = false;
                finished = true;
                return;
            }
        }
        
        // While a bonus is pending, the current tile is not reset, but nextTile is still rerolled
        // below.
        if (!bonusPending) {
            // Reset flags when no bonus is pending.
            busy = false;
            matched = false;
            noMatch = false;
            dropping = true;
            
            // Move the next tile into position.
            tile = nextTile;
            row = startRow;
            col = startCol;
        }
        
        do {
            // Generate a random tile index.
            nextTile = Math.abs(GameDraw.random.nextInt() % remaining.length);
        } while (nextTile < 0 || tileCounts[(nextTile = (nextTile + 1) % 34)] > 3);
        
        // Increase the tile count.
        ++tileCounts[nextTile];
        // Decrement the remaining count.
        --remaining[nextTile];
    }
    
    // Moves the falling tile left or right based on board boundaries.
    public final void moveCursor(boolean direction) {
        if (direction) {
            if (col <= 0) {
                col = 1;
                return;
            }
            if (board[row][col] != -1) {
                ++col;
            }
        } else {
            if (col >= columns) {
                col = columns - 1;
                return;
            }
            if (board[row][col] != -1) {
                --col;
            }
        }
    }
    
    // Paints the board, including tiles and any hint boxes if a match is found.
    public final void paintBoard(Graphics graphics) {
        // Loop over each row.
        for (int i = 0; i < rows; i++) {
            int id = i * columns;
            // Loop over each column.
            for (int j = 0; j < columns; j++) {
                if (board[i][j] != -1) {
                    // For cell with a tile, set the clipping region.
                    graphics.setClip(cellOrigins[id][0], cellOrigins[id][1], cellWidth, cellHeight);
                    // Draw the empty cell background.
                    GameDraw.drawImage(graphics, GameImages.gameImages[2], cellOrigins[id][0], cellOrigins[id][1]);
                }
                ++id;
            }
        }
        // hintPos rows hold -1 after clearHints. A pair hint sets its third entry to -1, so only
        // two boxes are drawn.
        if (selected) {
            // While a match is selected, draw hint boxes.
            for (int i = 0; i < 3; i++) {
                if (hintPos[i][0] >= 0) {
                    // Set clip for the hint and draw the hint box.
                    graphics.setClip(hintPos[i][0], hintPos[i][1], cellWidth, cellHeight);
                    // Drawing shifted left by one cell width shows the second frame of the box
                    // image inside the clip.
                    GameDraw.drawImage(graphics, GameImages.gameImages[2],
                            hintPos[i][0] - cellWidth, hintPos[i][1]);
                }
            }
        }
        // Loop again to draw the tiles present on the board.
        for (int i = 0; i < rows; i++) {
            int id = i * columns;
            for (int j = 0; j < columns; j++) {
                if (board[i][j] != -1) {
                    // Set clipping for the cell.
                    graphics.setClip(cellOrigins[id][0], cellOrigins[id][1], cellWidth, cellHeight);
                    // Draw the tile image shifted according to its type.
                    GameDraw.drawImage(graphics, GameImages.gameImages[3], cellOrigins[id][0] - cellWidth * (board[i][j] % 9),
                            cellOrigins[id][1] - cellHeight * (board[i][j] / 9));
                }
                ++id;
            }
        }
        
        // Draw the falling tile.
        if (dropping) {
            // Compute the X and Y coordinates of the falling tile's cell.
            int x = cellWidth * col;
            int y = cellHeight * row;
            graphics.setClip(x, y, cellWidth, cellHeight);
            GameDraw.drawImage(graphics, GameImages.gameImages[2], x, y);
            // Draw the falling tile's image at its computed position.
            GameDraw.drawImage(graphics, GameImages.gameImages[3],
                    x - cellWidth * (tile % 9), y - cellHeight * (tile / 9));
        }
    }
    
    // Paints the end-of-round overlay.
    public final void paintBonus(Graphics graphics) {
        if (ended) {
            graphics.setClip(0, 0, 320, 240);
            // Limit the number of group rows displayed to a maximum of 5.
            int l = endCounter > 5 ? 5 : endCounter;
            // Loop through each row.
            for (int i = 0; i < l; i++) {
                // Groups are drawn from the bottom row upward.
                for (int j = 0; j < 3; j++) {
                    // Draw each match group in the overlay.
                    if (groups[i][j] != -1) {
                        // Group i is drawn on board row rows-1-i. Row 0 is at the bottom, and the
                        // pair in row 4 is the highest.
                        int id = (rows - 1 - i) * columns + j;
                        // Draw the group box background.
                        graphics.setClip(cellOrigins[id][0] + (320 - cellWidth * 3) / 2, cellOrigins[id][1] + cellHeight / 2, cellWidth, cellHeight);
                        GameDraw.drawImage(graphics, GameImages.gameImages[2], cellOrigins[id][0] + (320 - cellWidth * 3) / 2, cellOrigins[id][1] + cellHeight / 2);
                        // Draw the tile image on the group box.
                        GameDraw.drawImage(graphics, GameImages.gameImages[3],
                                cellOrigins[id][0] + (320 - cellWidth * 3) / 2 - cellWidth * (groups[i][j] % 9), cellOrigins[id][1] + cellHeight / 2 - cellHeight * (groups[i][j] / 9));
                    }
                }
            }
            
            // If end counter exceeds threshold, draw final bonus-related images.
            if (endCounter >= 10) {
                // Calculate the width and height for final bonus images.
                byte bonusW = (byte)((GameDraw.imageSizes[6][0] / 3) << 1);
                byte bonusH = (byte)GameDraw.imageSizes[6][1];
                if (bonusScore == 0) {
                    // If there are no bonus points, draw the bonus label image.
                    graphics.setClip((320 - bonusW) / 2, bonusH / 2, bonusW, bonusH);
                    GameDraw.drawImage(graphics, GameImages.gameImages[6], (320 - bonusW) / 2, bonusH / 2);
                } else {
                    // Calculate digit width and height for drawing the bonus score.
                    byte digW = (byte)GameDraw.imageSizes[7][0];
                    byte digH = (byte)(GameDraw.imageSizes[7][1] / 8);
                    // Center the bonus score horizontally.
                    int startX = (320 - digW * 3) / 2;
                    // Determine the number of digits in the bonus score.
                    int digitCount = String.valueOf(bonusScore).length();
                    int temp = bonusScore;
                    // Loop for each digit of the bonus score.
                    for (int k = 0; k < digitCount; k++) {
                        // Set clipping and draw each digit image.
                        graphics.setClip(startX - k * digW, digH / 2 - 12, digW, digH);
                        GameDraw.drawImage(graphics, GameImages.gameImages[7],
                                startX - k * digW, digH / 2 - (((temp % 10) - 1) * digH) - 12);
                        // Divide the temporary value by 10 for the next digit.
                        temp /= 10;
                    }
                    // Draw the final bonus score label image.
                    graphics.setClip(startX + (digW << 1), 2, bonusW / 2, GameDraw.imageSizes[6][1]);
                    GameDraw.drawImage(graphics, GameImages.gameImages[6], startX + (digW << 1) - bonusW, 2);
                    // Suggest garbage collection.
                    System.gc();
                }
            }
        }
    }
    
    // Paints a preview of matched groups at the bottom of the screen.
    public final void paintPreview(Graphics graphics) {
        if (ended) {
            // If the game is over and bonus has been calculated, draw the bonus type at the bottom.
            if (endCounter >= 10 && bonusScore > 0) {
                // Calculate Y offset to position the bonus type label.
                graphics.setClip((320 - GameDraw.imageSizes[10][0]) / 2, 240 - ((GameDraw.imageSizes[10][1] / 17) << 1) + 7, GameDraw.imageSizes[10][0], GameDraw.imageSizes[10][1] / 17);
                GameDraw.drawImage(graphics, GameImages.gameImages[10], (320 - GameDraw.imageSizes[10][0]) / 2,
                        240 - ((GameDraw.imageSizes[10][1] / 17) << 1) - ((GameDraw.imageSizes[10][1] / 17) * bonusType) + 7);
            }
        } else {
            byte s = 0;
            // With fewer than three groups, slots 0 and 1 are shown. From the third group, page is
            // 2 and slots 2 and 3 are shown.
            if (groupCount < 3) {
                // Loop through each group in the preview.
                for (int i = 0; i < 2; i++) {
                    // Groups fill from index 0, so the first empty slot ends the preview.
                    if (groups[i][0] == -1) break;
                    // If group index is odd, alternate placement.
                    if (i % 2 == 1) {
                        // The second slot starts 3.5 cell widths to the right of the first.
                        s = (byte)((((cellWidth * 3) + (cellWidth / 2))));
                    }
                    
                    for (int j = 0; j < 3; j++) {
                        // Draw the preview groups.
                        graphics.setClip(previewX + j * cellWidth + s,
                                previewY, cellWidth, cellHeight);
                        GameDraw.drawImage(graphics, GameImages.gameImages[2],
                                previewX + j * cellWidth + s, previewY);
                        GameDraw.drawImage(graphics, GameImages.gameImages[3],
                                (previewX + j * cellWidth + s) - cellWidth * (groups[i][j] % 9), previewY - cellHeight * (groups[i][j] / 9));
                    }
                }
            } else {
                int s1 = 0;
                // Loop through preview groups for display.
                for (int i = page; i < page + 2; i++) {
                    if (groups[i][0] == -1) break;
                    for (int j = 0; j < 3; j++) {
                        if (i % 2 == 1) {
                            s1 = 61;
                        }
                        graphics.setClip(previewX + j * cellWidth + s1,
                                previewY, cellWidth, cellHeight);
                        GameDraw.drawImage(graphics, GameImages.gameImages[2],
                                previewX + j * cellWidth + s1, previewY);
                        GameDraw.drawImage(graphics, GameImages.gameImages[3],
                                (previewX + j * cellWidth + s1) - cellWidth * (groups[i][j] % 9), previewY - cellHeight * (groups[i][j] / 9));
                    }
                }
            }
        }
    }
    
    // Draws the next-tile panel on the screen.
    public final void paintPanel(Graphics graphics) {
        // Set the clipping for the panel and draw its background image.
        graphics.setClip(panelX, panelY, GameDraw.imageSizes[31][0], GameDraw.imageSizes[31][1]);
        GameDraw.drawImage(graphics, GameImages.gameImages[31], panelX, panelY);
        // Set the clipping for the tile display area in the panel and draw the next tile image.
        graphics.setClip(panelX + 21, panelY + 3, cellWidth, cellHeight);
        GameDraw.drawImage(graphics, GameImages.gameImages[2], panelX + 21, panelY + 3);
        GameDraw.drawImage(graphics, GameImages.gameImages[3], panelX + 21 - cellWidth * (nextTile % 9), panelY + 3 - cellHeight * (nextTile / 9));
    }
    
    // Looks for a matching pair on the board to complete the hand.
    private void checkAutoMatch() {
        // Loop through the board looking for pairs that can be highlighted.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (board[i][j] != -1) {
                    // Check if current cell and cell below are the same (vertical pair).
                    if (i < rows - 1 && board[i][j] == board[i + 1][j]) {
                        selected = true;
                        setHint(cellWidth * j, cellHeight * i, cellWidth * j, cellHeight * (i + 1), -1, -1);
                        refresh();
                        if (waitForAnswer()) {
                            return;
                        }
                        if (matched) {
                            // The pair fills only entries 0 and 1 of group 4. Entry 2 keeps -1,
                            // which the bonus checks read only through [0] and [1].
                            groups[4][0] = groups[4][1] = board[i][j];
                            bonusScore = evaluateBonus();
                            // Setting bonusPending switches tick to screen state 3 and stops
                            // further board updates.
                            bonusPending = true;
                            return;
                        }
                        noMatch = false;
                    }
                    
                    // Check for a diagonal pair (left-down diagonal).
                    if (j > 0 && i < rows - 1 && board[i][j] == board[i + 1][j - 1]) {
                        selected = true;
                        setHint(cellWidth * j, cellHeight * i, cellWidth * (j - 1), cellHeight * (i + 1), -1, -1);
                        refresh();
                        if (waitForAnswer()) {
                            return;
                        }
                        if (matched) {
                            groups[4][0] = groups[4][1] = board[i][j];
                            bonusScore = evaluateBonus();
                            bonusPending = true;
                            return;
                        }
                        noMatch = false;
                    }
                    
                    // Check if current cell and cell to the right are the same (horizontal pair).
                    if (j < columns - 1 && board[i][j] == board[i][j + 1]) {
                        setHint(cellWidth * j, cellHeight * i, cellWidth * (j + 1), cellHeight * i, -1, -1);
                        selected = true;
                        refresh();
                        if (waitForAnswer()) {
                            return;
                        }
                        if (matched) {
                            groups[4][0] = groups[4][1] = board[i][j];
                            bonusScore = evaluateBonus();
                            bonusPending = true;
                            return;
                        }
                        noMatch = false;
                    }
                    
                    // Check diagonal pair (right-down diagonal).
                    if (i < rows - 1 && j < columns - 1 && board[i][j] == board[i + 1][j + 1]) {
                        setHint(cellWidth * j, cellHeight * i, cellWidth * (j + 1), cellHeight * (i + 1), -1, -1);
                        selected = true;
                        refresh();
                        if (waitForAnswer()) {
                            return;
                        }
                        if (matched) {
                            groups[4][0] = groups[4][1] = board[i][j];
                            bonusScore = evaluateBonus();
                            bonusPending = true;
                            return;
                        }
                        noMatch = false;
                    }
                }
            }
        }
    }
    
    // Waits for the player's selection or cancellation after a match attempt.
    private boolean waitForAnswer() {
        // Wait until a match has been accepted, declined or cancelled.
        while (!matched && !noMatch && !cancelled) {
            synchronized (this) {
                try {
                    wait(100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // If cancelled, reset selection state and clear hints.
        if (cancelled) {
            cancelled = false;
            selected = false;
            clearHints();
            return true;
        }
        return false;
    }
    
    // Checks if three tiles at given positions form a valid triple set.
    private boolean isTriple(int row1, int col1, int row2, int col2, int row3, int col3) {
        // Ensure the given coordinates are within board bounds.
        if (col2 < 0 || col2 >= columns || col1 < 0 || col1 >= columns || col3 >= columns || col3 < 0
                || row1 < 0 || row1 >= rows || row2 < 0 || row2 >= rows || row3 >= rows || row3 < 0) {
            return false;
        }
        // Ensure all three cells contain tiles.
        if (board[row1][col1] != -1 && board[row2][col2] != -1 && board[row3][col3] != -1) {
            // All three tiles must share the same band of nine. Honours 27-33 form band 3.
            if (board[row1][col1] / 9 == board[row2][col2] / 9 && board[row1][col1] / 9 == board[row3][col3] / 9) {
                // If all tiles are the same, or if they are a consecutive sequence, then set a hint and return true.
                if (board[row1][col1] == board[row2][col2] && board[row1][col1] == board[row3][col3]) {
                    // If all tiles are identical.
                    setHint(cellWidth * col1, cellHeight * row1, cellWidth * col2, cellHeight * row2, cellWidth * col3, cellHeight * row3);
                    return true;
                }
                // Only suited values below 27 can form a run. For example, 3, 5, 4 sorts to 3, 4,
                // 5 and passes.
                if (board[row1][col1] < 27 && board[row1][col1] < 27 && board[row1][col1] < 27 && isSequence(new int[] {
                    board[row1][col1], board[row2][col2], board[row3][col3]
                }) == true) {
                    // If tiles form a sequence.
                    setHint(cellWidth * col1, cellHeight * row1, cellWidth * col2, cellHeight * row2, cellWidth * col3, cellHeight * row3);
                    return true;
                }
            }
        }
        return false;
    }
    
    // Sorts an array of three tile values and checks if it forms a consecutive sequence.
    private static boolean isSequence(int[] seq) {
        // The array is sorted in place. removeTriple calls this only for the side effect of
        // leaving a stored group in ascending order.
        for (int i = 0; i < seq.length - 1; i++) {
            for (int j = i + 1; j < seq.length; j++) {
                // Swap elements if necessary to order the sequence.
                if (seq[i] > seq[j]) {
                    int temp = seq[i];
                    seq[i] = seq[j];
                    seq[j] = temp;
                }
            }
        }
        // The tiles must step by exactly one each time, so a duplicate such as 3, 3, 4 fails.
        return (seq[1] - seq[0] == 1 && seq[2] - seq[1] == 1);
    }
    
    // Removes a triple from the board and updates the score group.
    private void removeTriple(int row1, int col1, int row2, int col2, int row3, int col3) {
        // Retrieve the tile values from the board.
        int temp2 = board[row2][col2];
        // The values are read before the cells are cleared below.
        int temp3 = board[row3][col3];
        // Retrieve the tile value before clearing the cell.
        int temp1 = board[row1][col1];
        // Rows 0-3 of groups hold the four triples, and row 4 is reserved for the final pair.
        if (locked) {
            // A locked triple is destroyed: the hand gains no group.
        } else if (groupCount >= 0 && groupCount < 4) {
            // Store the matched group.
            groups[groupCount][0] = temp1;
            groups[groupCount][1] = temp2;
            groups[groupCount][2] = temp3;
            // Sort the group.
            isSequence(groups[groupCount]);
            ++groupCount;
            // At the third group the preview switches to page 2, showing slots 2 and 3.
            if (groupCount == 3) {
                // Set page to show groups.
                page = 2;
            }
        } else {
            checkAutoMatch();
        }

        // Clear the three cells where the triple was present.
        board[row1][col1] = -1;
        board[row2][col2] = -1;
        board[row3][col3] = -1;
        
        // Clear hint positions and reset flags.
        clearHints();
        selected = false;
        matched = false;
        // Refresh the board display.
        refresh();
    }
    
    // Clears the hint positions array, resetting it to -1.
    private void clearHints() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                hintPos[i][j] = -1;
            }
        }
    }
    
    // Shifts tiles down in the given columns to fill empty spaces after a match.
    private static void shiftDown(int row1, int col1, int row2, int col2) {
        // Shift the first column down.
        for (int i = row1; i > 0; i--) {
            board[i][col1] = board[i - 1][col1];
        }
        board[0][col1] = -1;
        // Shift the second column down.
        for (int i = row2; i > 0; i--) {
            board[i][col2] = board[i - 1][col2];
        }
        board[0][col2] = -1;
    }
    
    // Forces a redraw by calling repaint and sleeping for a short duration.
    private void refresh() {
        ((Canvas)owner.game).repaint();
        // The pause lets the repaint show before the blocking prompt or the next change.
        GameCanvas.sleep(GameDraw.frameDelay << 1);
    }
    
    // Sets the pixel coordinates for hint positions.
    private void setHint(int r1, int c1, int r2, int c2, int r3, int c3) {
        hintPos[0][0] = r1;
        hintPos[0][1] = c1;
        hintPos[1][0] = r2;
        hintPos[1][1] = c2;
        hintPos[2][0] = r3;
        hintPos[2][1] = c3;
    }
    
    // Sorts the collected groups, scores the completed hand and sets bonusType.
    private int evaluateBonus() {
        int[] suits = null;
        int[] leadSuits = null;
        int j;
        
        // Only rows 0-3 are sorted by their first tile, so the pair stays in row 4. The checks
        // below depend on this order.
        for (int i = 0; i < groups.length - 2; i++) {
            for (j = i + 1; j < groups.length - 1; j++) {
                if (groups[i][0] > groups[j][0]) {
                    for (int k = 0; k < 3; k++) {
                        int x = groups[i][k];
                        groups[i][k] = groups[j][k];
                        groups[j][k] = x;
                    }
                }
            }
        }
        
        // First group a pung, the next three pungs of winds.
        boolean b = true;
        for (j = 0; j < groups.length - 1; j++) {
            // Group 0 may be any pung, while groups 1-3 must be pungs of values 27-30.
            if (groups[j][0] != groups[j][1] || j > 0 && (groups[j][0] < 27 || groups[j][0] > 30)) {
                b = false;
                break;
            }
        }
        if (b) {
            bonusType = 0;
            return 88;
        }
        
        // Every group a pung or pair of the listed tiles.
        b = true;
        for (j = 0; j < groups.length; j++) {
            // Every group, including the pair, must repeat one of the listed values.
            if (groups[j][0] != groups[j][1] || groups[j][0] != 11 && groups[j][0] != 12
                    && groups[j][0] != 14 && groups[j][0] != 16 && groups[j][0] != 32) {
                b = false;
                break;
            }
        }
        if (b) {
            bonusType = 2;
            return 88;
        }
        
        // At least three pungs of dragons.
        int count = 0;
        // The loop counts pungs of values 31-33 among the four triples.
        for (j = 0; j < groups.length - 1; j++) {
            if (groups[j][0] == groups[j][1] && groups[j][0] > 30 && groups[j][0] < 34) {
                count++;
            }
        }
        if (count >= 3) {
            bonusType = 1;
            return 88;
        }
        
        // One suit with consecutive tiles from the first group through the third.
        int suit = groups[0][0] / 9;
        if (suit < 3) {
            b = true;
            for (j = 1; j < groups.length; j++) {
                if (groups[j][0] / 9 != suit) {
                    b = false;
                    break;
                }
            }
            // Group 3 must be a pung of rank 8 and the pair must be rank 0, both in the suit of
            // group 0.
            if (b && groups[3][0] == groups[3][1] && groups[3][0] % 9 == 8
                    && groups[4][0] == groups[4][1] && groups[4][0] % 9 == 0) {
                for (j = 0; j < 8; j++) {
                    // The nine tiles of groups 0-2 are read as one run, each one greater than the
                    // one before. For example, 0, 1, ..., 8.
                    if (groups[j / 3][j % 3] != groups[(j + 1) / 3][(j + 1) % 3] - 1) {
                        b = false;
                        break;
                    }
                }
                if (b) {
                    bonusType = 3;
                    return 88;
                }
            }
        }
        
        // Every group a pung or honour group of a terminal rank.
        b = true;
        for (j = 0; j < groups.length; j++) {
            // Suited chows fail this check. Every group's first tile must also be rank 0 or rank 8
            // within its band of nine.
            if (groups[j][0] != groups[j][1] && groups[j][0] < 27
                    || groups[j][0] % 9 != 8 && groups[j][0] % 9 != 0) {
                b = false;
                break;
            }
        }
        if (b) {
            bonusType = 4;
            return 64;
        }
        
        // Three pungs of winds and a pair of winds.
        count = 0;
        for (j = 0; j < groups.length - 1; j++) {
            if (groups[j][0] == groups[j][1] && groups[j][0] >= 27 && groups[j][0] <= 30) {
                count++;
            }
        }
        // The pair must also be a value from 27 to 30.
        if (count == 3 && groups[4][0] > 26 && groups[4][0] < 31) {
            bonusType = 5;
            return 64;
        }
        
        // All groups honour pungs or pairs.
        count = 0;
        for (j = 0; j < groups.length; j++) {
            if (groups[j][0] == groups[j][1] && groups[j][0] >= 27 && groups[j][0] <= 33) {
                count++;
            }
        }
        // All five rows, including the pair, must be honour pungs or pairs.
        if (count == 5) {
            bonusType = 7;
            return 64;
        }
        
        // Two pungs of dragons and a pair of dragons.
        count = 0;
        for (j = 0; j < groups.length - 1; j++) {
            if (groups[j][0] == groups[j][1] && groups[j][0] >= 31 && groups[j][0] <= 33) {
                count++;
            }
        }
        // The pair must also be a value from 31 to 33.
        if (count == 2 && groups[4][0] > 30 && groups[4][0] < 34) {
            bonusType = 6;
            return 64;
        }
        
        // Pungs, scored only when some group holds a simple tile.
        count = 0;
        for (j = 0; j < groups.length; j++) {
            if (groups[j][0] == groups[j][1]) {
                count++;
            }
        }
        b = true;
        for (j = 0; j < groups.length; j++) {
            if (groups[j][0] % 9 != 0 && groups[j][0] % 9 != 8 && groups[j][0] <= 26) {
                b = false;
                break;
            }
        }
        // These two scores apply only when some group starts with a suited tile of rank 1-7.
        if (!b) {
            if (count == 5) {
                bonusType = 8;
                return 64;
            } else if (count == 4) {
                bonusType = 12;
                return 16;
            }
        }
        
        // Every group a pung of terminals or honours.
        b = true;
        for (j = 0; j < groups.length; j++) {
            if (groups[j][0] != groups[j][1]
                    || groups[j][0] < 27 && groups[j][0] % 9 != 0 && groups[j][0] % 9 != 8) {
                b = false;
                break;
            }
        }
        if (b) {
            bonusType = 9;
            return 48;
        }
        
        // All groups from the suit of the first group, no honours.
        b = true;
        for (j = 1; j < groups.length; j++) {
            // Every group must share group 0's band of nine and be below 27.
            if (groups[j][0] / 9 != groups[0][0] / 9 || groups[j][0] > 26) {
                b = false;
                break;
            }
        }
        if (b) {
            bonusType = 10;
            return 24;
        }
        
        // Three consecutive chows of one suit.
        b = false;
        // Each branch tests a different set of three sorted groups for chows of one suit, where
        // each chow starts right after the previous one ends.
        if (groups[0][0] / 9 == groups[2][0] / 9 && groups[1][0] / 9 == groups[0][0] / 9 && groups[0][0] != groups[0][1]
                && groups[2][0] != groups[2][1] && groups[1][0] != groups[1][1] && groups[0][2] == groups[1][0] - 1
                && groups[1][2] == groups[2][0] - 1)
            b = true;
        else if (groups[1][0] / 9 == groups[2][0] / 9 && groups[1][0] / 9 == groups[3][0] / 9 && groups[1][0] != groups[1][1]
                && groups[2][0] != groups[2][1] && groups[3][0] != groups[3][1] && groups[1][2] == groups[2][0] - 1
                && groups[2][2] == groups[3][0] - 1)
            b = true;
        else if (groups[0][0] / 9 == groups[1][0] / 9 && groups[0][0] / 9 == groups[3][0] / 9 && groups[0][0] != groups[0][1]
                && groups[3][0] != groups[3][1] && groups[1][0] != groups[1][1] && groups[0][2] == groups[1][0] - 1
                && groups[1][2] == groups[3][0] - 1)
            b = true;
        else if (groups[0][0] / 9 == groups[2][0] / 9 && groups[0][0] / 9 == groups[3][0] / 9 && groups[0][0] != groups[0][1]
                && groups[3][0] != groups[3][1] && groups[2][0] != groups[2][1] && groups[0][2] == groups[2][0] - 1
                && groups[2][2] == groups[3][0] - 1)
            b = true;
        
        if (b) {
            bonusType = 11;
            return 16;
        }
        
        // One suit mixed with honours.
        suits = new int[5];
        suits[0] = groups[0][0] / 9;
        suits[1] = groups[1][0] / 9;
        suits[2] = groups[2][0] / 9;
        suits[3] = groups[3][0] / 9;
        suits[4] = groups[4][0] / 9;
        int leadSuit = suits[0];
        b = true;
        for (j = 1; j < 5; j++) {
            // An honour lead suit (3) is replaced by the next group's suit. Honour groups never
            // break the check.
            if (leadSuit != 3) {
                if (leadSuit != suits[j] && suits[j] != 3 && leadSuit != 3) {
                    b = false;
                    break;
                }
            } else {
                leadSuit = suits[j];
            }
        }
        if (b) {
            bonusType = 13;
            return 6;
        }
        
        // Every group suited and holding a terminal.
        b = true;
        for (j = 0; j < groups.length; j++) {
            if (groups[j][0] > 26) {
                b = false;
                break;
            }
            // A chow passes if it starts at rank 0 or ends at rank 8.
            if (groups[j][0] % 9 != 0 && groups[j][0] % 9 != 8 && groups[j][2] % 9 != 8) {
                b = false;
                break;
            }
        }
        if (b) {
            bonusType = 14;
            return 4;
        }
        
        // No suited terminal tiles; checking a group stops at its first honour tile.
        b = true;
        simpleCheck:
        for (j = 0; j < groups.length; j++) {
            // Scanning a group stops at its first tile above 26, so the honour tiles in that group
            // are not checked.
            for (int i = 0; i < 3 && groups[j][i] <= 26; i++) {
                if (groups[j][i] % 9 == 0 || groups[j][i] % 9 == 8) {
                    b = false;
                    break simpleCheck;
                }
            }
        }
        if (b) {
            bonusType = 15;
            return 2;
        }
        
        // Two identical chows in a row.
        leadSuits = new int[4];
        leadSuits[0] = groups[0][0] / 9;
        leadSuits[1] = groups[1][0] / 9;
        leadSuits[2] = groups[2][0] / 9;
        leadSuits[3] = groups[3][0] / 9;
        b = false;
        // Adjacent sorted groups must be the same chow, compared by their first two tiles.
        if (leadSuits[0] == leadSuits[1] && groups[0][0] != groups[0][1] && groups[0][0] == groups[1][0] && groups[0][1] == groups[1][1])
            b = true;
        else if (leadSuits[1] == leadSuits[2] && groups[1][0] != groups[1][1] && groups[1][0] == groups[2][0] && groups[1][1] == groups[2][1])
            b = true;
        else if (leadSuits[2] == leadSuits[3] && groups[2][0] != groups[2][1] && groups[2][0] == groups[3][0] && groups[2][1] == groups[3][1])
            b = true;
        
        if (b) {
            bonusType = 16;
            return 1;
        }
        
        return 0;
    }
}
