package com.taldanor.videokit;

import android.view.View;

/**
 * Passes a click on to the result screen's second action.
 */
final class ResultSecondActionClickListener
  implements View.OnClickListener
{
  final AudioResultActivity activity;
  
  ResultSecondActionClickListener(AudioResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    AudioResultActivity.onSecondAction(this.activity);
  }
}
