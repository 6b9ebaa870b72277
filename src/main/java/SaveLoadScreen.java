/*
 * Mirrors a 41-byte buffer, saveData, into record 1 of the RecordStore named GOW. It also moves
 * SkillManager's points, 8 by 4 stat grid and four lock values into and out of that buffer. The
 * flag and pack methods change bytes through setByte, which writes the whole buffer after each
 * byte, while saveScore fills four bytes and writes once. writeRecord opens the store without
 * creating it, so writes are lost until the store exists, which readRecord ensures; readRecord
 * also replaces the buffer with the stored record and restores the score. The screen part only
 * paints a fixed label and stops and restarts music around pauses.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Byte 0 of saveData is the save flag, which ExchangeScreen reads to choose between initStats and
 * loadStats. Each set call rewrites the whole record.
 */
public final class SaveLoadScreen extends BaseScreen
{
    public static void enableSave()
    {
        // Flag 1 is written to the store at once, like every setByte change.
        setByte(0, 1);
    }

    public static void disableSave()
    {
        setByte(0, 0);
    }

    /**
     * Stores points big-endian in bytes 37..40, then writes the record. For example, 300
     * (0x0000012C) is stored as 0, 0, 1, 44.
     */
    public static void saveScore()
    {
        // >>> and >> leave the same low 8 bits after the byte cast, so the top byte is right
        // either way.
        saveData[37] = (byte)(SkillManager.points >>> 24);
        saveData[38] = (byte)(SkillManager.points >> 16);
        saveData[39] = (byte)(SkillManager.points >> 8);
        saveData[40] = (byte)SkillManager.points;
        writeRecord();
    }

    public static void packMatrix()
    {
        // Grid cell [r][c] goes to byte 1 + 4r + c, so row 2, column 3 lands in byte 12. Each call
        // to setByte keeps only the low 8 bits and writes the record, so this method performs 32
        // writes.
        setByte(1, SkillManager.levelStats[0][0]);
        setByte(2, SkillManager.levelStats[0][1]);
        setByte(3, SkillManager.levelStats[0][2]);
        setByte(4, SkillManager.levelStats[0][3]);
        setByte(5, SkillManager.levelStats[1][0]);
        setByte(6, SkillManager.levelStats[1][1]);
        setByte(7, SkillManager.levelStats[1][2]);
        setByte(8, SkillManager.levelStats[1][3]);
        setByte(9, SkillManager.levelStats[2][0]);
        setByte(10, SkillManager.levelStats[2][1]);
        setByte(11, SkillManager.levelStats[2][2]);
        setByte(12, SkillManager.levelStats[2][3]);
        setByte(13, SkillManager.levelStats[3][0]);
        setByte(14, SkillManager.levelStats[3][1]);
        setByte(15, SkillManager.levelStats[3][2]);
        setByte(16, SkillManager.levelStats[3][3]);
        setByte(17, SkillManager.levelStats[4][0]);
        setByte(18, SkillManager.levelStats[4][1]);
        setByte(19, SkillManager.levelStats[4][2]);
        setByte(20, SkillManager.levelStats[4][3]);
        setByte(21, SkillManager.levelStats[5][0]);
        setByte(22, SkillManager.levelStats[5][1]);
        setByte(23, SkillManager.levelStats[5][2]);
        setByte(24, SkillManager.levelStats[5][3]);
        setByte(25, SkillManager.levelStats[6][0]);
        setByte(26, SkillManager.levelStats[6][1]);
        setByte(27, SkillManager.levelStats[6][2]);
        setByte(28, SkillManager.levelStats[6][3]);
        setByte(29, SkillManager.levelStats[7][0]);
        setByte(30, SkillManager.levelStats[7][1]);
        setByte(31, SkillManager.levelStats[7][2]);
        setByte(32, SkillManager.levelStats[7][3]);
    }

    /**
     * The four lock flags go in bytes 33..36, with the same 8-bit limit as packMatrix.
     */
    public static void packLocks()
    {
        setByte(33, SkillManager.locked[0]);
        setByte(34, SkillManager.locked[1]);
        setByte(35, SkillManager.locked[2]);
        setByte(36, SkillManager.locked[3]);
    }

    public static void loadScore()
    {
        // Masking with 255 undoes sign extension: a stored byte of -56 (from 200) becomes 200, and
        // bytes 0, 0, 1, 44 give 256 + 44 = 300.
        SkillManager.points = (saveData[37] & 255) << 24 | (saveData[38] & 255) << 16 | (saveData[39] & 255) << 8 | saveData[40] & 255;
    }

    public static void unpackMatrix()
    {
        // Bytes are read back without masking, so a stat packed as 200 returns as -56; only values
        // in -128..127 survive the round trip.
        SkillManager.levelStats[0][0] = saveData[1];
        SkillManager.levelStats[0][1] = saveData[2];
        SkillManager.levelStats[0][2] = saveData[3];
        SkillManager.levelStats[0][3] = saveData[4];
        SkillManager.levelStats[1][0] = saveData[5];
        SkillManager.levelStats[1][1] = saveData[6];
        SkillManager.levelStats[1][2] = saveData[7];
        SkillManager.levelStats[1][3] = saveData[8];
        SkillManager.levelStats[2][0] = saveData[9];
        SkillManager.levelStats[2][1] = saveData[10];
        SkillManager.levelStats[2][2] = saveData[11];
        SkillManager.levelStats[2][3] = saveData[12];
        SkillManager.levelStats[3][0] = saveData[13];
        SkillManager.levelStats[3][1] = saveData[14];
        SkillManager.levelStats[3][2] = saveData[15];
        SkillManager.levelStats[3][3] = saveData[16];
        SkillManager.levelStats[4][0] = saveData[17];
        SkillManager.levelStats[4][1] = saveData[18];
        SkillManager.levelStats[4][2] = saveData[19];
        SkillManager.levelStats[4][3] = saveData[20];
        SkillManager.levelStats[5][0] = saveData[21];
        SkillManager.levelStats[5][1] = saveData[22];
        SkillManager.levelStats[5][2] = saveData[23];
        SkillManager.levelStats[5][3] = saveData[24];
        SkillManager.levelStats[6][0] = saveData[25];
        SkillManager.levelStats[6][1] = saveData[26];
        SkillManager.levelStats[6][2] = saveData[27];
        SkillManager.levelStats[6][3] = saveData[28];
        SkillManager.levelStats[7][0] = saveData[29];
        SkillManager.levelStats[7][1] = saveData[30];
        SkillManager.levelStats[7][2] = saveData[31];
        SkillManager.levelStats[7][3] = saveData[32];
    }

    public static void unpackLocks()
    {
        // Lock values come back signed, the same way as the grid.
        SkillManager.locked[0] = saveData[33];
        SkillManager.locked[1] = saveData[34];
        SkillManager.locked[2] = saveData[35];
        SkillManager.locked[3] = saveData[36];
    }

    private static void writeRecord()
    {
        try
        {
            RecordStore store;
            // Opening with create set to false throws when the store does not exist yet; the catch
            // below then drops the write, and only the buffer holds the change.
            if ((store = RecordStore.openRecordStore("GOW", false)).getNumRecords() > 0)
            {
                // In a fresh store the first added record gets ID 1, so later saves overwrite it
                // instead of adding records.
                store.setRecord(1, saveData, 0, saveData.length);
            }
            else
            {
                store.addRecord(saveData, 0, saveData.length);
            }

            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }

    public static void readRecord()
    {
        try
        {
            RecordStore store;
            // On first run this creates the store and seeds it with the current buffer. Only the
            // score is applied from the record here; the grid and lock flags need unpackMatrix and
            // unpackLocks.
            if ((store = RecordStore.openRecordStore("GOW", true)).getNumRecords() > 0)
            {
                // getRecord returns the stored bytes as a new array, which replaces the buffer
                // outright; its length becomes the stored record's length.
                saveData = store.getRecord(1);
                loadScore();
            }
            else
            {
                store.addRecord(saveData, 0, saveData.length);
            }

            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }

    private static void setByte(int index, int value)
    {
        // The cast keeps the low 8 bits, and the whole buffer is then written, not just this byte.
        saveData[index] = (byte)value;
        writeRecord();
    }

    public SaveLoadScreen(GameCanvas canvas)
    {
        super(canvas);
        this.musicPlayer = (MusicPlayer)canvas.screens.getScreen((byte)1);
    }

    public final void update()
    {
    }

    public final void handleKey(int keyCode)
    {
    }

    public final void keyReleased(int keyCode)
    {
    }

    public final void paint(Graphics g)
    {
        // Paints only a fixed label; nothing here reads saveData.
        g.setClip(0, 0, 240, 320);
        g.setColor(16711935);
        g.drawString("\u5b58\u6863&\u8bfb\u6863UI", 50, 100, 0);
    }

    protected final void onPause()
    {
        GameCanvas.interrupted = true;

        // enabled is set back to true after stop so that onResume still finds music on and restarts
        // it.
        if (this.musicPlayer.enabled)
        {
            this.musicPlayer.enabled = false;
            this.musicPlayer.stop();
            this.musicPlayer.enabled = true;
        }
    }

    protected final void onResume()
    {
        if (this.musicPlayer.enabled)
        {
            this.musicPlayer.play(this.musicPlayer.names[1], -1);
        }
    }

    /**
     * Layout is 41 bytes: flag at 0, grid at 1..32, lock flags at 33..36, score at 37..40.
     */
    public static byte[] saveData = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private MusicPlayer musicPlayer;
}
