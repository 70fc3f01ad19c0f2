package com.melrofen.player;

/**
 * The interface that defines listener of player's progress
 *
 */
public interface IPlayerProgressListener {
	/**
	 * Updates the progress of the player. Should be called at regular intervals. Percentage
	 * is defined according to the start time and end time of video
	 * @param mediaPercentPosition
	 */
	public void onProgressChange(float mediaPercentPosition);
	
	/**
	 * Indicates the completion of player and percentage of play
	 * @param mediaPercentPosition
	 */
	public void onComplete(float mediaPercentPosition);
}
