/*
 * Keeps one process-wide session timer in seconds together with an event counter and a limit, all
 * static.
 */
package com.taldanor.util;

public final class SessionTimer
{
    //--------------------------- STATIC VARIABLES ----------------------------

    private static long startSeconds = -1;

    private static int eventCount = 0;

    public static int limit = 30;

    //--------------------------- STATIC METHODS ----------------------------

    public static void start()
    {
        // A negative start means not started, so repeated start calls keep the first start time;
        // only restart moves it.
        if (startSeconds < 0)
        {
            startSeconds = (System.currentTimeMillis() / 1000);
            eventCount = 0;
        }
    }

    //-------------------------------------------------------------------

    public static int elapsedSeconds()
    {
        // Before start the elapsed time is 0 rather than the time since the epoch.
        if (startSeconds < 0)
            return 0;

        long now = (System.currentTimeMillis() / 1000);
        // Whole seconds, because both ends are truncated to seconds before subtracting.
        return (int) (now - startSeconds);
    }

    //-------------------------------------------------------------------

    public static void incrementEventCount()
    {
        eventCount++;
    }

    //-------------------------------------------------------------------

    public static void restart()
    {
        startSeconds = (System.currentTimeMillis() / 1000);
        eventCount = 0;
        // Each restart raises the limit by 20: 30, then 50, then 70.
        limit = limit + 20;
    }
}
