package com.taldanor.util.rating;

import com.taldanor.util.Logger;

import java.util.Date;

/**
 * Persisted rating counters and state, stored under the key names below.
 */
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
    public long firstInstallDate = 0;
    public long lastStateChangeDate = 0;
    public long versionCode = 0;
    /**
     * Stored as the int value of a RatingState, not the enum itself.
     */
    public int ratingState = RatingState.STATE_INITIAL.value;

    //------------------------------------- METHODS -----------------------------------------------------------

    public final void dump()
    {
        // An unknown stored value is shown as STATE_INITIAL because of fromValue's fallback.
        Logger.info("RATING STATE\t\t\t: " + RatingState.fromValue(ratingState).name());
        Logger.info("LAUNCH COUNT\t\t\t: " + launchCount);
        Logger.info("CRASH COUNT \t\t\t: " + crashCount);
        Logger.info("FILE PROCESS COUNT\t: " + fileProcessCount);

        Date date = new Date(firstInstallDate);
        Logger.info("DATE FIRST INSTALLED\t: " + date.toString());

        // The same Date object is reused and set to the second timestamp.
        date.setTime(lastStateChangeDate);
        Logger.info("DATE LAST STATE CHANGE\t: " + date.toString());
    }
}
