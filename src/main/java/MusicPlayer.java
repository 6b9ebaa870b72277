/*
 * Holds one MIDI Player for the whole game and is registered as a screen only so other screens can
 * fetch it, as MenuScreen and SkillScreen do with getScreen((byte)1); its own screen methods do
 * nothing. play builds a player from the resource "/Music_<name>.mid" and starts it only while
 * enabled is set. stop releases the player and clears started. hold and resume stop and restart
 * the game track without changing enabled.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer extends BaseScreen {
    private Player player = null;
    /**
     * Set just before start is called, so it is true even when start throws; play uses it to
     * decide whether to stop first and whether to start.
     */
    private boolean started = false;
    public boolean enabled = false;
    public String[] names = new String[]{
        "Mian",
        "SP",
        "Game",
        "SBYD"
    };
    public byte trackIndex = 0;

    public final void stop() {
        try {
            // Cleared before the null check, so calling stop with no player still marks the music
            // as not started.
            this.started = false;
            if (this.player != null) {
                this.player.stop();
                this.player.deallocate();
                this.player.close();
                this.player = null;
                System.gc();
            }

        } catch (Exception e) {
            // An exception here leaves player unchanged.
            System.out.println("close music error!");
        }
    }

    public final void play(String music, int loop) {
        if (this.started) {
            this.stop();
        }
        String str = "/Music_" + music + ".mid";
        
        try {
            // A new player is only built while none exists; after stop it is null, so each play
            // that follows a started track loads the named file again.
            if (this.player == null) {
                this.player = Manager.createPlayer(this.getClass().getResourceAsStream(str), "audio/midi");
                this.player.realize();
                // A loop count of -1 makes the Player repeat until stopped, which is what every
                // caller passes.
                this.player.setLoopCount(loop);
                this.player.prefetch();
            }

        } catch (Exception e) {
            System.out.println("load music error!");
        }
        
        // When enabled is false the player is still created and prefetched but not started.
        if (this.enabled) {
            try {
                if (!this.started) {
                    this.started = true;
                    this.player.start();
                }
            } catch (Exception e) {
                System.out.println("play error" + e);
            }
	    }
    }

    /**
     * The joined screens' onPause: the prompt shows and the music stops, with enabled kept so
     * that onResume plays again.
     */
    final void hold() {
        GameCanvas.interrupted = true;
        if (this.enabled) {
            this.enabled = false;
            this.stop();
            this.enabled = true;
        }
    }

    // The joined screens' onResume: the game track plays again while music is on.
    final void resume() {
        if (this.enabled) {
            this.play(this.names[2], -1);
        }
    }

    public MusicPlayer(GameCanvas canvas) {
        super(canvas);
    }

    // 음악은 화면 자체가 아니므로 기능 구현이 없습니다.
    public final void update() { }
    public final void paint(Graphics g) { }
    public final void handleKey(int keyCode) { }
    public final void keyReleased(int keyCode) { }

    @Override
    protected final void onPause() { }

    @Override
    protected final void onResume() { }
}
