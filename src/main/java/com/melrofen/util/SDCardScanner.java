/*
 * Walks external storage for files ConfigurationManager can play, then hands them all to the media
 * scanner behind a progress dialog that can't be cancelled. Each finished file is counted on the
 * UI thread, which updates the dialog and the optional callbacks. When the count reaches the
 * total, the dialog closes and scanProgressEnded fires. Callbacks should be set before showDialog
 * so that no report is missed.
 */
package com.melrofen.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.melrofen.videokit.ConfigurationManager;
import com.melrofen.videokit.MediaInfo;

import java.io.File;
import java.util.Vector;

/**
 * Scans the audio files on storage into the media store behind a progress dialog, reporting the
 * number of files scanned so far and the end of the scan.
 */
public class SDCardScanner implements MediaScannerConnection.OnScanCompletedListener {

	public interface ScanProgressCallbacks {
		public void updateProgressNum(int nNumFiles);
		public void scanProgressEnded();
	}

	private ScanProgressCallbacks m_Callbacks = null;
	private Activity m_Activity = null;
	private ProgressDialog m_Dialog = null;
	private int m_NumFiles = 0;
	private int m_NumScanned = 0;

	public static SDCardScanner newInstance() {
		return new SDCardScanner();
	}

	public void setScanProgressCallbacks(ScanProgressCallbacks callbacks) {
		m_Callbacks = callbacks;
	}

	public void showDialog(Activity activity) {
		m_Activity = activity;
		m_Dialog = ProgressDialog.show(activity, "", "Scanning..", true, false);

		Vector<String> files = new Vector<String>();
		// The walk runs synchronously on the caller's thread, after the dialog is already showing.
		collectAudioFiles(Environment.getExternalStorageDirectory(), files);
		m_NumFiles = files.size();
		Log.d("SDCardScanner.showDialog, files to scan: " + m_NumFiles);

		// With no files the scanner would never call back, so the scan ends at once.
		if ( m_NumFiles == 0 )
			scanEnded();
		else
			MediaScannerConnection.scanFile(activity, files.toArray(new String[m_NumFiles]), null, this);
	}

	private void collectAudioFiles(File dir, Vector<String> files) {
		// listFiles gives null for an unreadable directory, which is then skipped.
		File[] list = dir.listFiles();
		if ( list == null )
			return;
		// One MediaInfo is reused, and only its path is set before each check.
		MediaInfo media = new MediaInfo();
		for ( File f : list ) {
			if ( f.isDirectory() ) {
				collectAudioFiles(f, files);
			} else {
				media.m_FullPath = f.getAbsolutePath();
				if ( ConfigurationManager.getInstance().isFormatPlayable(media) )
					files.add(media.m_FullPath);
			}
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				m_NumScanned++;
				m_Dialog.setMessage("Scanning.. " + m_NumScanned + "/" + m_NumFiles);
				if ( m_Callbacks != null )
					m_Callbacks.updateProgressNum(m_NumScanned);
				// Equality ends the scan once: with 3 files the messages read 1/3, 2/3 and 3/3,
				// then the dialog closes.
				if ( m_NumScanned == m_NumFiles )
					scanEnded();
			}
		});
	}

	private void scanEnded() {
		m_Dialog.dismiss();
		if ( m_Callbacks != null )
			m_Callbacks.scanProgressEnded();
	}
}
