package com.taldanor.videokit;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
  final RingtoneSaveDialogFragment fragment;

  IgnoreClickListener(RingtoneSaveDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  /**
   * Closes without changes; the spinner has already updated the edit box.
   */
  @Override
  public final void onClick(DialogInterface dialog, int whichButton)
  {
    // Ignore. The display name is changed in-editbox by the spinner,
    //  so no action is needed here
  }
}
