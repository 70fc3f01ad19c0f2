/*
 * Shows a confirmation dialog whose message is the description extra. Confirming deletes each id
 * in the items extra through the shared AudioListManager and finishes with RESULT_OK. The cancel
 * button and a cancelled dialog both finish with RESULT_CANCELED.
 */
package com.melrofen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melrofen.videokit.AudioListManager;

/**
 * Asks to confirm the deletion its "description" extra names. Confirming deletes the media whose
 * ids are in "items" and returns RESULT_OK; cancelling returns RESULT_CANCELED.
 */
public class DeleteItems extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Final so that the positive button's listener can read it later.
		final int[] items = getIntent().getIntArrayExtra("items");

		new AlertDialog.Builder(this)
			.setMessage(getIntent().getStringExtra("description"))
			.setPositiveButton(R.string.delete_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AudioListManager audioListManager = AudioListManager.getInstance(DeleteItems.this);
					for ( int id : items ) {
						// Each id is looked up and deleted one at a time, in array order.
						audioListManager.deleteMedia(audioListManager.getMediaById(id));
					}
					setResult(RESULT_OK);
					finish();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_CANCELED);
					finish();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Back cancels the dialog without either button; finishing here keeps the activity
				// from staying open with no dialog.
				public void onCancel(DialogInterface dialog) {
					setResult(RESULT_CANCELED);
					finish();
				}
			})
			.show();
	}
}
