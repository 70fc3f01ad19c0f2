package com.melrofen.player;

/**
 * The progress of the player has changed
 */
public interface IProgressChangeListener {
	/**
	 * currPos is a position value rather than a percentage.
	 */
	public void onProgressChanged(long currPos);
	public void onProgressChangeStarted();
	
}
