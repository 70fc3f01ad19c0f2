package com.taldanor.player;

import com.taldanor.util.Logger;

public final class PlayerActionStop extends PlayerAction {
	public PlayerActionStop(PlayerData playerData) {
		this.playerData = playerData;
		actionType = PlayerActionType.PLAYER_ACTION_STOP;
	}
	
	@Override
	public final boolean endsPlayback() {
		return true;
	}	
	
	@Override
	public final boolean doAction() {
		boolean retVal = false;
		Logger.debug("PlayerActionStop.doAction - Entry");
		
		// if in stopped already, do nothing
		if (playerData.state.equals(PlayerState.PLAYER_STATE_STOPPED)) {
			Logger.debug("PlayerActionInitialize.doAction - Already in STOPPED state, do nothing");
			return true;
		}
		
		// only allowed to transition from certain states
		if (isTransitionAllowed()) {
			// A failing stop() returns false without changing the recorded state.
			try {
				playerData.mediaPlayer.stop();
			} catch (Throwable t) {
				return retVal;
			}
			
			// wait up to 3 seconds for playback to end
			int mtimeout = 0;
			while (playerData.mediaPlayer.isPlaying() && mtimeout < 3000) {
				try {
					Thread.sleep(20L);
					mtimeout += 20;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The state becomes STOPPED even if playback has not ended within the timeout.
			playerData.state = PlayerState.PLAYER_STATE_STOPPED;
			if (playerData.listener != null)
				playerData.listener.onPlayerStateChanged(PlayerState.PLAYER_STATE_STOPPED);
			
			// The result is true only when playback has ended.
			if (!playerData.mediaPlayer.isPlaying())
				retVal = true;
		}
		return retVal;
	}
	
}
