/*
 * Wraps one MMAPI Player for MIDI tracks loaded from "/Music_<name>.mid" resources. playTrack
 * releases any player left, builds and prefetches one for the track, and starts it only when
 * enabled is set. stopTrack releases the player completely, so the next playTrack creates a
 * fresh one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class TrackPlayer extends Screen {
    private Player player = null;
    private boolean isPlaying = false;
    public boolean enabled = false;
    /**
     * Names inserted into the resource path; callers pick a track by indexing this array directly.
     */
    public String[] trackNames;
    public byte trackIndex = 0;

    public final void stopTrack() {
        try {
            isPlaying = false;
            if (player != null) {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
                System.gc();
            }
        }
        catch (Exception ex) {
            System.out.println("close music error!");
        }
    }

    public final void playTrack(final String str, final int loopCount) {
        if (isPlaying || player != null) {
            stopTrack();
        }
        try {
            if (player == null) {
                player = Manager.createPlayer(this.getClass().getResourceAsStream("/Music_" + str + ".mid"), "audio/midi");
                player.realize();
                player.setLoopCount(loopCount);
                player.prefetch();
            }
        }
        catch (Exception ex) {
            System.out.println("load music error!");
        }
        // When enabled is false, the player is still created and prefetched but never started.
        if (enabled) {
            try {
                if (!isPlaying) {
                    isPlaying = true;
                    player.start();
                }
            }
            catch (Exception ex) {
                System.out.println("play error" + ex);
            }
        }
    }

    public final void keyReleased(final int keyCode) {
    }

    public final void keyPressed(final int keyCode) {
    }

    public final void update() {
    }

    public final void paint(final Graphics graphics) {
    }

    public TrackPlayer(final MainCanvas canvas) {
        super(canvas);
        this.trackNames = new String[] { "Mian", "SP", "Game", "SBYD" };
        MainCanvas.soundOff = false;
    }
}
