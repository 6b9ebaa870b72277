// 游戏画面的会话状态
public final class SessionState {
	/**
	 * The game screen this state is attached to.
	 */
	GameScreen context;
	public byte mode = 0;
	public byte stage = 0;
	
	// 构造函数，传入游戏画面
	public SessionState(GameScreen context) {
		this.context = context;
	}
}
