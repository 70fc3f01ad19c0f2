package com.melrofen.player;

/**
 * Playback control as seen by the UI. Calls schedule actions rather than acting at once.
 */
public interface IMediaController {
	
	// start playing the media
	public void	       startPlaying(int videoSeekPoint);
	
	// Resue the palying media that has been paused
	public void 	   resumePlaying();
	
	// Pause the currently playing media
	public void        pausePlaying();
			
	// Return true if media is currently playing
	public boolean isPlaying();

	// Return true if media is currently paused
	public boolean isPaused();
	
	// Initialize the player resources
	public void        initialize();
	
	// Stop the playing media
	public void        stopPlaying();
	
	// Resets the player to uninitialized state
	public void        reset();
	
	// check if player needs initialization
	public boolean     requiresInitialization();
}
