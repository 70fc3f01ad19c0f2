/*
 * Connects the trim screen's range slider to its player. Each callback multiplies a slider
 * fraction by the media length to get milliseconds and updates the matching time label. Drag
 * callbacks only pause playback and change labels. The Changed callbacks store startTimeMs or
 * endTimeMs, pass it to the player controller and seek.
 */
package com.taldanor.videokit;

import com.taldanor.gui.RangeChangeListener;
import com.taldanor.util.Logger;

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
    // Example: progress 0.5 of a 40000 ms clip seeks to 20000; the cast drops any fraction.
    this.activity.playerController.seekTo((int)(this.activity.mediaDurationMs * progress));
  }
  
  @Override
  public final void onRangeMinDragged(double val)
  {
    if (this.activity.playerController.isPlaying()) {
      this.activity.playerController.pause();
    }
    // Only the label changes while dragging; startTimeMs is set once the drag is released.
    int startTime = (int)(this.activity.totalDurationMs * val);
    this.activity.setStartTimeText(startTime);
  }
  
  @Override
  public final void onRangeMinChanged(double val)
  {
    Logger.debug("rangeMinPointValueChanged");
    this.activity.startTimeMs = ((int)(this.activity.totalDurationMs * val));
    this.activity.setStartTimeText(this.activity.startTimeMs);
    this.activity.playerController.setStartPosition(this.activity.startTimeMs);
    this.activity.playerController.seekTo(0);
  }
  
  @Override
  public final void onRangeReleased()
  {
    if (this.activity.playerController.isPlaying()) {
      this.activity.playerController.pause();
    }
  }
  
  @Override
  public final void onRangeMaxChanged(double val)
  {
    Logger.debug("rangeMaxPointValueChanged");
    this.activity.endTimeMs = ((int)(this.activity.totalDurationMs * val));
    this.activity.setEndTimeText(this.activity.endTimeMs);
    this.activity.playerController.setEndPosition(this.activity.endTimeMs);
    // Seeks 2 s before the new end as a preview: end 30000 with start 10000 seeks to 28000, while
    // end 11000 gives 9000, below the start, so it seeks to 0.
    int playback_start = this.activity.endTimeMs - 2000;
    if (playback_start < this.activity.startTimeMs) {
      playback_start = 0;
    }
    this.activity.playerController.seekTo(playback_start);
  }
  
  @Override
  public final void onRangeMaxDragged(double val)
  {
    int endTime = (int)(this.activity.totalDurationMs * val);
    this.activity.setEndTimeText(endTime);
  }
}
