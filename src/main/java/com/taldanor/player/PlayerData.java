package com.taldanor.player;

import android.media.MediaPlayer;

/**
 * Mutable state shared by the player actions; each field is read and written directly.
 */
public final class PlayerData {	
	public PlayerState state = PlayerState.PLAYER_STATE_IDLE;
	public PlayerState previousState = PlayerState.PLAYER_STATE_IDLE;
	
	public int duration = 0;
	public int position = 0;
	public int seekPosition = 0;
	
	/**
	 * Stays null until something assigns a player; actions use it without a null check.
	 */
	public MediaPlayer mediaPlayer = null;
	
	public String dataSource = null;
	public int videoWidth = 0;
	public int videoHeight = 0;
	public int bufferPercent = 0;
	
	public float volume = 0.0f;
	public PlayerStateListener listener = null;
}
