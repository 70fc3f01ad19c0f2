package com.melrofen.gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrofen.R;
import com.melrofen.util.AppRater;
import com.melrofen.util.RatingEvent;

/**
 * The rating prompt AppRater shows: Rate now opens the app's store page and ends the prompting,
 * Later closes it so that it asks again. rateState is 0 until a button is chosen, then 2 for rate
 * now and 1 for later.
 */
public class RatingBarFragment extends DialogFragment {

	int rateState = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.rate_app_button);
		View view = inflater.inflate(R.layout.rating_dialog, container, false);
		view.findViewById(R.id.rate_now_button).setOnClickListener(new RateNowClickListener(this));
		view.findViewById(R.id.rate_later_button).setOnClickListener(new RateLaterClickListener(this));
		return view;
	}

	void rateNow() {
		AppRater.getInstance().processEvent(RatingEvent.EVENT_RATING_SELECTED, getActivity());
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getActivity().getPackageName())));
		AppRater.getInstance().processEvent(RatingEvent.EVENT_RATING_PERFORMED, getActivity());
		dismiss();
	}

	void remindLater() {
		dismiss();
	}
}
