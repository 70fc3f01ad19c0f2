package com.taldanor.videokit;

import android.view.View;

/**
 * Saves the edited tags and leaves the result screen.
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
    AudioResultActivity.saveChangesAndClose(this.activity);
  }
}
