/*
 * Starts the loaded clip on the shared MediaPlayer and waits until it reports playing, then
 * records PLAYING and notifies the listener. It is queued by startPlaying after any seek, and by
 * resumePlaying.
 */
package com.melrofen.player;

import com.melrofen.util.Log;

/**
 * Action that starts the clip that is loaded
 *
 */
public class PlayerActionStart extends AbstractPlayerAction {
	
	public PlayerActionStart( PlayerData data) {
		m_Data = data;
		m_Action = PlayerActionEnum.PLAYER_ACTION_START;
	}

	@Override
	public boolean doAction() {
		Log.d("PlayerActionStart.doAction - Entry");
		boolean bReturn = true;

		if ( m_Data.m_State.equals(PlayerStateEnum.PLAYER_STATE_PLAYING) ) {
			Log.d("PlayerActionStart.doAction - Already in PLAYING state, do nothing");
		}
		else if ( !actionAllowedInCurrentState() ) {
				bReturn = false;
		}
		else {					
			m_Data.m_MediaPlayer.start();
			int sleepDone = 0;
			// Polls every 20 ms for up to 5000 ms, at most 250 sleeps, since start may not take
			// effect at once.
			while ( !m_Data.m_MediaPlayer.isPlaying() && sleepDone < 5000)
			{
				try {
					Thread.sleep(20);
					sleepDone+=20;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// PLAYING is recorded even after a timeout, so the state can say playing while the
			// return value is false.
			m_Data.m_State = PlayerStateEnum.PLAYER_STATE_PLAYING;
			if ( m_Data.m_StateChangeListener != null )
			{
				m_Data.m_StateChangeListener.stateChanged(PlayerStateEnum.PLAYER_STATE_PLAYING);
			}
			bReturn = m_Data.m_MediaPlayer.isPlaying();
		}
		
		return bReturn;
	}

	@Override
	public boolean resumeImmediately() {
		// Do not pause for palyer actions
		return true;
	}

}
