/*
 * Final action, queued by finalizePlayer after an optional stop. After the state check it marks
 * the shared state FINALIZED, tells the listener, then releases the MediaPlayer, after which that
 * player object cannot be used again.
 */
package com.melrofen.player;

import com.melrofen.util.Log;

/**
 * Action that moves the player to FINALIZED state and releases the media player
 *
 */
public class PlayerActionFinalize extends AbstractPlayerAction {

	public PlayerActionFinalize( PlayerData data ) {
		m_Data = data;
		m_Action = PlayerActionEnum.PLAYER_ACTION_FINALIZE;
	}
	
	@Override
	public boolean doAction() {
		boolean bReturn = true;
		Log.d("PlayerActionFinalize.doAction - Entry");
		// A repeated finalize returns true without releasing a second time.
		if ( m_Data.m_State.equals(PlayerStateEnum.PLAYER_STATE_FINALIZED ) )
		{
			Log.d("PlayerActionFinalize.doAction - Already in FINALIZED state, do nothing");
		}
		else if (!actionAllowedInCurrentState()) {
			bReturn = false;
		}
		else
		{
			m_Data.m_State = PlayerStateEnum.PLAYER_STATE_FINALIZED;
			if ( m_Data.m_StateChangeListener != null )
			{
				m_Data.m_StateChangeListener.stateChanged(PlayerStateEnum.PLAYER_STATE_FINALIZED);
			}
			
			// The null check guards only the release; the state and listener update happen either
			// way.
			if ( m_Data.m_MediaPlayer != null )
			{
				m_Data.m_MediaPlayer.release();
			}
		}
		return bReturn;
	}

	@Override
	public boolean resumeImmediately() {
		// Do not pause for palyer actions
		return true;
	}

}
