package com.melrofen.player;

import android.media.MediaPlayer;

import com.melrofen.action.ActionExecutor;
import com.melrofen.util.Log;

/**
 * Action that seeks to a given position in a playing clip
 *
 */
public class PlayerActionSeek extends AbstractPlayerAction {

	/**
	 * Marks a seek this action started, so stray seek-complete callbacks are ignored.
	 */
	private boolean m_bSeekInitiated = false;
	
	public PlayerActionSeek( PlayerData data ) {
		m_Data = data;
		m_Action = PlayerActionEnum.PLAYER_ACTION_SEEK;
		
		// Define call back for seek completion
		m_Data.m_MediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (!m_bSeekInitiated) {
					Log.w("onSeekComplete - Seek not initiated");
				}
				else {
					// Restores the state saved before the seek, typically PLAYING, PAUSED or
					// INITIALIZED.
					if ( m_Data.m_State == PlayerStateEnum.PLAYER_STATE_SEEKING) {
						m_Data.m_State = m_Data.m_PreviousState;
					}
					else {
						Log.w(String.format("onSeekComplete is called in invalid state %s", m_Data.m_State));
					}
					
					// Releases the executor that was paused after seekTo. Without this, it waits
					// out the full 1000 ms pause.
					ActionExecutor.getInstance().resumeExecution();
					m_bSeekInitiated = false;	
				}
				
			}
		});
	}
	
	@Override
	public boolean doAction() {
		boolean bReturn = true;
		if ( !actionAllowedInCurrentState() ) {
			bReturn = false;
		}
		else if ( m_Data.m_State != PlayerStateEnum.PLAYER_STATE_INITIALIZED || m_Data.m_VideoSeekPoint != 0) {
			Log.d("PlayerActionSeek.doAction - Apply seek, seekpoint: " + m_Data.m_VideoSeekPoint 
			                                                            + " playerState: " + m_Data.m_State);
			// Saved so that onSeekComplete can return to the state that existed before seeking.
			m_Data.m_PreviousState = m_Data.m_State;
			m_Data.m_State = PlayerStateEnum.PLAYER_STATE_SEEKING;
			m_bSeekInitiated = true;
			m_Data.m_MediaPlayer.seekTo(m_Data.m_VideoSeekPoint);
			
			// Pause the action as it takes some time
			// Will be resumed by registered call back
			ActionExecutor.getInstance().pauseExecution(1000);
		}
		return bReturn;
	}

	@Override
	public boolean resumeImmediately() {
		// Do not resume till the action is complete with registered 
		// callback 
		return false;
	}
}
