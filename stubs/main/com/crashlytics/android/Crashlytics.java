/*
 * Stand-in for the Crashlytics crash-reporting SDK, which no package registry serves. It sends
 * nothing anywhere: start() only notes that reporting is on, and logException() writes the
 * exception to the Android log.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
	private static boolean s_Started = false;

	public static void start(Context context) {
		s_Started = true;
	}

	public static void logException(Throwable t) {
		Log.w("Crashlytics", "logException (started: " + s_Started + ")", t);
	}
}
