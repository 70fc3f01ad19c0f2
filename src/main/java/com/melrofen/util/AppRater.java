/*
 * Drives the in-app rating prompt as a state machine whose state lives in one shared AppRater and
 * is mirrored into stored RatingData. app_launched bumps the stored launch count, restores the
 * state saved by an earlier run and then feeds EVENT_APP_LAUCHED, so it has to run before other
 * events or they start from STATE_INITIAL. Each processEvent call moves the state according to the
 * event and updates the stored counters for crash and file events. It then writes the state back
 * when it changed and sets action, which callers read to decide whether to show the rating dialog.
 */
package com.melrofen.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.melrofen.gui.RatingBarFragment;

public final class AppRater
{
    //------------------------------------------- SINGLETON ---------------------------------------------------------

    private static AppRater instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; both
     * static helpers below go through it.
     */
    public static AppRater getInstance()
    {
        if (instance == null)
            instance = new AppRater();

        return instance;
    }

    /**
     * Counts the launch, takes up the saved state and shows the rating dialog when the state
     * machine asks for it and the caller can host it.
     */
    public static void app_launched(Context ctx)
    {
        // The count is saved before anything is loaded, so the STATE_INITIAL check already sees
        // this launch and the seventh launch itself can satisfy launchCount >= 7.
        RatingDataManager.incrementLaunchCount(ctx);
        AppRater rater = getInstance();
        rater.ratingData = RatingDataManager.loadRatingData(ctx);
        // Restores the persisted state; a stored number that matches no state comes back as
        // STATE_INITIAL through fromValue.
        rater.state = RatingState.fromValue(rater.ratingData.ratingState);
        rater.processEvent(RatingEvent.EVENT_APP_LAUCHED, ctx);

        // Showing the dialog needs a FragmentActivity's fragment manager, so with any other
        // Context the action is still computed and persisted, but nothing is shown.
        if (rater.action == RatingAction.SHOW_RATING_DLG && ctx instanceof FragmentActivity)
            new RatingBarFragment().show(((FragmentActivity) ctx).getSupportFragmentManager(), "rating");
    }

    public static void incrementFileProcessCount(Context ctx)
    {
        // Unlike app_launched, this does not reload the stored state, so it relies on the state
        // already held by the singleton.
        getInstance().processEvent(RatingEvent.EVENT_FILE_PROCESSED, ctx);
    }

    //----------------------------------------- FIELDS --------------------------------------------------

    public RatingState state = RatingState.STATE_INITIAL;
    /**
     * Recomputed at the end of every processEvent call; this class only ever sets NO_ACTION or
     * SHOW_RATING_DLG.
     */
    public RatingAction action = RatingAction.NO_ACTION;

    /**
     * Set by app_launched and overwritten in the STATE_FINAL_FEEDBACK branch; the rest of
     * processEvent works on freshly loaded local copies that shadow this field.
     */
    public RatingData ratingData;

    //-------------------------------------------------------------------------------------------

    public void processEvent(RatingEvent event, Context ctx)
    {
        // Branches on the state held before this event; the counter updates below run after the
        // switch, so they only count from the next call on. STATE_FINAL_RATING has no case, so no
        // event moves the state out of it.
        switch (state)
        {
            case STATE_INITIAL:
            {
                RatingDataManager ratingDataManager = RatingDataManager.getInstance();
                RatingData ratingData = ratingDataManager.loadRatingData(ctx);

                // Reads the counts before this event's own increment. A file event that raises
                // fileProcessCount from 4 to 5 leaves the state unchanged, and the next event then
                // sees 5. Any event type can trigger the move.
                if (ratingData.launchCount >= 7 && ratingData.fileProcessCount >= 5 &&
                    System.currentTimeMillis() >= (ratingData.firstInstallDate + (3)))
                {
                    state = RatingState.STATE_READY_FOR_RATING;
                }

                break;
            }

            case STATE_READY_FOR_RATING:
            {
                // Only a rating or feedback choice moves on from here; any other event keeps the
                // state, so the dialog keeps being requested.
                if (event == RatingEvent.EVENT_RATING_SELECTED)
                {
                    state = RatingState.STATE_RATING_SELECTED;
                }
                else if (event == RatingEvent.EVENT_FEEDBACK_SELECTED)
                {
                    state = RatingState.STATE_FEEDBACK_SELECTED;
                }

                break;
            }

            case STATE_FEEDBACK_SELECTED:
            {
                if (event == RatingEvent.EVENT_FEEDBACK_PERFORMED)
                {
                    state = RatingState.STATE_FINAL_FEEDBACK;
                }
                else if (event == RatingEvent.EVENT_FEEDBACK_CANCELED)
                {
                    state = RatingState.STATE_FEEDBACK_CANCELED;
                }
                else  if (event == RatingEvent.EVENT_VERSION_CHANGED)
                {
                    // Returns to STATE_INITIAL with the launch, file and crash counters cleared,
                    // so the thresholds have to be reached again from zero.
                    state = RatingState.STATE_INITIAL;
                    RatingDataManager ratingDataManager = RatingDataManager.getInstance();
                    ratingDataManager.resetRatingData(ctx);
                }

                break;
            }

            case STATE_RATING_SELECTED:
            {
                if (event == RatingEvent.EVENT_RATING_PERFORMED)
                {
                    state = RatingState.STATE_FINAL_RATING;
                }
                else if (event == RatingEvent.EVENT_RATING_CANCELED ||
                        event == RatingEvent.EVENT_RATING_ACTIVITY_CLOSED)
                {
                    // Cancelling or closing goes back to READY, which still ends the call with
                    // SHOW_RATING_DLG.
                    state = RatingState.STATE_READY_FOR_RATING;
                }

                break;
            }

            case STATE_FEEDBACK_CANCELED:
            {
                if (event == RatingEvent.EVENT_VERSION_CHANGED)
                {
                    RatingDataManager ratingDataManager = RatingDataManager.getInstance();
                    state = RatingState.STATE_INITIAL;
                    ratingDataManager.resetRatingData(ctx);
                }

                break;
            }

            case STATE_FINAL_FEEDBACK:
            {
                if (event == RatingEvent.EVENT_VERSION_CHANGED)
                {
                    // Loads the stored data, so the state-change date is the current one.
                    ratingData = RatingDataManager.getInstance().loadRatingData(ctx);

                    long now = System.currentTimeMillis();
                    long elapsedTime = now - ratingData.lastStateChangeDate;

                    // 90L * 24 * 60 * 60 * 1000 is 7,776,000,000 ms, or 90 days; the L keeps the
                    // product in long because it exceeds the int range. lastStateChangeDate is
                    // when the current state was entered.
                    if (elapsedTime > (90L * 24 * 60 * 60 * 1000))
                    {
                        RatingDataManager ratingDataManager = RatingDataManager.getInstance();
                        state = RatingState.STATE_INITIAL;
                        ratingDataManager.resetRatingData(ctx);
                    }
                }

                break;
            }
        }

        // Data persistence
        if (event == RatingEvent.EVENT_CRASH_OCCURED)
        {
            RatingDataManager ratingDataManager = RatingDataManager.getInstance();
            try
            {
                RatingData ratingData = ratingDataManager.loadRatingData(ctx);
                // Load, change and save rewrites every stored field from what was just read, so
                // only the one counter differs from before.
                ratingData.crashCount++;
                RatingDataManager.saveRatingData(ctx, ratingData);
            }
            catch(Throwable t)
            {
                Log.e("RatingDataManager.incrementCrashCount, exception: " + t.toString());
                Crashlytics.logException(t);
                t.printStackTrace();
            }
        }
        else if (event == RatingEvent.EVENT_FILE_PROCESSED)
        {
            RatingDataManager ratingDataManager = RatingDataManager.getInstance();
            ZeoringCurrentSession.incrementFileProcessed();
            try
            {
                RatingData ratingData = ratingDataManager.loadRatingData(ctx);
                ratingData.fileProcessCount++;
                RatingDataManager.saveRatingData(ctx, ratingData);
            }
            catch(Throwable t)
            {
                Log.e("RatingDataManager.incrementFileProcessCount, exception: " + t.toString());
                Crashlytics.logException(t);
                t.printStackTrace();
            }
        }

        RatingDataManager ratingDataManager = RatingDataManager.getInstance();
        RatingState currentState = state;
        try
        {
            RatingData ratingData = ratingDataManager.loadRatingData(ctx);
            // Saves only on a real change, so lastStateChangeDate keeps the time the current state
            // was entered, which is what the 90-day check measures from. After a reset in the
            // switch, the stored state still differs, so it is written here together with the new
            // date.
            if (ratingData.ratingState != currentState.value)
            {
                ratingData.ratingState = currentState.value;
                ratingData.lastStateChangeDate = System.currentTimeMillis();
                RatingDataManager.saveRatingData(ctx, ratingData);
            }
        }
        catch(Throwable t)
        {
            Log.e("RatingDataManager.updateState, exception: " + t.toString());
            Crashlytics.logException(t);
            t.printStackTrace();
        }

        // Reset first so that every state other than READY or RATING_SELECTED ends the call with
        // NO_ACTION.
        action = RatingAction.NO_ACTION;

        if (state == RatingState.STATE_READY_FOR_RATING || state == RatingState.STATE_RATING_SELECTED)
        {
            action = RatingAction.SHOW_RATING_DLG;
        }

        Log.d("AppRater.processEvent, event: " + event.name());
        Log.d("AppRater.processEvent, action: " + action.name());

        // A fresh load used only to log the stored record.
        RatingData ratingData = RatingDataManager.loadRatingData(ctx);
        ratingData.dump();
    }
}
