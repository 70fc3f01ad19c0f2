package com.taldanor.videokit;

import android.view.View;

/**
 * Passes a click on to the result screen's third action.
 */
final class ResultThirdActionClickListener
  implements View.OnClickListener
{
  final AudioResultActivity activity;
  
  ResultThirdActionClickListener(AudioResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    AudioResultActivity.onThirdAction(this.activity);
  }
}
