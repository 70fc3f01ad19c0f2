/*
 * Stops the shared media player in PlayerData, waits briefly for playback to end, then records the
 * STOPPED state and tells the state-change listener. It returns true when the player ends up
 * stopped, and false if stop() throws or the current state does not allow the action.
 */
package com.melrofen.player;

import com.melrofen.util.Log;

public class PlayerActionStop extends AbstractPlayerAction {
	public PlayerActionStop(PlayerData playerData) {
		m_Data = playerData;
		m_Action = PlayerActionEnum.PLAYER_ACTION_STOP;
	}
	
	@Override
	public boolean resumeImmediately() {
		return true;
	}	
	
	@Override
	public boolean doAction() {
		boolean retVal = false;
		Log.d("PlayerActionStop.doAction - Entry");
		
		// if in stopped already, do nothing
		if (m_Data.m_State.equals(PlayerStateEnum.PLAYER_STATE_STOPPED)) {
			Log.d("PlayerActionStop.doAction - Already in STOPPED state, do nothing");
			return true;
		}
		
		// only allowed to transition from certain states
		if (actionAllowedInCurrentState()) {
			try {
				// If stop() throws, the action returns false and leaves m_State unchanged.
				m_Data.m_MediaPlayer.stop();
			} catch (Throwable t) {
				return retVal;
			}
			
			// wait up to 3 seconds for playback to end
			int sleepDone = 0;
			// Polls every 20 ms, so the loop runs at most 150 times; an interrupted sleep does not
			// add to sleepDone.
			while (m_Data.m_MediaPlayer.isPlaying() && sleepDone < 3000) {
				try {
					Thread.sleep(20L);
					sleepDone += 20;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The state becomes STOPPED even if the player still reports playing after the wait.
			m_Data.m_State = PlayerStateEnum.PLAYER_STATE_STOPPED;
			if (m_Data.m_StateChangeListener != null)
				m_Data.m_StateChangeListener.stateChanged(PlayerStateEnum.PLAYER_STATE_STOPPED);
			
			// Only a player that has really stopped makes this return true.
			if (!m_Data.m_MediaPlayer.isPlaying())
				retVal = true;
		}
		return retVal;
	}
	
}
