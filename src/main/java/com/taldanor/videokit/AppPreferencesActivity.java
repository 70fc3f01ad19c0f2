/*
 * Shows the app's settings screen, built from the preferences XML resource, and logs its start and
 * destroy lifecycle events at verbose level.
 */
package com.taldanor.videokit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.taldanor.util.Logger;
import com.melrofen.R;

public class AppPreferencesActivity extends PreferenceActivity{
	private SharedPreferences preferences = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// PreferenceActivity saves the preferences declared in this resource to the default shared
		// preferences, which is the store fetched on the next line.
		addPreferencesFromResource(R.xml.preferences);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
	}

	@Override
	protected void onDestroy() {
		Logger.verbose("AppPreferencesactivity onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		Logger.verbose("AppPreferencesactivity onStart");
		super.onStart();
	}

	
	
}
