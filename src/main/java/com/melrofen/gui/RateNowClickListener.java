/*
 * Click handler that asks the fragment to rate now and, only while rateState is still 0, sets it
 * to 2.
 */
package com.melrofen.gui;

import android.view.View;

final class RateNowClickListener implements View.OnClickListener {

	final RatingBarFragment fragment;

	RateNowClickListener(RatingBarFragment ratingBarFragment) {
		fragment = ratingBarFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.rateNow();
		if (fragment.rateState == 0) {
			fragment.rateState = 2;
		}
	}
}
