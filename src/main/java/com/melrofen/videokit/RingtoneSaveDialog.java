/*
 * Lets the user name an audio file and pick its type (ringtone, music, notification or alarm),
 * then registers it in the MediaStore. The caller supplies the file path, display name, duration
 * and original media id through setters. Save starts a media scan of the file. The scan callback
 * then updates the scanned row with the original item's artist and album (or resource defaults),
 * the duration, the title typed in the edit field and the chosen type flag. Finally it dismisses
 * the dialog and opens AudioResultActivity with the new media id. Cancelling by button or back
 * deletes the file through TempFileManager.
 */
package com.melrofen.videokit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.melrofen.R;
import com.melrofen.util.ISingleMediaScanCompletionListener;
import com.melrofen.util.Log;
import com.melrofen.util.SingleMediaScanner;
import com.melrofen.util.TempFileManager;
import com.melrofen.util.Utility;

public class RingtoneSaveDialog extends Dialog implements ISingleMediaScanCompletionListener {

	/**
	 * The context is cast to Activity, so constructing with any other Context throws
	 * ClassCastException.
	 */
	private Activity m_Activity = null;
	private Spinner m_RingtoneTypeSpinner = null;
	private SingleMediaScanner m_MediaScanner = null;
	private String m_Filepath = null;
	private String m_DisplayName = null;
	private EditText m_FilenameEdit = null;
	/**
	 * Written as a string into the DURATION column; it stays 0 unless setFileDuration is called.
	 */
	private int m_FileDuration = 0;
	/**
	 * Source of the artist and album reused for the saved entry; when absent, resource defaults
	 * are used instead.
	 */
	private MediaInfo m_OriginalMediaInfo = null;
	
	public RingtoneSaveDialog(Context context) {
		super(context);
		m_Activity = (Activity)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone_save_dialog);

		// create the Media scanner and the completion callback
		m_MediaScanner = new SingleMediaScanner(m_Activity);
		// Registering this dialog routes the scan result to onScanCompleted, which is where saving
		// actually happens.
		m_MediaScanner.registerCompletionListener(this);

		m_RingtoneTypeSpinner = (Spinner) findViewById(R.id.ringtone_type_spinner);
		// populate ringtone type spinner entries
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_Activity,
				android.R.layout.simple_spinner_item, m_Activity.getResources().getStringArray(R.array.ringtone_type_list));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_RingtoneTypeSpinner.setAdapter(adapter);
		
		m_RingtoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Rebuilds the name from the display name plus the type suffix, e.g. "Song" with
				// position 2 becomes "Song - " followed by the notification string. Any text the
				// user typed is replaced.
				m_FilenameEdit.setText(m_DisplayName + getSelectedNameAppend());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// set listener for the save button
		Button saveBtn = (Button) findViewById(R.id.ringtone_save_button);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a path nothing is scanned and the dialog stays open.
				if( m_Filepath == null ) {
					Log.d("RingtoneDialog, savebtn.onClick, m_Filepath is NULL!");
				}
				else {
					// scan the file; saving continues in onScanCompleted
					Log.d("RingtoneDialog, savebtn.onClick, scanning media file: "+m_Filepath);
					m_MediaScanner.scanFile(m_Filepath);
				}
			}
		});

		// set listener for the cancel button
		Button cancelBtn = (Button) findViewById(R.id.ringtone_cancel_button);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// cancelSaveOperation dismisses only when a path is set, so this call closes the
				// dialog when the path is already null.
				cancelSaveOperation();
				dismiss();
			}
		});
		
		// register cancel listener (e.g. if user hits the back button)
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Back-button cancellation gets the same file deletion as the cancel button.
				cancelSaveOperation();
			}
		});
		
		m_FilenameEdit = (EditText) findViewById(R.id.ringtone_name_edit);
	}

	/**
	 * Needed before Save is pressed, since the scan and the cancel deletion both use this path.
	 */
	public void setFilePath(String filepath) {
		m_Filepath = filepath;
	}

	/**
	 * Looks up the original item so its artist and album carry over to the saved entry.
	 */
	public void setOriginalMediaId(int id) {
		Log.d("RingtoneSaveDialog.setOriginalMediaId, media id: "+id);
		m_OriginalMediaInfo = AudioListManager.getInstance(m_Activity).getMediaById(id);
	}

	/**
	 * Base of the title; it is read in onStart and on each spinner selection.
	 */
	public void setDisplayName(String name) {
		m_DisplayName = name;
	}
	
	/**
	 * Width is 3/4 of the smaller screen side, e.g. 1080x1920 gives 810. The name field is reset
	 * on every start, so edits from an earlier showing are lost.
	 */
	protected void onStart() {
		// size the dialog to 3/4 of the smaller screen dimension
		final int screenWidth = ConfigurationManager.getInstance().getScreenWidth();
		final int screenHeight = ConfigurationManager.getInstance().getScreenHeight();
		int width = (screenWidth < screenHeight ? (int)(screenWidth*0.75) : (int)(screenHeight*0.75) );
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		getWindow().setAttributes(lp);
		// init. default name 
		m_FilenameEdit.setText(m_DisplayName + getSelectedNameAppend());
		
		super.onStart();
	}

	/**
	 * Spinner positions 0 to 3 map to ringtone, music, notification and alarm, the same order
	 * getSelectedNameAppend uses. Any other position updates nothing, but the dialog still
	 * dismisses and the result activity still starts.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// save ringtone
		switch( m_RingtoneTypeSpinner.getSelectedItemPosition() ) {
		case 0:
			saveAsRingTone(uri);
			break;
		case 1:
			saveAsMusic(uri);
			break;
		case 2:
			saveAsNotification(uri);
			break;
		case 3:
			saveAsAlarm(uri);
			break;
		}
		dismiss();
		
		// start the next activity to show saved media info
		int id = Utility.getMediaId( uri );
        Intent nextPage = new Intent();
        nextPage.putExtra( "Media_Id", id );
        nextPage.setClass( m_Activity, AudioResultActivity.class );
        m_Activity.startActivity( nextPage );
		Log.d("Starting AudioResultActivity...");
	}
	
	/**
	 * Positions outside 0 to 3 give an empty suffix, leaving the bare display name.
	 */
	private String getSelectedNameAppend()  {
		String nameAppend = "";
		switch( m_RingtoneTypeSpinner.getSelectedItemPosition() ) {
		case 0:
			nameAppend = " - "+m_Activity.getResources().getString(R.string.ringtone);
			break;
		case 1:
			nameAppend = " - "+m_Activity.getResources().getString(R.string.music);
			break;
		case 2:
			nameAppend = " - "+m_Activity.getResources().getString(R.string.notification);
			break;
		case 3:
			nameAppend = " - "+m_Activity.getResources().getString(R.string.alarm);
			break;
		}
		return nameAppend;
	}
	
	/**
	 * Updates the row the scan created. IS_MUSIC "0" keeps the item out of music listings. A
	 * resolver UnsupportedOperationException is only logged, and no toast appears. The toast goes
	 * through runOnUiThread so it shows on the UI thread whatever thread runs the scan callback.
	 */
	protected void saveAsRingTone(Uri uri) {
		try {
			final ContentResolver resolver = m_Activity.getContentResolver();
			ContentValues values = new ContentValues(6);
			values.put(MediaStore.Audio.Media.ARTIST, getOriginalArtist());
			values.put(MediaStore.Audio.Media.ALBUM, getOriginalAlbum());
			values.put(MediaStore.Audio.Media.DURATION, String.valueOf(m_FileDuration));
			values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
			values.put(MediaStore.Audio.Media.IS_MUSIC, "0");
			
			final String displayName = m_FilenameEdit.getText().toString();
			values.put(MediaStore.Audio.Media.TITLE, displayName);
			resolver.update(uri, values, null, null);
			Log.d("Added new ringtone : "+displayName);

			m_Activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(m_Activity, m_Activity.getString(R.string.added_new_ringtone) + displayName, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (UnsupportedOperationException ex) {
			Log.e("couldn't set ringtone flag for");
		}
	}
	
	/**
	 * Same as saveAsRingTone but sets IS_ALARM; the other type columns keep whatever values the
	 * row already has.
	 */
	protected void saveAsAlarm(Uri uri) {
		try {
			final ContentResolver resolver = m_Activity.getContentResolver();
			ContentValues values = new ContentValues(6);
			values.put(MediaStore.Audio.Media.ARTIST, getOriginalArtist());
			values.put(MediaStore.Audio.Media.ALBUM, getOriginalAlbum());
			values.put(MediaStore.Audio.Media.DURATION, String.valueOf(m_FileDuration));
			values.put(MediaStore.Audio.Media.IS_ALARM, "1");
			values.put(MediaStore.Audio.Media.IS_MUSIC, "0");
			
			final String displayName = m_FilenameEdit.getText().toString();
			values.put(MediaStore.Audio.Media.TITLE, displayName);
			resolver.update(uri, values, null, null);
			Log.d("Added new ringtone : "+displayName);

			m_Activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(m_Activity, m_Activity.getString(R.string.added_new_alarm) + displayName, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (UnsupportedOperationException ex) {
			Log.e("couldn't set alarm flag for");
		}
	}

	/**
	 * Same as saveAsRingTone but sets IS_NOTIFICATION; the ringtone and alarm columns are not
	 * written.
	 */
	protected void saveAsNotification(Uri uri) {
		try {
			final ContentResolver resolver = m_Activity.getContentResolver();
			ContentValues values = new ContentValues(6);
			values.put(MediaStore.Audio.Media.ARTIST, getOriginalArtist());
			values.put(MediaStore.Audio.Media.ALBUM, getOriginalAlbum());
			values.put(MediaStore.Audio.Media.DURATION, String.valueOf(m_FileDuration));
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, "1");
			values.put(MediaStore.Audio.Media.IS_MUSIC, "0");
			
			final String displayName = m_FilenameEdit.getText().toString();
			values.put(MediaStore.Audio.Media.TITLE, displayName);
			resolver.update(uri, values, null, null);
			Log.d("Added new notification : "+displayName);

			m_Activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(m_Activity, m_Activity.getString(R.string.added_new_notification) + displayName, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (UnsupportedOperationException ex) {
			Log.e("couldn't set notification flag for");
		}
	}
	
	/**
	 * Writes IS_MUSIC "1" and no other type flag, so the capacity hint is 5 rather than 6.
	 */
	protected void saveAsMusic(Uri uri) {
		try {
			final ContentResolver resolver = m_Activity.getContentResolver();
			ContentValues values = new ContentValues(5);
			values.put(MediaStore.Audio.Media.ARTIST, getOriginalArtist());
			values.put(MediaStore.Audio.Media.ALBUM, getOriginalAlbum());
			values.put(MediaStore.Audio.Media.DURATION, String.valueOf(m_FileDuration));
			values.put(MediaStore.Audio.Media.IS_MUSIC, "1");
			
			final String displayName = m_FilenameEdit.getText().toString();
			values.put(MediaStore.Audio.Media.TITLE, displayName);
			resolver.update(uri, values, null, null);
			Log.d("Added new music : "+displayName+" URI: "+uri);

			m_Activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(m_Activity, m_Activity.getString(R.string.added_new_music) + displayName, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (UnsupportedOperationException ex) {
			Log.e("couldn't set music flag for");
		}
	}

	/**
	 * Nulling the path makes a repeated cancel a no-op instead of a second delete, and a later
	 * Save only logs the null path.
	 */
	private void cancelSaveOperation()  {
		if( m_Filepath != null ) {
			// delete the file
			TempFileManager.getInstance().deleteFile(m_Filepath);
			m_Filepath = null;
			dismiss();
		}
	}
	
	public void setFileDuration(int duration)  {
		m_FileDuration = duration;
	}
	
	/**
	 * Falls back to the default artist when there is no original item or its artist is null or
	 * empty. Otherwise the value is trimmed, e.g. " Ann " becomes "Ann", and a blank string
	 * becomes "".
	 */
	private String getOriginalArtist() {
		String artist = m_Activity.getString(R.string.default_artist);
		if( m_OriginalMediaInfo != null && m_OriginalMediaInfo.m_Artist != null && !m_OriginalMediaInfo.m_Artist.isEmpty() ) {
			artist = m_OriginalMediaInfo.m_Artist.trim();
		}
		return artist;
	}

	/**
	 * Same fallback and trimming as getOriginalArtist, applied to the album.
	 */
	private String getOriginalAlbum() {
		String album = m_Activity.getString(R.string.default_album);
		if( m_OriginalMediaInfo != null && m_OriginalMediaInfo.m_Album != null && !m_OriginalMediaInfo.m_Album.isEmpty() ) {
			album = m_OriginalMediaInfo.m_Album.trim();
		}
		return album;
	}
	
}
