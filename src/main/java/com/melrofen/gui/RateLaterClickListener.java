/*
 * Click handler that asks the fragment to remind later and, only while rateState is still 0, sets
 * it to 1.
 */
package com.melrofen.gui;

import android.view.View;

final class RateLaterClickListener implements View.OnClickListener {

	final RatingBarFragment fragment;

	RateLaterClickListener(RatingBarFragment ratingBarFragment) {
		fragment = ratingBarFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.remindLater();
		if (fragment.rateState == 0) {
			fragment.rateState = 1;
		}
	}
}
