/*
 * Click handler that clears the custom ringtone of the contact picked in the dialog's spinner,
 * then shows a toast, refreshes the audio list and closes the dialog.
 */
package com.taldanor.videokit;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.taldanor.util.Logger;

final class UnassignClickListener implements View.OnClickListener {
  final UnassignRingtoneDialog dialog;

  UnassignClickListener(UnassignRingtoneDialog dialog)
  {
    this.dialog = dialog;
  }
  @Override
  public final void onClick(View arg0)
  {
    // Get current contact from spinner dropdown
    int selectedContact=dialog.contactsSpinner.getSelectedItemPosition();
    // The spinner position is used directly as an index into ringtoneInfo.contacts, so the spinner
    // entries must be in the same order as that vector.
    CustomRingtone contact=(CustomRingtone)dialog.ringtoneInfo.contacts.elementAt(selectedContact);

    // Update contacts database
    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id);
    ContentResolver resolver = dialog.activity.getContentResolver();
    // The capacity of 1 matches the single column written below.
    ContentValues values=new ContentValues(1);

    // A null custom ringtone makes the contact fall back to the default ringtone.
    values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
    // No selection clause is passed, so the update is limited to the contact row addressed by
    // contactUri.
    resolver.update(contactUri, values, null, null);
    Logger.debug("Assigned ringtone to : " + contactUri.toString());
    Toast.makeText(dialog.activity, "Ringtone unassigned.",
        Toast.LENGTH_SHORT).show();
    // Refresh audio list
    AudioListManager.getInstance(dialog.activity).refresh();
    // The dialog closes only after the database update and the list refresh have been issued.
    dialog.dismiss();
  }
}
