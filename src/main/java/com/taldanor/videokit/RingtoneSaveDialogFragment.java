/*
 * Shows a dialog where the user names a processed audio file and picks ringtone, music,
 * notification or alarm, then tags the file's media store row to match. Inputs come from
 * newInstance arguments or, after recreation, from saved state under the same four keys. The media
 * info is looked up again by id each time. onCreateDialog builds the view and a MediaScanHelper
 * whose result comes back to onUriResult. onStart swaps in the save button's listener once the
 * dialog exists. onUriResult writes the row, dismisses the dialog and opens AudioResultActivity.
 */
package com.taldanor.videokit;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.taldanor.util.FileCleanup;
import com.taldanor.util.FileUtil;
import com.taldanor.util.Logger;
import com.taldanor.util.MediaScanHelper;
import com.taldanor.util.OnUriResultListener;
import com.melrofen.R;

public class RingtoneSaveDialogFragment extends DialogFragment implements OnUriResultListener {

	/**
	 * Its selected position is read by getTypeSuffix and onUriResult, which both treat positions 0
	 * to 3 as ringtone, music, notification and alarm; it stays null until onCreateDialog runs.
	 */
	Spinner typeSpinner = null;
	/**
	 * Created in onCreateDialog with this fragment as its listener, so its URI result arrives in
	 * onUriResult.
	 */
	MediaScanHelper helper = null;

	// the audio info to be processed
	String filePath = null, displayName = null;
	
	// the Edit Text View for the ringtone name
	EditText nameEdit = null;

	/**
	 * The duration in milliseconds of the audio.
	 */
	private int duration = 0;
	
	/**
	 * Info for the media associated with this clip 
	 */
	private RingtoneInfo mediaInfo = null;

	/**
	 * Returns the title suffix for the currently selected type, or an empty string.
	 */
	static String getTypeSuffix(RingtoneSaveDialogFragment fragment) {
		// Example: position 2 yields " - " followed by the notification string, while any other
		// position, including -1 when nothing is selected, yields the empty string; the fragment
		// must be attached because the strings come from the activity's resources.
		String suffix;
		switch (fragment.typeSpinner.getSelectedItemPosition()) {
			case 0:
				suffix = " - " + fragment.getActivity().getResources().getString(R.string.ringtone);
				break;
			case 1:
				suffix = " - " + fragment.getActivity().getResources().getString(R.string.music);
				break;
			case 2:
				suffix = " - " + fragment.getActivity().getResources().getString(R.string.notification);
				break;
			case 3:
				suffix = " - " + fragment.getActivity().getResources().getString(R.string.alarm);
				break;
			default:
				suffix = "";
				break;
		}
		return suffix;
	}

	/**
	 * Discards the processed file, if any, and dismisses the dialog.
	 */
	static void discardFile(RingtoneSaveDialogFragment fragment) {
		// Clearing filePath turns a repeated call into a no-op, and the dialog is dismissed only
		// when a file was still pending; FileCleanup.init is called before every discard.
		if (fragment.filePath != null) {
			FileCleanup.init();
			FileCleanup.discard(fragment.filePath);
			fragment.filePath = null;
			fragment.dismiss();
		}
	}
	
	/**
	 * Uses the same keys that onSaveInstanceState writes, so onCreateDialog reads either bundle
	 * the same way; mediaId is the id later passed to AudioListManager.getMediaInfoById.
	 */
	public static RingtoneSaveDialogFragment newInstance(int mediaId, String filepath,
			String displayName, int fileDuration)
	{
		RingtoneSaveDialogFragment frag = new RingtoneSaveDialogFragment();

		Bundle args = new Bundle();
		args.putString("m_Filepath", filepath);
		args.putString("m_DisplayName", displayName);
		args.putInt("m_FileDuration", fileDuration);
		args.putInt("mediaId", mediaId);
		
		frag.setArguments(args);
		return frag;
	};

	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){

		// Writes the current values back under the argument keys; the media id is taken from
		// mediaInfo.rowId cast to int, so mediaInfo must be set by this point.
		if(savedInstanceState!=null){
			savedInstanceState.putString("m_Filepath", this.filePath);
			savedInstanceState.putString("m_DisplayName", this.displayName);
			savedInstanceState.putInt("m_FileDuration", this.duration);
			savedInstanceState.putInt("mediaId", (int) this.mediaInfo.rowId);
		}
		super.onSaveInstanceState(savedInstanceState);
	}
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		
		// Saved state takes precedence over the arguments when present; in both paths the media
		// info is fetched by id rather than kept in the bundle.
		if(savedInstanceState!=null){
			filePath = savedInstanceState.getString("m_Filepath");
			displayName = savedInstanceState.getString("m_DisplayName");
			duration = savedInstanceState.getInt("m_FileDuration");
			int mediaId = savedInstanceState.getInt("mediaId");
			mediaInfo = AudioListManager.getInstance(getActivity()).getMediaInfoById(mediaId);
			
			
		}else{
			filePath = getArguments().getString("m_Filepath");
			displayName = getArguments().getString("m_DisplayName");
			duration = getArguments().getInt("m_FileDuration");
			int mediaId = getArguments().getInt("mediaId");
			mediaInfo = AudioListManager.getInstance(getActivity()).getMediaInfoById(mediaId);
		}
		

		Logger.debug("RingtoneSaveDialogFragment.onCreateDialog, filepath: " + this.filePath);
		
		helper = new MediaScanHelper(getActivity());
		helper.listener = this;

		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.ringtone_save_dialog, null, false);
		
		this.typeSpinner = (Spinner)rootView.findViewById(R.id.ringtone_type_spinner);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
		        android.R.layout.simple_spinner_item, 
		        getActivity().getResources().getStringArray(R.array.ringtone_type_list));
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(new RingtoneNameUpdater(this));
		
		this.nameEdit = (EditText)rootView.findViewById(R.id.ringtone_name_edit);
		
		
		// Create the save dialog, using the callbacks above
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setPositiveButton(R.string.save, new IgnoreClickListener(this))
				.setNegativeButton(R.string.cancel, new SaveConfirmListener(this))
				.create();
		
		// The positive button's IgnoreClickListener holds only until onStart, because AlertDialog
		// creates its buttons when shown and only then can getButton return them.
		dialog.setView(rootView);
				
		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		
		// Replace the save button's listener so that pressing save does not
		// dismiss the dialog automatically
		AlertDialog dialog = ((AlertDialog)getDialog());
		// super.onStart shows the dialog, which is what lets getButton return the real button;
		// getDialog is null when the fragment shows no dialog, and then nothing is replaced.
		if(dialog!=null)
		{
			Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			
	        positiveButton.setOnClickListener(new SaveButtonListener(this));			
		}

	}
	

	/**
	 * The branch is chosen from the spinner's selection at callback time, not at the moment save
	 * was pressed; a position outside 0 to 3 updates nothing but still dismisses and starts the
	 * result activity.
	 */
	@Override
	final public void onUriResult(String path, Uri uri)
	{
		Logger.debug("RingtoneSaveDialogFragment.onScanCompleted, path: " + path + " URI: " + uri.toString() );
		
		switch(typeSpinner.getSelectedItemPosition())
		{
			case 0: // Ringtone
			{				
				try
				{
					Context context = getActivity();
					ContentResolver resolver = context.getContentResolver();
	
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Audio.Media.ARTIST, getArtist()); 
					values.put(MediaStore.Audio.Media.ALBUM, getAlbum());
					// Duration in milliseconds is stored as text, so 4500 becomes "4500".
					values.put(MediaStore.Audio.Media.DURATION, String.valueOf(duration));
					
					// IS_MUSIC is cleared so the clip is flagged only as a ringtone; the
					// notification and alarm branches follow the same pattern with their own flag.
					values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
					values.put(MediaStore.Audio.Media.IS_MUSIC, "0");
					String ringName = nameEdit.getText().toString();
					values.put(MediaStore.Audio.Media.TITLE, ringName);
					
			        // With a null selection the update applies to the single row the URI names;
			        // the returned row count is not checked.
			        resolver.update(uri, values, null, null);
			        
			        Logger.debug("Added new ringtone : " + ringName);
				}
				catch(UnsupportedOperationException ex)
				{
					 // The failure is only logged; the dialog is still dismissed and the result
					 // activity started below.
					 Logger.error("couldn't set ringtone flag for");
				}				
				
				
				break;
			}
			case 1: // Music
			{				
				try
				{
					Context context = getActivity();
					ContentResolver resolver = context.getContentResolver();
	
					// Five values here because the music branch sets IS_MUSIC and no other type
					// flag.
					ContentValues values = new ContentValues(5);
					values.put(MediaStore.Audio.Media.ARTIST, getArtist()); 
					values.put(MediaStore.Audio.Media.ALBUM, getAlbum());
					values.put(MediaStore.Audio.Media.DURATION, String.valueOf(duration));
					values.put(MediaStore.Audio.Media.IS_MUSIC, "1");
					String musicName = nameEdit.getText().toString();
					values.put(MediaStore.Audio.Media.TITLE, musicName);
					
			        resolver.update(uri, values, null, null);
			        
			        Logger.debug("Added new music : " + musicName + " URI: " + uri);
				}
				catch(UnsupportedOperationException ex)
				{
					 Logger.error("couldn't set music flag for");
				}				
				
				break;
			}
			case 2: // Notification
			{				
				try
				{
					Context context = getActivity();
					ContentResolver resolver = context.getContentResolver();
	
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Audio.Media.ARTIST, getArtist()); 
					values.put(MediaStore.Audio.Media.ALBUM, getAlbum());
					values.put(MediaStore.Audio.Media.DURATION, String.valueOf(duration));
					
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, "1");
					values.put(MediaStore.Audio.Media.IS_MUSIC, "0");
					String notificationName = nameEdit.getText().toString();
					values.put(MediaStore.Audio.Media.TITLE, notificationName);
					
					
			        resolver.update(uri, values, null, null);
			        
			        Logger.debug("Added new notification : " + notificationName);
				}
				catch(UnsupportedOperationException ex)
				{
					 Logger.error("couldn't set notification flag for");
				}				
				
				break;
			}
			case 3: // Alarm
			{				
				try
				{
					Context context = getActivity();
					ContentResolver resolver = context.getContentResolver();
	
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Audio.Media.ARTIST, getArtist()); 
					values.put(MediaStore.Audio.Media.ALBUM, getAlbum());
					values.put(MediaStore.Audio.Media.DURATION, String.valueOf(duration));
					
					values.put(MediaStore.Audio.Media.IS_ALARM, "1");
					values.put(MediaStore.Audio.Media.IS_MUSIC, "0");
					String ringName = nameEdit.getText().toString();
					values.put(MediaStore.Audio.Media.TITLE, ringName);
					
					
			        resolver.update(uri, values, null, null);
					
			        Logger.debug("Added new ringtone : " + ringName);
				}
				catch(UnsupportedOperationException ex)
				{
					 Logger.error("couldn't set alarm flag for");
				}
				
				break;
			}
		}
		
		
		// Dismiss the ringtone save dialog now...
		dismiss();
		
		// On completion start the result activity
		int mediaId = FileUtil.getMediaIdFromUri(uri);

		// The id comes from the scan URI through FileUtil.getMediaIdFromUri and travels under the
		// "Media_Id" extra.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Media_Id", mediaId);

		resultIntent.setClass(getActivity(), AudioResultActivity.class);		
		getActivity().startActivity(resultIntent);
		
		Logger.debug("Starting AudioResultActivity...");
		
	}

	/**
	 * Falls back to the default artist string when the info is missing or its artist is null
	 * or empty; otherwise the trimmed artist is used.
	 */
	private String getArtist() {
		// Example: an artist of "  Band " gives "Band", but one made only of spaces is not empty,
		// so it trims to the empty string instead of the default.
		return (mediaInfo == null || mediaInfo.artist == null || mediaInfo.artist.isEmpty())? 
				getActivity().getString(R.string.default_artist):mediaInfo.artist.trim();
	}
	
	/**
	 * Same rule as getArtist, applied to the album with the default album string as fallback.
	 */
	private String getAlbum() {
		return (mediaInfo == null || mediaInfo.album == null || mediaInfo.album.isEmpty())? 
				getActivity().getString(R.string.default_album):mediaInfo.album.trim();
	}

}
