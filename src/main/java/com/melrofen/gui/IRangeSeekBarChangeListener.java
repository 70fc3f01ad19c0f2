package com.melrofen.gui;

/**
 * Each point has a "changing" callback while dragging and a "changed" callback on release.
 */
public interface IRangeSeekBarChangeListener {
	public void rangeMinPointValueChanging(double minPointValue);
	public void rangeMinPointValueChanged(double minPointValue);
	public void rangeMaxPointValueChanging(double maxPointValue);
	public void rangeMaxPointValueChanged(double maxPointValue);
	public void rangeProgressPointChanging(double progressPointValue);
	public void rangeProgressPointChanged(double progressPointValue);
	public void playbackCompleted(); // Event sent to the player to notify that the playback is reached the end of the clip.
}
