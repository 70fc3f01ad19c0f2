/*
 * Opens each list the browser offers and checks its rows against the generated files: category
 * lists by media type, artist and album lists that narrow to their tracks, and rescans that pick
 * up files copied onto storage. The last test checks that unassigning a contact's ringtone clears
 * it in the contacts provider.
 */
package com.melrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.melrofen.videokit.UnassignContactDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

public class TrackListTest extends PhoneTest {

	@Test
	public void eachCategoryButtonListsItsTypeOnly() {
		// a ringtone of the phone's own (internal) media
		ContentValues values = new ContentValues();
		values.put("_data", "/system/media/audio/ringtones/Chime.ogg");
		values.put("title", "Chime");
		values.put("mime_type", "audio/ogg");
		values.put("is_ringtone", 1);
		// The row goes to the internal media table, so Chime in the Ringtones list shows internal
		// media are listed alongside external storage.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);

		open("click:tracks_button");
		assertEquals(List.of("Evening Song", "Morning Song", "Tune"), rows());
		phone.step("back");
		phone.step("click:ringtones_button");
		assertEquals(List.of("bell", "Chime"), rows());
		phone.step("back");
		phone.step("click:recordings_button");
		assertEquals(List.of("memo"), rows());
		phone.step("back");
		phone.step("click:notifications_button");
		assertEquals(List.of(), rows());
		phone.step("back");
		phone.step("click:alarms_button");
		assertEquals(List.of(), rows());
	}

	@Test
	public void artistListNarrowsToItsTracks() {
		open("click:browse_button");
		// bell.wav and memo.amr carry no artist tag and gather under <unknown>; row 1 is Anna,
		// whose tracks are song1 and tune.m4a.
		assertEquals(List.of("<unknown>", "Anna", "Ben"), rows());
		phone.step("row:1");
		assertEquals(List.of("Morning Song", "Tune"), rows());
	}

	@Test
	public void albumListNarrowsToItsTracks() {
		open("click:albums_button");
		// Files without an album tag appear under their folder names, Recordings and Ringtones;
		// row 3 is Second Album, holding only song2.
		assertEquals(List.of("First Album", "Recordings", "Ringtones", "Second Album"), rows());
		phone.step("row:3");
		assertEquals(List.of("Evening Song"), rows());
	}

	@Test
	public void refreshScansNewFileOnStorage() throws Exception {
		// put copies a file onto storage without scanning it, so the list keeps three rows until
		// the refresh menu rescans; the copy keeps song2's title, giving Evening Song twice.
		open("put:" + new File(audioFolder(), "Music/song2.mp3") + "=Music/new.mp3", "click:tracks_button");
		assertEquals(3, rows().size());
		phone.step("back");
		phone.step("menu:option_refresh");
		phone.step("click:tracks_button");
		assertEquals(List.of("Evening Song", "Evening Song", "Morning Song", "Tune"), rows());
	}

	@Test
	public void mediaBroadcastRefreshesOpenList() throws Exception {
		open("click:recordings_button", "put:" + new File(audioFolder(), "Recordings/memo.amr") + "=Recordings/second.amr");
		assertEquals(List.of("memo"), rows());

		// The open list reloads only once the scanner-finished broadcast arrives.
		phone.step("broadcast:" + Intent.ACTION_MEDIA_SCANNER_FINISHED);
		assertEquals(List.of("memo", "second"), rows());
	}

	@Test
	public void longPressUnassignsContactRingtone() {
		// Row 0 of the ringtones list is bell, which contacts.txt assigns to Alice, so she is
		// preselected.
		open("click:ringtones_button", "longrow:0");
		assertTrue(phone.dialog() instanceof UnassignContactDialog);
		assertEquals("Alice", ((android.widget.Spinner) phone.view("contacts_spinner")).getSelectedItem());
		phone.step("tap:Unassign");

		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { "custom_ringtone" }, "display_name = 'Alice'", null, null);
		c.moveToFirst();
		assertNull(c.getString(0));
		// With no contact left using bell, a second long press opens no dialog.
		phone.step("longrow:0");
		assertNull(phone.dialog());
	}
}
