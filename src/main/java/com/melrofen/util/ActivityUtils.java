package com.melrofen.util;

import android.app.Activity;
import android.view.View;

import com.melrofen.R;

/**
 * The free layouts keep an ad area (R.id.adView); no ad service fills it, so it is collapsed. The
 * pro layouts have none.
 */
public class ActivityUtils {

	public static void adjustAdViewAppearance(Activity activity) {
		View adView = activity.findViewById(R.id.adView);
		if ( adView != null ) {
			adView.setVisibility(View.GONE);
		}
	}
}
