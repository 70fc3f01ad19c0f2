package com.taldanor.videokit;

import com.taldanor.gui.RangeChangeListener;
import com.taldanor.util.Logger;

/**
 * Links the trim range slider to the player; slider values are fractions from 0 to 1 of the track
 * length.
 */
final class RangeSliderListener
  implements RangeChangeListener
{
  final AudioTrimActivity activity;
  
  RangeSliderListener(AudioTrimActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onRangeProgressChanged(double progress)
  {
    Logger.debug("rangeProgressPointChanged");
    // Progress is a fraction of the playback length, not of the whole track.
    this.activity.player.seekTo((int)(this.activity.playbackDuration * progress));
  }
  
  @Override
  public final void onRangeMinDragged(double val)
  {
    if (this.activity.player.isPlaying()) {
      this.activity.player.pause();
    }
    // Only the label changes while dragging; startMs is set once the drag is released.
    int playback_start = (int)(this.activity.trackDuration * val);
    AudioTrimActivity.updateStartLabel(this.activity, playback_start);
  }
  
  @Override
  public final void onRangeMinChanged(double val)
  {
    Logger.debug("rangeMinPointValueChanged");
    this.activity.startMs = ((int)(this.activity.trackDuration * val));
    AudioTrimActivity.updateStartLabel(this.activity, this.activity.startMs);
    this.activity.player.setStartPosition(this.activity.startMs);
    // Seeks to 0 after setting the start, so the position counts from the new start.
    this.activity.player.seekTo(0);
  }
  
  @Override
  public final void onRangeReleased()
  {
    if (this.activity.player.isPlaying()) {
      this.activity.player.pause();
    }
  }
  
  @Override
  public final void onRangeMaxChanged(double val)
  {
    Logger.debug("rangeMaxPointValueChanged");
    this.activity.endMs = ((int)(this.activity.trackDuration * val));
    AudioTrimActivity.updateEndLabel(this.activity, this.activity.endMs);
    this.activity.player.setEndPosition(this.activity.endMs);
    // Plays back the last two seconds before the end, e.g. end 10000 gives a seek to 8000; if that
    // falls before the start, the seek goes to 0.
    int playback_start = this.activity.endMs - 2000;
    if (playback_start < this.activity.startMs) {
      playback_start = 0;
    }
    this.activity.player.seekTo(playback_start);
  }
  
  @Override
  public final void onRangeMaxDragged(double val)
  {
    int playback_start = (int)(this.activity.trackDuration * val);
    AudioTrimActivity.updateEndLabel(this.activity, playback_start);
  }
}
