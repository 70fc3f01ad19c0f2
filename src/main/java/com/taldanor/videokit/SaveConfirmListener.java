/*
 * Dialog button handler that discards the fragment's trimmed file through a static helper and then
 * dismisses the fragment.
 */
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
    // Discards the trimmed file before dismissing, as cancel does.
    RingtoneSaveDialogFragment.discardFile(fragment);
    fragment.dismiss();
  }
}
