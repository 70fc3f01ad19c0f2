package com.taldanor.videokit;

import android.view.View;

/**
 * Opens the track browser from the result screen.
 */
final class ResultActionClickListener
  implements View.OnClickListener
{
  final AudioResultActivity activity;
  
  ResultActionClickListener(AudioResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    AudioResultActivity.launchTrackBrowser(this.activity);
  }
}
