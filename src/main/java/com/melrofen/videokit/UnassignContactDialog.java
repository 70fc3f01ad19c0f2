/*
 * Lists the contacts a media item is assigned to in a spinner and clears the custom ringtone of
 * the one the user picks. The spinner adapter is created in onCreate, so setMediaInfo must run
 * after the dialog has been created. Unassigning updates the contact in the Contacts provider,
 * shows a toast, refreshes AudioListManager and dismisses.
 */
package com.melrofen.videokit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.melrofen.R;
import com.melrofen.util.Log;

public class UnassignContactDialog extends Dialog {

	private Activity m_Activity = null;
	private Spinner m_ContactSpinner = null;
	private MediaInfo m_MediaInfo = null;
	/**
	 * Filled in setMediaInfo in list order, so a spinner position equals an index in the assigned
	 * contact list.
	 */
	private ArrayAdapter<String> m_Adapter = null;
	
	public UnassignContactDialog(Context context) {
		super(context);
		m_Activity = (Activity)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unassign_contact_dialog);

		m_ContactSpinner = (Spinner) findViewById(R.id.contacts_spinner);
		// contact spinner entries are filled in setMediaInfo
		m_Adapter = new ArrayAdapter<String>(m_Activity,
				android.R.layout.simple_spinner_item);
		m_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ContactSpinner.setAdapter(m_Adapter);
		
		// set listener for the unassign button
		Button saveBtn = (Button) findViewById(R.id.unassign_button);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// unassign ringtone from contact
				int contactPos = m_ContactSpinner.getSelectedItemPosition();
				// The position indexes the list directly. This needs at least one contact and the
				// same list as when setMediaInfo ran, because elementAt with -1 or a stale index
				// throws.
				ContactInfo contact = m_MediaInfo.m_AssignedContactList.elementAt(contactPos);
				// Builds the contact row Uri from the contact's id for the update below.
				Uri assignedContactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.m_Id);
				ContentResolver resolver = m_Activity.getContentResolver();
				ContentValues values = new ContentValues(1);
				// A null CUSTOM_RINGTONE makes the contact fall back to the default ringtone.
				values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
				resolver.update( assignedContactUri, values, null, null );
				Log.d("Assigned ringtone to : "+assignedContactUri.toString());
				
				Toast.makeText(m_Activity, "Ringtone unassigned.", Toast.LENGTH_SHORT).show();
				
				// Refreshing makes the assigned-contact lists reflect the cleared ringtone.
				AudioListManager.getInstance(m_Activity).refresh();
				
				dismiss();
			}
		});

		// set listener for the cancel button
		Button cancelBtn = (Button) findViewById(R.id.cancel_button);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	/**
	 * The media must be non-null and the adapter already created. A null contact list leaves the
	 * spinner empty.
	 */
	public void setMediaInfo(MediaInfo media) {
		m_MediaInfo = media;
		m_Adapter.clear();
		if( m_MediaInfo.m_AssignedContactList != null ) {
			for(int i=0; i<m_MediaInfo.m_AssignedContactList.size(); i++) {
				m_Adapter.add(m_MediaInfo.m_AssignedContactList.elementAt(i).m_DisplayName);
			}
		}
	}
	
	/**
	 * Width is 3/4 of the smaller screen side, e.g. 720x1280 gives 540.
	 */
	protected void onStart() {

		// size the dialog to 3/4 of the smaller screen dimension
		final int screenWidth = ConfigurationManager.getInstance().getScreenWidth();
		final int screenHeight = ConfigurationManager.getInstance().getScreenHeight();
		int width = (screenWidth < screenHeight ? (int)(screenWidth*0.75) : (int)(screenHeight*0.75) );
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		getWindow().setAttributes(lp);
		
		super.onStart();
	}
		
}
