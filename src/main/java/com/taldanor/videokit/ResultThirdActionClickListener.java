/*
 * Wires a result-screen button to the static AudioResultActivity.shareMedia.
 */
package com.taldanor.videokit;

import android.view.View;

/**
 * Shares the result screen's media.
 */
final class ResultThirdActionClickListener
  implements View.OnClickListener
{
  /**
   * Screen passed to shareMedia on each click.
   */
  final AudioResultActivity activity;
  
  ResultThirdActionClickListener(AudioResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    AudioResultActivity.shareMedia(this.activity);
  }
}
