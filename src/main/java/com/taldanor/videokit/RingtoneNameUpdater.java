package com.taldanor.videokit;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the name field in step with the spinner selection in the save dialog.
 */
final class RingtoneNameUpdater implements AdapterView.OnItemSelectedListener {
  final RingtoneSaveDialogFragment fragment;

  RingtoneNameUpdater(RingtoneSaveDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  @Override
  public final void onItemSelected(AdapterView parent, View view, int pos, long id)
  {
    // Rebuilds the name box text from the display name plus the selected type's suffix on every
    // selection change.
    fragment.nameEdit.setText(fragment.displayName+RingtoneSaveDialogFragment.getTypeSuffix(fragment));
  }
  @Override
  public final void onNothingSelected(AdapterView parent) {}
}
