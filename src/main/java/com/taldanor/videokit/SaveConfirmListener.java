package com.taldanor.videokit;

import android.content.DialogInterface;

final class SaveConfirmListener implements DialogInterface.OnClickListener {
  final RingtoneSaveDialogFragment fragment;

  SaveConfirmListener(RingtoneSaveDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  @Override
  public final void onClick(DialogInterface dialog, int whichButton)
  {
    // Saves before dismissing, so the dialog is still attached while the save runs.
    fragment.saveRingtone();
    fragment.dismiss();
  }
}
