/*
 * Shows the details of one audio item, found by the "Media_Id" intent extra, and lets the user
 * delete it, share it, or edit its title, album and artist when it is music. Each of the three
 * buttons gets a listener built around this activity. The static helpers take the activity as an
 * argument and work on its mediaItem field. Deletion goes through a confirmation activity started
 * with request code 14, and a result that is not a cancel closes this screen and refreshes the
 * shared AudioListManager. Saving writes any changed tags to MediaStore, then either shows an
 * interstitial ad or opens the track browser and finishes.
 */
package com.taldanor.videokit;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.taldanor.DeleteItems;
import com.taldanor.TrackBrowserActivity;
import com.taldanor.util.ActivityUtils;
import com.taldanor.util.AdTimer;
import com.taldanor.util.FileUtil;
import com.taldanor.util.InterstitialHelper;
import com.taldanor.util.Logger;
import com.melrofen.R;

public class AudioResultActivity extends AppCompatActivity{
	private SharedPreferences sharedPreferences = null;
	/**
	 * Set in onCreate from the Media_Id extra and null when no item matches. The static helpers
	 * read it, and saveChangesAndClose replaces it with a fresh lookup after a failed update.
	 */
	RingtoneInfo mediaItem = null;
	
	/**
	 * Becomes true only when showAd reports success. A later Save click then skips the ad and goes
	 * straight to the track browser.
	 */
	boolean interstitialShown = false;
	
	/*** Starts the delete confirmation activity for the current media ***/
	static void deleteMedia(AudioResultActivity activity){
		// The delete activity receives a one-element array with the row id narrowed to int, plus a
		// description whose format placeholder is filled with the title.
		int[] items = {(int) activity.mediaItem.rowId};
		Bundle bundle = new Bundle();
		bundle.putString("description", String.format(activity.getString(R.string.delete_song_desc), activity.mediaItem.title));
		bundle.putIntArray("items", items);
		Intent intent = new Intent();
		intent.setClass(activity, DeleteItems.class);
		intent.putExtras(bundle);
		// Request code 14 is the value onActivityResult matches to learn how the deletion went.
		activity.startActivityForResult(intent, 14);
		Logger.debug("Item deletion activity started");
	}
	
	static void shareMedia(AudioResultActivity activity){
		// The content URI is sent as the stream, and the title is put in the subject, the text and
		// the sms_body extra. The chooser makes the user pick a target app each time.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.mediaItem.title);
		intent.putExtra(Intent.EXTRA_TEXT, activity.mediaItem.title);
		intent.putExtra(Intent.EXTRA_STREAM, activity.mediaItem.contentUri);
		intent.putExtra("sms_body", activity.mediaItem.title);
		activity.startActivity(Intent.createChooser(intent, "Share Sound File"));
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
    	Logger.info("AudioResultActivity.onCreate");
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_result_activity);
        
        // The value is -1 when the extra is missing. When no item matches, mediaItem stays null
        // and the fields keep their layout defaults.
        int mediaId = getIntent().getIntExtra("Media_Id", -1);

        mediaItem = AudioListManager.getInstance(this).getMediaInfoById(mediaId);
        if(mediaItem!=null){
        	// Only music can be edited; other media show the tags read-only.
        	final boolean isMusic = mediaItem.isMusic == 1;
        	
            TextView pathEditText = (TextView) findViewById(R.id.textViewPath);
            pathEditText.setText(mediaItem.filePath);
            pathEditText.requestLayout();
            TextView durationEditText = (TextView) findViewById(R.id.textViewDuration);
            durationEditText.setText(FileUtil.formatDuration(mediaItem.duration));            
            
            EditText audioName = (EditText) findViewById(R.id.textViewTitle);
            audioName.setText(mediaItem.title);
            if(!isMusic){
            	audioName.setEnabled(false);
            	// Copying the duration label's colour makes the disabled field look like plain
            	// text instead of the dimmed disabled style.
            	audioName.setTextColor(durationEditText.getCurrentTextColor());
            }
            
            EditText albumNameEditText = (EditText) findViewById(R.id.textViewAlbum);
            albumNameEditText.setText(mediaItem.album);
            if(!isMusic){
            	albumNameEditText.setEnabled(false);
            	albumNameEditText.setTextColor(durationEditText.getCurrentTextColor());
            }
            
            EditText artistEditText = (EditText) findViewById(R.id.textViewArtist);
            artistEditText.setText(mediaItem.artist);
            if(!isMusic){
            	artistEditText.setEnabled(false);
            	artistEditText.setTextColor(durationEditText.getCurrentTextColor());
            }
        }
        
        Button buttonDelete = (Button) findViewById(R.id.buttonDelete);
        Button buttonSave = (Button) findViewById(R.id.buttonOk);
        Button buttonShare = (Button) findViewById(R.id.buttonShare);
        
        buttonDelete.setOnClickListener(new ResultActionClickListener(this));
        buttonSave.setOnClickListener(new ResultSecondActionClickListener(this));
        buttonShare.setOnClickListener(new ResultThirdActionClickListener(this));
        // Ads load only when autoSave is off. saveChangesAndClose checks the same flag to decide
        // whether to try an interstitial.
        if(!PlaybackDefaults.autoSave){
        	ActivityUtils.loadAds(this);
        }       
    }
	
    /**
     * Opens TrackBrowserActivity for picking, passing a MEDIA_FILTER value and whether to include
     * internal media. CLEAR_TOP removes any activities above an existing browser instance in the
     * back stack. For example, an item with isRingtone 0 and isNotification 1 gets filter 4 and
     * includes internal media.
     */
    final void launchTrackBrowser(){
    	// The first flag equal to 1 decides the filter (isRingtone, then isNotification, then isAlarm);
    	// the first three also list internal media, the fallback does not.
    	if(mediaItem.isRingtone == 1){
    		Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setClass(AudioResultActivity.this, TrackBrowserActivity.class);
            intent.putExtra("MEDIA_FILTER", 2);
            intent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
    	}else if(mediaItem.isNotification == 1){
    		Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setClass(AudioResultActivity.this, TrackBrowserActivity.class);
            intent.putExtra("MEDIA_FILTER", 4);
            intent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    	}else if(mediaItem.isAlarm == 1){
    		Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setClass(AudioResultActivity.this, TrackBrowserActivity.class);
            intent.putExtra("MEDIA_FILTER", 8);
            intent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    	}else{
    		Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setClass(AudioResultActivity.this, TrackBrowserActivity.class);
            intent.putExtra("MEDIA_FILTER", 1);
            intent.putExtra("INCLUDE_INTERNAL_MEDIA", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
    	}
    }

    @Override
	protected void onDestroy() {
		Logger.verbose("AudioResultsActivity onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		Logger.info("AudioResultsActivity onStart");
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("AudioResultsActivity.onActivityResult");
		switch(requestCode){
			case 14:{
				// Any result other than a cancel is treated as a deletion. The screen closes
				// because its item is gone, and the shared list is reloaded.
				if(resultCode!=RESULT_CANCELED){
					finish();
					AudioListManager alm = AudioListManager.getInstance(this);
					alm.refresh();
				}
				break;
			}
		}
	}

	/*** Stores edited tags, then shows an interstitial ad or returns to the track browser ***/
	static void saveChangesAndClose(AudioResultActivity activity){
		String title = ((EditText) activity.findViewById(R.id.textViewTitle)).getText().toString();
		String album = ((EditText) activity.findViewById(R.id.textViewAlbum)).getText().toString();
		String artist = ((EditText) activity.findViewById(R.id.textViewArtist)).getText().toString();
		// Nothing is written when all three texts equal the stored tags, so an unchanged Save goes
		// straight to the ad or browser step. The in-memory item is changed before the write, and
		// a failure replaces it with a fresh lookup below.
		if(!(title.equals(activity.mediaItem.title) && album.equals(activity.mediaItem.album) && artist.equals(activity.mediaItem.artist))){
			activity.mediaItem.title = title;
			activity.mediaItem.album = album;
			activity.mediaItem.artist = artist;
			try{
				AudioListManager alm = AudioListManager.getInstance(activity);
				RingtoneInfo media = activity.mediaItem;
				ContentValues values = new ContentValues();
				// The row is chosen by its id in the internal or external audio table, depending
				// on where the item lives. After that, refreshCursor rereads the list and
				// notifyListeners tells its observers.
				values.put("_id", String.valueOf(media.rowId));
				values.put("title", media.title);
				values.put("album", media.album);
				values.put("artist", media.artist);
				Logger.debug("AudioListManager.updateMedia. Album: " + media.album + " media.m_Artist: " + media.artist
						+ " title: " + media.title);
				if(media.isInternal){
					alm.resolver.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values, "_ID=" + media.rowId, null);
				}else{
					alm.resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_ID=" + media.rowId, null);
				}
				alm.refreshCursor();
				alm.notifyListeners();
			}catch(Throwable e){
				Logger.error(e.toString());
				Crashlytics.logException(e);
				// the stored tags are read back, and the screen stays open with the edits
				activity.mediaItem = AudioListManager.getInstance(activity).getMediaInfoById(activity.mediaItem.rowId);
				Toast.makeText(activity, "Could not save the changes.", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if(!PlaybackDefaults.autoSave){
			Logger.debug("AudioResultActivity.showInterstitialAd - Entry");
			boolean elapsedEnough;
			// An interstitial is tried only when AdTimer reports more than the minimum elapsed
			// time and none has been shown on this screen yet. If showAd returns true, the method
			// returns without finishing and the screen stays under the ad. Otherwise, for example
			// when too little time has passed, the track browser opens and this activity finishes.
			if(AdTimer.getElapsedTime() > AdTimer.minElapsedTime){
				elapsedEnough = true;
			}else{
				Logger.warn("AudioResultActivity.showInterstitialAd, elapsed time NOT enough!");
				elapsedEnough = false;
			}
			if(elapsedEnough && !activity.interstitialShown){
				activity.interstitialShown = InterstitialHelper.getInstance(activity).showAd();
				if(activity.interstitialShown){
					return;
				}
			}
			activity.launchTrackBrowser();
			activity.finish();
		}else{
			// With autoSave on, no ad is tried at all.
			activity.launchTrackBrowser();
			activity.finish();
		}
	}
    
}
