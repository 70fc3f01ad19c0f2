/*
 * Wires a result-screen button to the static AudioResultActivity.deleteMedia.
 */
package com.taldanor.videokit;

import android.view.View;

/**
 * Asks to delete the result screen's media.
 */
final class ResultActionClickListener
  implements View.OnClickListener
{
  /**
   * Screen passed to deleteMedia on each click.
   */
  final AudioResultActivity activity;
  
  ResultActionClickListener(AudioResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    AudioResultActivity.deleteMedia(this.activity);
  }
}
