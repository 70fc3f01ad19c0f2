package com.melrofen.player;

/**
 * Called from whichever thread runs the action that changed the state.
 */
public interface IPlayerStateChangeListener {
	
	// State change event. New state is indicated by newState parameter.
	public void stateChanged(PlayerStateEnum newState);
}
