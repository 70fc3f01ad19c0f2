package com.melrofen;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.melrofen.util.Log;
import com.melrofen.videokit.AppPreferences;

import java.lang.ref.WeakReference;

/**
 * Application class which is the entry point to the app framework.
 * <p>
 * Initializes the application and its components.
 * 
 */
public class ZeoringApplication extends Application {

    private static Context context;
    public WeakReference<ProgressDialog> m_Dialog;

    @Override
    public void onCreate() {
        Log.d("ZeoringApplication.onCreate");

        // Stored before crash reporting starts, so getAppContext() already returns this context
        // while Crashlytics initializes.
        ZeoringApplication.context = getApplicationContext();

        // init crash reporting
        if (AppPreferences.isCrashReportingEnabled(getBaseContext())) {
            Log.d("Crash reporting enabled.");
            Crashlytics.start(this);
        } else {
            Log.w("Crash reporting NOT enabled.");
        }

        // The base onCreate runs last, after the context is stored and crash reporting is decided.
        super.onCreate();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return ZeoringApplication.context;
    }

}
