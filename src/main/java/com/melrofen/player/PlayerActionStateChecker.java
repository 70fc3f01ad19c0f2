package com.melrofen.player;

/**
 * Tells which player action may run in which player state, following the calls MediaPlayer allows
 * in each of its states. An action whose target state is the current one (start while playing,
 * pause while paused, ...) is handled by the action itself before it asks.
 */
public class PlayerActionStateChecker {

	public static boolean canExecuteInState(PlayerActionEnum action, PlayerStateEnum state) {
		switch (action) {
		case PLAYER_ACTION_INITIALIZE:
			// setDataSource and prepare: the states MediaPlayerStateMachine.requiresInitialization
			// lists
			return state == PlayerStateEnum.PLAYER_STATE_IDLE || state == PlayerStateEnum.PLAYER_STATE_ERROR
				|| state == PlayerStateEnum.PLAYER_STATE_COMPLETED || state == PlayerStateEnum.PLAYER_STATE_STOPPED;
		case PLAYER_ACTION_START:
			return state == PlayerStateEnum.PLAYER_STATE_INITIALIZED || state == PlayerStateEnum.PLAYER_STATE_PAUSED
				|| state == PlayerStateEnum.PLAYER_STATE_COMPLETED;
		case PLAYER_ACTION_PAUSE:
			return state == PlayerStateEnum.PLAYER_STATE_PLAYING;
		case PLAYER_ACTION_SEEK:
		case PLAYER_ACTION_STOP:
			return state == PlayerStateEnum.PLAYER_STATE_INITIALIZED || state == PlayerStateEnum.PLAYER_STATE_PLAYING
				|| state == PlayerStateEnum.PLAYER_STATE_PAUSED || state == PlayerStateEnum.PLAYER_STATE_COMPLETED;
		case PLAYER_ACTION_FINALIZE:
			return true;
		default:
			return false;
		}
	}
}
