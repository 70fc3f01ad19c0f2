/*
 * Holds the mutable playback data that player actions share: the current and previous state, the
 * MediaPlayer, timing and size values and the state-change listener. Actions read and write the
 * public fields directly.
 */
package com.melrofen.player;

import android.media.MediaPlayer;

public final class PlayerData {	
	public PlayerStateEnum m_State = PlayerStateEnum.PLAYER_STATE_IDLE;
	public PlayerStateEnum m_PreviousState = PlayerStateEnum.PLAYER_STATE_IDLE;
	
	public int duration = 0;
	public int position = 0;
	public int m_VideoSeekPoint = 0;
	public int m_VideoStartTime = 0;
	public int m_VideoEndTime = 0;
	public int m_ScreenWidth = 0;
	
	public MediaPlayer m_MediaPlayer = null;
	
	public String m_FilePath = null;
	public int m_VideoWidth = 0;
	public int m_VideoHeight = 0;
	public int bufferPercent = 0;
	
	public float volume = 0.0f;
	/**
	 * May stay null, and PlayerActionStop then sends no notification.
	 */
	public IPlayerStateChangeListener m_StateChangeListener = null;
}
