/*
 * Persists the rating record in the private "apprater" preferences. loadRatingData builds a new
 * RatingData from the stored keys plus the package's install time on each call; saveRatingData
 * writes back every field except firstInstallDate; resetRatingData zeroes only the three counters.
 * Callers change a counter by load, modify, save, as incrementLaunchCount does. checkVersionChange
 * compares the installed versionCode with the stored one and raises versionChanged. Failures are
 * logged and reported to Crashlytics rather than thrown.
 */
package com.melrofen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;

public final class RatingDataManager
{
    //------------------------------------------- SINGLETON ---------------------------------------------------------

    private static RatingDataManager instance = null;

    private RatingDataManager()
    {

    }

    /**
     * Creates the shared instance on the first call; the static methods do not need it, only
     * checkVersionChange and versionChanged do.
     */
    public static RatingDataManager getInstance()
    {
        if (instance == null)
            instance = new RatingDataManager();

        return instance;
    }

    //----------------------------------------- FIELDS --------------------------------------------------

    public boolean versionChanged = false;

    //----------------------------------- STATIC METHODS -------------------------------------------------------------

    public static RatingData loadRatingData(Context ctx)
    {
        // A new object on each call, so two loads never share state and changes are lost unless
        // passed to saveRatingData.
        RatingData ratingData = new RatingData();

        try
        {
            SharedPreferences pref = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);

            ratingData.launchCount = pref.getLong(RatingData.launchCountKey, 0);
            ratingData.fileProcessCount = pref.getLong(RatingData.fileProcessCountKey, 0);
            ratingData.crashCount = pref.getLong(RatingData.crashCountKey, 0);
            ratingData.ratingState = pref.getInt(RatingData.ratingStateKey, RatingState.STATE_INITIAL.value);
            ratingData.versionCode = pref.getLong(RatingData.versionCodeKey, 0);

            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

            ratingData.firstInstallDate = pi.firstInstallTime;

            // With no saved key, the date falls back to the install time, so before any state
            // change the elapsed time is counted from installation.
            ratingData.lastStateChangeDate = pref.getLong(RatingData.lastStateChangeDateKey, ratingData.firstInstallDate);
        }
        catch(Throwable t)
        {
            Crashlytics.logException(t);

            // Fields read before the failure keep their values and the rest keep their defaults;
            // if getPackageInfo throws, lastStateChangeDate is never read and stays 0.
            ratingData.firstInstallDate = System.currentTimeMillis();
        }

        return ratingData;
    }

    //-----------------------------------------------------------------------------------------------

    static void saveRatingData(Context ctx, RatingData ratingData)
    {
        try
        {
            SharedPreferences pref = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);

            Editor editor = pref.edit();

            editor.putLong(RatingData.crashCountKey, ratingData.crashCount);
            editor.putLong(RatingData.launchCountKey, ratingData.launchCount);
            editor.putLong(RatingData.fileProcessCountKey, ratingData.fileProcessCount);
            editor.putInt(RatingData.ratingStateKey, ratingData.ratingState);
            editor.putLong(RatingData.versionCodeKey, ratingData.versionCode);
            editor.putLong(RatingData.lastStateChangeDateKey, ratingData.lastStateChangeDate);
            // commit writes synchronously, so a load straight after this sees the new values.
            editor.commit();
        }
        catch(Throwable t)
        {
            Log.e("RatingDataManager.writeRatingData, exception: " + t.toString());
            Crashlytics.logException(t);
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------

    public static void resetRatingData(Context ctx)
    {
        // Leaves the state, versionCode and lastStateChangeDate as they are; AppRater writes the
        // new state itself after calling this.
        try
        {
            SharedPreferences pref = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);

            Editor editor = pref.edit();
            editor.putLong(RatingData.crashCountKey, 0);
            editor.putLong(RatingData.launchCountKey, 0);
            editor.putLong(RatingData.fileProcessCountKey, 0);
            editor.commit();
        }
        catch(Throwable t)
        {
            Log.e("RatingDataManager.resetAll, exception: " + t.toString());
            Crashlytics.logException(t);
            t.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static void incrementLaunchCount(Context ctx)
    {
        // The increment is lost if the save fails; loadRatingData already handles its own
        // failures, so this catch covers the rest.
        try
        {
            RatingData ratingData = loadRatingData(ctx);

            ratingData.launchCount++;

            saveRatingData(ctx, ratingData);
        }
        catch(Throwable t)
        {
            Log.e("RatingDataManager.incrementLaunchCount, exception: " + t.toString());
            Crashlytics.logException(t);
            t.printStackTrace();
        }
    }

    //------------------------------ METHODS ----------------------------------------------------------------

    public void checkVersionChange(Context ctx, RatingData ratingData)
    {
        // Saves the whole record it is given, so pass freshly loaded data or older counters will
        // overwrite the stored ones.
        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

            int versionCode = pi.versionCode;

            // The int is widened to long for the comparison. The stored default is 0, so the first
            // check after install, with package version 42 for example, counts as a change and
            // stores 42.
            if (versionCode != ratingData.versionCode)
            {
                Log.i("RatingDataManager.checkVersionChange, Version change detected! Previous: " + ratingData.versionCode + " Current: " + versionCode);
                versionChanged = true;
                ratingData.versionCode = versionCode;
                saveRatingData(ctx, ratingData);
            }
        }
        catch(Throwable t)
        {
            Log.e("RatingDataManager.checkVersionChange, exception: " + t.toString());
            Crashlytics.logException(t);
            t.printStackTrace();
        }
    }
}
