/*
 * Applies a typed trim time when the keyboard's search or done key is pressed in a time field.
 */
package com.taldanor.videokit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melrofen.R;

final class TimeFieldEditorListener
  implements TextView.OnEditorActionListener
{
  final AudioTrimActivity activity;
  
  TimeFieldEditorListener(AudioTrimActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // Any field other than the three start fields counts as an end time.
    boolean isStartTime = (v.getId() == R.id.startTimeMin) || (v.getId() == R.id.startTimeSec) || (v.getId() == R.id.startTimeMillis);
    // The result is negated so a failed apply consumes the event.
    if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE)) {
      return !this.activity.applyTimeInput(isStartTime);
    }
    // Other actions return false so the default handling runs.
    return false;
  }
}
