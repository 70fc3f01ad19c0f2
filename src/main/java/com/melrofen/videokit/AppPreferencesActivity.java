/*
 * Settings screen that loads its preference widgets from the preferences XML resource and logs its
 * start and destroy events. The widgets edit the default SharedPreferences that AppPreferences
 * reads.
 */
package com.melrofen.videokit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.melrofen.R;
import com.melrofen.util.Log;

public class AppPreferencesActivity extends SherlockPreferenceActivity
{
    private SharedPreferences m_Prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Fetched after addPreferencesFromResource, so it refers to the same default store the
        // screen edits.
        m_Prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onDestroy()
    {
        Log.v("AppPreferencesactivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        Log.v("AppPreferencesactivity onStart");
        super.onStart();
    }
}
