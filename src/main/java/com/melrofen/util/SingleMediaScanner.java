package com.melrofen.util;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Vector;

/**
 * Scans one file at a time into the media store and hands its content Uri to the registered
 * listeners on the activity's UI thread.
 */
public class SingleMediaScanner implements MediaScannerConnection.OnScanCompletedListener {

	private Activity m_Activity = null;
	private Vector<ISingleMediaScanCompletionListener> m_ListenerList = new Vector<ISingleMediaScanCompletionListener>();

	public SingleMediaScanner(Activity activity) {
		m_Activity = activity;
	}

	public void registerCompletionListener(ISingleMediaScanCompletionListener l) {
		if ( !m_ListenerList.contains(l) )
			m_ListenerList.add(l);
	}

	public void scanFile(String path) {
		Log.d("SingleMediaScanner.scanFile: " + path);
		MediaScannerConnection.scanFile(m_Activity, new String[] { path }, null, this);
	}

	@Override
	public void onScanCompleted(final String path, final Uri uri) {
		Log.d("SingleMediaScanner.onScanCompleted: " + path + " uri: " + uri);
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				for ( int i = 0; i < m_ListenerList.size(); i++ )
					m_ListenerList.elementAt(i).onScanCompleted(path, uri);
			}
		});
	}
}
