/*
 * Compares PlayerActionStateChecker with a table of the states each player action is allowed in,
 * testing every state for each action in the table so that both permitted and forbidden pairs are
 * covered. FINALIZE is allowed in any state and NULL in none.
 */
package com.melrofen.player;

import static com.melrofen.player.PlayerActionEnum.*;
import static com.melrofen.player.PlayerStateEnum.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.EnumSet;
import java.util.Map;

public class PlayerActionStateCheckerTest {

	@Test
	public void actionsRunOnlyInStatesMediaPlayerAllows() {
		Map<PlayerActionEnum, EnumSet<PlayerStateEnum>> allowed = Map.of(
				PLAYER_ACTION_INITIALIZE, EnumSet.of(PLAYER_STATE_IDLE, PLAYER_STATE_ERROR, PLAYER_STATE_COMPLETED, PLAYER_STATE_STOPPED),
				PLAYER_ACTION_START, EnumSet.of(PLAYER_STATE_INITIALIZED, PLAYER_STATE_PAUSED, PLAYER_STATE_COMPLETED),
				PLAYER_ACTION_PAUSE, EnumSet.of(PLAYER_STATE_PLAYING),
				PLAYER_ACTION_SEEK, EnumSet.of(PLAYER_STATE_INITIALIZED, PLAYER_STATE_PLAYING, PLAYER_STATE_PAUSED, PLAYER_STATE_COMPLETED),
				PLAYER_ACTION_STOP, EnumSet.of(PLAYER_STATE_INITIALIZED, PLAYER_STATE_PLAYING, PLAYER_STATE_PAUSED, PLAYER_STATE_COMPLETED),
				PLAYER_ACTION_FINALIZE, EnumSet.allOf(PlayerStateEnum.class),
				PLAYER_ACTION_NULL, EnumSet.noneOf(PlayerStateEnum.class));
		for ( Map.Entry<PlayerActionEnum, EnumSet<PlayerStateEnum>> e : allowed.entrySet() ) {
			for ( PlayerStateEnum state : PlayerStateEnum.values() )
				assertEquals(e.getKey() + " in " + state, e.getValue().contains(state),
						PlayerActionStateChecker.canExecuteInState(e.getKey(), state));
		}
	}
}
