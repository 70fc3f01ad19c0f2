/*
 * Drives AppRater's rating state machine with events and stored counters: the move to ready for
 * rating after enough launches and processed files, the rating and feedback branches, a version
 * change that starts over, and the counting of crashes and files. Counters are raised through
 * RatingDataManager and AppRater and read back from the stored rating data.
 */
package com.melrofen.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private AppRater rater;

	@Before
	public void fresh() {
		rater = AppRater.getInstance();
		// The rater is a shared instance, so its state is forced back to initial before each test.
		rater.state = RatingState.STATE_INITIAL;
	}

	private void count(int launches, int files) {
		for ( int i = 0; i < launches; i++ )
			RatingDataManager.incrementLaunchCount(ctx);
		for ( int i = 0; i < files; i++ )
			AppRater.incrementFileProcessCount(ctx);
	}

	@Test
	public void readyOnlyAfterSevenLaunchesAndFiveFiles() {
		count(7, 4);
		// With only four files, counting alone leaves state and action unchanged.
		assertEquals(RatingState.STATE_INITIAL, rater.state);
		assertEquals(RatingAction.NO_ACTION, rater.action);
		count(0, 1);
		// The fifth file completes seven launches and five files; the launch event then moves to
		// ready, asks for the dialog and stores the new state.
		rater.processEvent(RatingEvent.EVENT_APP_LAUCHED, ctx);
		assertEquals(RatingState.STATE_READY_FOR_RATING, rater.state);
		assertEquals(RatingAction.SHOW_RATING_DLG, rater.action);
		assertEquals(RatingState.STATE_READY_FOR_RATING.value, RatingDataManager.loadRatingData(ctx).ratingState);
	}

	@Test
	public void ratingCancelledReturnsToReadyAndPerformedEnds() {
		rater.state = RatingState.STATE_READY_FOR_RATING;
		rater.processEvent(RatingEvent.EVENT_RATING_SELECTED, ctx);
		assertEquals(RatingState.STATE_RATING_SELECTED, rater.state);
		// Cancelling a chosen rating returns to ready so the prompt can come back; performing it
		// ends in the final state with no action.
		rater.processEvent(RatingEvent.EVENT_RATING_CANCELED, ctx);
		assertEquals(RatingState.STATE_READY_FOR_RATING, rater.state);
		rater.processEvent(RatingEvent.EVENT_RATING_SELECTED, ctx);
		rater.processEvent(RatingEvent.EVENT_RATING_PERFORMED, ctx);
		assertEquals(RatingState.STATE_FINAL_RATING, rater.state);
		assertEquals(RatingAction.NO_ACTION, rater.action);
	}

	@Test
	public void feedbackBranchAndVersionChangeStartOver() {
		count(7, 5);
		rater.state = RatingState.STATE_READY_FOR_RATING;
		rater.processEvent(RatingEvent.EVENT_FEEDBACK_SELECTED, ctx);
		rater.processEvent(RatingEvent.EVENT_FEEDBACK_CANCELED, ctx);
		assertEquals(RatingState.STATE_FEEDBACK_CANCELED, rater.state);
		// A version change from feedback cancelled returns to initial and zeroes both counters
		// raised above.
		rater.processEvent(RatingEvent.EVENT_VERSION_CHANGED, ctx);
		assertEquals(RatingState.STATE_INITIAL, rater.state);
		assertEquals(0, RatingDataManager.loadRatingData(ctx).launchCount);
		assertEquals(0, RatingDataManager.loadRatingData(ctx).fileProcessCount);
	}

	@Test
	public void crashAndFileEventsAreCounted() {
		rater.processEvent(RatingEvent.EVENT_CRASH_OCCURED, ctx);
		AppRater.incrementFileProcessCount(ctx);
		AppRater.incrementFileProcessCount(ctx);
		assertEquals(1, RatingDataManager.loadRatingData(ctx).crashCount);
		assertEquals(2, RatingDataManager.loadRatingData(ctx).fileProcessCount);
	}
}
