/*
 * Button click handler that closes the unassign dialog it was built with and does nothing else.
 */
package com.taldanor.videokit;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  final UnassignRingtoneDialog dialog;

  CancelClickListener(UnassignRingtoneDialog dialog)
  {
    this.dialog = dialog;
  }
  @Override
  public final void onClick(View arg0)
  {
    dialog.dismiss();
  }
}
