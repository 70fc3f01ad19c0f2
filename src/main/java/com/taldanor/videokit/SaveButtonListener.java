/*
 * Click handler for the save button that hands the fragment's file path to its media scanner,
 * connecting the scanner first when its connection is down and otherwise starting the scan
 * directly.
 */
package com.taldanor.videokit;

import android.view.View;

import com.taldanor.util.Logger;
import com.taldanor.util.MediaScanner;

final class SaveButtonListener implements View.OnClickListener {
  final RingtoneSaveDialogFragment fragment;

  SaveButtonListener(RingtoneSaveDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  @Override
  public final void onClick(View view)
  {
    // Without a path the click only logs a warning; no connection or scan is attempted.
    if (fragment.filePath == null) {
      Logger.warn("RingtoneDialog, savebtn.onClick, m_Filepath is NULL!");
      return;
    }
    Logger.debug("RingtoneDialog, savebtn.onClick, scanning media file: "
        + fragment.filePath);
    MediaScanner scanner = fragment.helper;
    // The path is stored on the scanner before either branch, and the connected branch scans from
    // that field.
    scanner.filePath = fragment.filePath;
    // Connect first if needed; otherwise scan right away
    if (!scanner.connection.isConnected()) {
      scanner.connection.connect();
    } else {
      scanner.connection.scanFile(scanner.filePath, null);
    }
  }
}
