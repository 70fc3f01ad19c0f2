/*
 * Pauses the shared MediaPlayer and waits for it to stop, then records PAUSED and notifies the
 * listener. It is queued by pausePlaying, which the end-time check also calls, and by startPlaying
 * when already playing.
 */
package com.melrofen.player;

import com.melrofen.util.Log;

/**
 * Action that pauses the currently playing clip
 *
 */
public class PlayerActionPause extends AbstractPlayerAction {

	public PlayerActionPause( PlayerData data ) {
		m_Data = data;
		m_Action = PlayerActionEnum.PLAYER_ACTION_PAUSE;
	}

	@Override
	public boolean doAction() {
		boolean bReturn = false;
		Log.d("PlayerActionPause.doAction - Entry");
		if ( m_Data.m_State.equals(PlayerStateEnum.PLAYER_STATE_PAUSED) ) {
			Log.d("PlayerActionPause.doAction - Already in PAUSED state, do nothing");
			bReturn = true;
		}
		else if ( !actionAllowedInCurrentState() ) {
			return bReturn;
		}
		else {
			m_Data.m_MediaPlayer.pause();
			int sleepDone = 0;
			// Polls every 20 ms for up to 3000 ms, at most 150 sleeps. An interrupted sleep adds
			// nothing to the count.
			while ( m_Data.m_MediaPlayer.isPlaying() && sleepDone < 3000) {
				try {
					Thread.sleep(20);
					sleepDone+=20;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// PAUSED is recorded even if the wait timed out; the return value then reports false
			// from the real player state.
			m_Data.m_State = PlayerStateEnum.PLAYER_STATE_PAUSED;
			if ( m_Data.m_StateChangeListener != null ) {
				m_Data.m_StateChangeListener.stateChanged(PlayerStateEnum.PLAYER_STATE_PAUSED); 
			}
			if ( !m_Data.m_MediaPlayer.isPlaying() ) {
				bReturn = true;
			}
		}
		return bReturn;
	}

	@Override
	public boolean resumeImmediately() {
		// return true if the next action should be started immediately
		return true;
	}

}
