/*
 * Shows one audio record picked by an int id in the launching intent, lets the user edit title,
 * album and artist for music items, and offers delete and confirm actions. Confirm saves any edits
 * through AudioListManager and then opens TrackBrowserActivity; free builds may first show an
 * interstitial ad, whose close callback does that navigation instead. Delete hands the id to
 * DeleteItems with request code 14, and a result other than cancelled in onActivityResult finishes
 * this screen and refreshes the list. The loaded record in m_MediaInfo is the state every handler
 * reads.
 */
package com.melrofen.videokit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melrofen.DeleteItems;
import com.melrofen.R;
import com.melrofen.TrackBrowserActivity;
import com.melrofen.util.ActivityUtils;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;
import com.melrofen.util.ZeoringCurrentSession;

public class AudioResultActivity extends Activity
{
	/**
	 * Extra key that callers must set to the record id; onCreate reads it.
	 */
	public static final String MEDIA_ID_STR = "Media_Id";
	
	private SharedPreferences m_Prefs = null;

	private InterstitialAd m_Interstitial;

	/**
	 * Loaded once in onCreate; the delete, confirm and navigation paths all read it, and a failed
	 * save replaces it with the stored copy.
	 */
	MediaInfo m_MediaInfo = null;
	
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		if (Version.IS_PRO)
		{
			setContentView(R.layout.audio_result_activity_pro);
		}
		else
		{
	        setContentView(R.layout.audio_result_activity);
		}

		// The default of -1 is used when no id extra is present. getMediaById then returns an empty
		// record, which the button handlers below read.
		int mediaId = getIntent().getIntExtra(MEDIA_ID_STR, -1);
		m_MediaInfo = AudioListManager.getInstance(this).getMediaById(mediaId);
		
		if(null != m_MediaInfo)
		{
			fillMediaInfo(m_MediaInfo);
		}
		
		// Adjust the appearance of the ads
		ActivityUtils.adjustAdViewAppearance(this);

		Button deleteButton = (Button) findViewById(R.id.buttonDelete);
		Button okButton = (Button) findViewById(R.id.buttonOk);

		// Set the delete button's click listener & enable the delete item operation. 
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				performDeleteOperation();
			}
		});

		// Set the ok button's click listener to launch the Ringtone List Activity. 
		okButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				performOkOperation();
			}
		});

		// The ad object exists only in non-pro builds; showInterstitialAd is likewise only called
		// when IS_PRO is false, so m_Interstitial is set whenever it is used.
		if (!Version.IS_PRO)
	    {
		    m_Interstitial = new InterstitialAd(this);
		    m_Interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	        
		    // Set an AdListener.
		    m_Interstitial.setAdListener(new AdListener()
		    {
	            @Override
	            public void onAdLoaded() 
	            {
	            }
	            // When an ad was shown, navigation waits until it is dismissed, so this performs
	            // the same start-and-finish step as the no-ad path.
	            @Override
	            public void onAdClosed()
	            {
	            	startListActivity();
	            	finish();
	            }
	        });
		    
		    // Loading starts at creation so the ad may be ready by the time OK is pressed; if it
		    // is not, showInterstitialAd falls back to plain navigation.
		    AdRequest adRequest = new AdRequest.Builder().build();
	        // Load ads into Interstitial Ads.
		     m_Interstitial.loadAd(adRequest);
	    }
    }
    
    /**
     * Wraps the single record id in a one-element array under "items" and builds the "description"
     * text from the title; request code 14 must match the case in onActivityResult.
     */
    private void performDeleteOperation()
    {
		int[] selected = new int[1];
		selected[0] = m_MediaInfo.m_Id;

		Bundle bundle = new Bundle();
	
		String formatString = getString(R.string.delete_song_desc);
		String desc = String.format(formatString, m_MediaInfo.m_Title);
	
		bundle.putString("description", desc);
		bundle.putIntArray("items", selected);
	
		Intent intent = new Intent();
		intent.setClass(this, DeleteItems.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 14);
		Log.d("Item deletion activity started");
    }

    /**
     * Reads the three edit fields, saves them only when at least one differs from the record, then
     * moves on to the ad or list step.
     */
    private void performOkOperation()
    {
    	boolean bUpdated = false;
    	
    	EditText titleEdit = (EditText) findViewById(R.id.textViewTitle);
    	String enteredTitle = titleEdit.getText().toString();
    	
    	EditText albumEdit = (EditText) findViewById(R.id.textViewAlbum);
    	String enteredAlbum = albumEdit.getText().toString();
    	
    	EditText artistEdit = (EditText) findViewById(R.id.textViewArtist);
    	String enteredArtist = artistEdit.getText().toString();
    	
    	// A stored field that is null never equals the entered text, so such a record counts as
    	// changed even without edits.
    	if((!enteredTitle.equals(m_MediaInfo.m_Title)) || (!enteredAlbum.equals(m_MediaInfo.m_Album)) || (!enteredArtist.equals(m_MediaInfo.m_Artist)))
    	{
    		bUpdated = true;
    	}
    	
    	if(bUpdated)
    	{
    		// All three fields are written together, even when only one changed, before the single
    		// updateMedia call.
    		m_MediaInfo.m_Title = enteredTitle;
    		m_MediaInfo.m_Album = enteredAlbum;
    		m_MediaInfo.m_Artist = enteredArtist;
    		// A failed update is logged and reported; the stored record is read back and the screen
    		// stays open with the edits.
    		try
    		{
				AudioListManager.getInstance(this).updateMedia(m_MediaInfo);
			}
			catch (Throwable tr)
			{
				Log.e(tr.toString());
				Crashlytics.logException(tr);
				m_MediaInfo = AudioListManager.getInstance(this).getMediaById(m_MediaInfo.m_Id);
				Toast.makeText(this, "Could not save the changes.", Toast.LENGTH_SHORT).show();
				return;
			}
    	}
    	
		// Pro builds skip the ad entirely and navigate at once.
		if (!Version.IS_PRO)
		{
			showInterstitialAd();
		}
		else
		{
			startListActivity();
			finish();
		}
    }
    
    
    /**
     * Checks ringtone, then notification, then alarm, so a record flagged as both ringtone and
     * alarm opens with MEDIA_FILTER 2. Only the final branch sets INCLUDE_INTERNAL_MEDIA to false.
     */
    private void startListActivity()
    {
    	if(m_MediaInfo.m_IsRingtone == 1)
    	{
    		Intent newIntent = new Intent(Intent.ACTION_PICK);
    		newIntent.setClass(this, TrackBrowserActivity.class);
    		newIntent.putExtra("MEDIA_FILTER", 2);
    		newIntent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
    		
    		// add the FLAG_ACTIVITY_CLEAR_TOP flag so you end up back at the top level 
    		// in the history
    		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		
    		startActivity(newIntent);
    	}
    	else if(m_MediaInfo.m_IsNotification == 1)
    	{
    		Intent newIntent = new Intent(Intent.ACTION_PICK);
    		newIntent.setClass(this, TrackBrowserActivity.class);
    		newIntent.putExtra("MEDIA_FILTER", 4);
    		newIntent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
    		
    		// add the FLAG_ACTIVITY_CLEAR_TOP flag so you end up back at the top level 
    		// in the history
    		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		
    		startActivity(newIntent);
    	}
    	else if(m_MediaInfo.m_IsAlarm == 1)
    	{
    		Intent newIntent = new Intent(Intent.ACTION_PICK);
    		newIntent.setClass(this, TrackBrowserActivity.class);
    		newIntent.putExtra("MEDIA_FILTER", 8);
    		newIntent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
    		
    		// add the FLAG_ACTIVITY_CLEAR_TOP flag so you end up back at the top level 
    		// in the history
    		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		
    		startActivity(newIntent);

    	}
    	else
    	{
    		Intent newIntent = new Intent(Intent.ACTION_PICK);
    		newIntent.setClass(this, TrackBrowserActivity.class);
    		newIntent.putExtra("MEDIA_FILTER", 1);
    		newIntent.putExtra("INCLUDE_INTERNAL_MEDIA", false);
    		
    		// add the FLAG_ACTIVITY_CLEAR_TOP flag so you end up back at the top level 
    		// in the history
    		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		
    		startActivity(newIntent);
    	}
    }
    
    /**
     * For non-music records the edit fields are still filled but disabled, so performOkOperation
     * sees unchanged text and skips the save.
     */
    private void fillMediaInfo(MediaInfo media)
    {
    	boolean bMusic = media.m_IsMusic == 1;
    	
    	TextView fullPathTextView = (TextView) findViewById(R.id.textViewPath);
    	fullPathTextView.setText(media.m_FullPath);
    	fullPathTextView.requestLayout();
    	
    	TextView timeTextView = (TextView) findViewById(R.id.textViewDuration);
    	timeTextView.setText(Utility.ConvertDurationToTimeStr(media.m_Duration, false));    	
    	
    	EditText titleEdit = (EditText) findViewById(R.id.textViewTitle);
    	titleEdit.setText(media.m_Title);
    	if(!bMusic)
    	{
    		titleEdit.setEnabled(false);
    		// Copies the duration label's current color so the disabled field matches the
    		// read-only text.
    		titleEdit.setTextColor(timeTextView.getCurrentTextColor());
    	}
    	
    	EditText albumEdit = (EditText) findViewById(R.id.textViewAlbum);
    	albumEdit.setText(media.m_Album);
    	if(!bMusic)
    	{
    		albumEdit.setEnabled(false);
    		albumEdit.setTextColor(timeTextView.getCurrentTextColor());
    	}

    	EditText artistEdit = (EditText) findViewById(R.id.textViewArtist);
    	artistEdit.setText(media.m_Artist);
    	if(!bMusic)
    	{
    		artistEdit.setEnabled(false);
    		artistEdit.setTextColor(timeTextView.getCurrentTextColor());
    	}
    	
    }
    
	@Override
	protected void onDestroy()
	{
		Log.v("AudioResultsActivity onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		Log.v("AudioResultsActivity onStart");
		super.onStart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		Log.i("AudioResultsActivity.onActivityResult");

		switch (requestCode) {
		
		case 14:
			// Any result except RESULT_CANCELED, including custom codes, closes this screen, since
			// the shown record may no longer exist; the list manager is then refreshed.
			if (resultCode != RESULT_CANCELED) {
				finish();
				AudioListManager.getInstance(this).refresh();
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Shows the interstitial only when the session timer has run past its limit and the ad has
	 * finished loading; in every other case it navigates directly.
	 */
	private void showInterstitialAd()
	{
		Log.d("AudioResultActivity.showInterstitialAd - Entry");
		boolean bShowAds = false;
		
		// The check is strictly greater, so elapsed time exactly equal to SESSION_TIME does not
		// show an ad.
		int timeElapsed = ZeoringCurrentSession.getElapsedSeconds(); 
		
		// The session time expired so we will show ads during the next break.
		if(timeElapsed > ZeoringCurrentSession.SESSION_TIME)
		{
			bShowAds = true;
		}

		
		if(bShowAds && m_Interstitial.isLoaded())
		{
			Log.d("AudioResultActivity.showInterstitialAd - Showing ad...");
			m_Interstitial.show();
			// Restarting the session means the next ad waits for another full SESSION_TIME.
			ZeoringCurrentSession.restart();
		}
		else
		{
			// Covers both an unexpired session and an ad that has not loaded yet, so the user is
			// never left on this screen.
			startListActivity();
        	finish();
		}
	}
}
