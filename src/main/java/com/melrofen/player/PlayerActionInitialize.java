/*
 * Loads the configured file into the shared MediaPlayer synchronously with setDataSource and
 * prepare, then marks the state INITIALIZED and notifies the listener. It is scheduled by
 * MediaPlayerStateMachine.initialize after reset sets IDLE. On any throwable it resets the player,
 * waits 300 ms and tries once more, returning false only if the state check refuses it or both
 * attempts fail.
 */
package com.melrofen.player;

import com.melrofen.util.Log;

import java.io.IOException;

/**
 *  This action Initializes the player
 */
public class PlayerActionInitialize extends AbstractPlayerAction {

	public PlayerActionInitialize( PlayerData data ) {
		m_Data = data;
		m_Action = PlayerActionEnum.PLAYER_ACTION_INITIALIZE;
	}

	@Override
	public boolean doAction() {
		boolean retVal = true;
		
		Log.d("PlayerActionInitialize.doAction - Entry");
		// Do nothing if the player is already initialized
		if ( m_Data.m_State.equals(PlayerStateEnum.PLAYER_STATE_INITIALIZED) ) {
			Log.d("PlayerActionInitialize.doAction - Already in INITIALIZED state, do nothing");
		}
		else if ( !actionAllowedInCurrentState() ) {
			retVal = false;
		}
		else {
			// Retry initialization at least once
			retVal = false;
			
			try {
				performInitialization();
				retVal = true;
			}
			catch ( Throwable exc ) {
				Log.e("PlayerActionInitialize - IllegalArgumentException");
				exc.printStackTrace();
				
				// The retry begins with reset because MediaPlayer accepts setDataSource only in
				// its idle state, and the failed attempt may already have set a source.
				m_Data.m_MediaPlayer.reset();
				try {
					Thread.sleep(300);
					performInitialization();
					retVal = true;
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}			
		}
		return retVal;
	}

	private void performInitialization() throws IllegalArgumentException,
			IllegalStateException, IOException {
		m_Data.m_MediaPlayer.setDataSource(m_Data.m_FilePath);
		m_Data.m_MediaPlayer.prepare();
		
		// The state changes only after prepare returns, so an attempt that throws leaves it
		// unchanged.
		m_Data.m_State = PlayerStateEnum.PLAYER_STATE_INITIALIZED;
		if ( m_Data.m_StateChangeListener != null )
		{
			m_Data.m_StateChangeListener.stateChanged(PlayerStateEnum.PLAYER_STATE_INITIALIZED);
		}
	}

	@Override
	public boolean resumeImmediately() {
		return false;
	}

}
