package com.melrofen.util;

import android.net.Uri;

/**
 * Told when SingleMediaScanner has scanned a file into the media store; uri is its new row.
 */
public interface ISingleMediaScanCompletionListener {
	public void onScanCompleted(String path, Uri uri);
}
