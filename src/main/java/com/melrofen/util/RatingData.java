/*
 * Plain record of the rating counters, the state and the dates that RatingDataManager reads from
 * and writes to preferences. The static strings are the preference keys shared by load, save and
 * reset. Counters default to 0 and the state defaults to STATE_INITIAL's number, which is what a
 * first run sees before anything has been stored.
 */
package com.melrofen.util;


import java.util.Date;

public final class RatingData
{
    //----------------------------------- KEYS ---------------------------------------------
    public static String launchCountKey = "launch_count";
    public static String crashCountKey = "crash_count";
    public static String fileProcessCountKey = "file_process_count";
    public static String versionCodeKey = "version_code";
    public static String ratingStateKey = "rating_state";
    public static String lastStateChangeDateKey = "last_state_change_date";

    //----------------------------------- FIELDS ---------------------------------------------
    public long crashCount = 0;
    public long launchCount = 0;
    public long fileProcessCount = 0;
    /**
     * Has no preference key; loadRatingData fills it from the package's first-install time on
     * every load.
     */
    public long firstInstallDate = 0;
    public long lastStateChangeDate = 0;
    public long versionCode = 0;
    /**
     * Stores RatingState.value rather than the enum so that it can be saved with putInt; fromValue
     * maps it back.
     */
    public int ratingState = RatingState.STATE_INITIAL.value;

    //------------------------------------- METHODS -----------------------------------------------------------

    public final void dump()
    {
        Log.i("RATING STATE\t\t\t: " + RatingState.fromValue(ratingState).name());
        Log.i("LAUNCH COUNT\t\t\t: " + launchCount);
        Log.i("CRASH COUNT \t\t\t: " + crashCount);
        Log.i("FILE PROCESS COUNT\t: " + fileProcessCount);

        Date date = new Date(firstInstallDate);
        Log.i("DATE FIRST INSTALLED\t: " + date.toString());

        // Reuses the same Date object by resetting its time instead of allocating a second one.
        date.setTime(lastStateChangeDate);
        Log.i("DATE LAST STATE CHANGE\t: " + date.toString());
    }
}
