/*
 * Drives the browser's options menu and the rating prompt through scripted steps and checks what
 * each one opens: the sound recorder intent, the preferences screen, the about dialog with its
 * store link, and when the rating dialog appears across repeated launches. Intents that the app
 * starts are read back from the phone's list of other intents.
 */
package com.melrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.melrofen.util.AppRater;
import com.melrofen.videokit.AppPreferences;
import com.melrofen.videokit.AppPreferencesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends PhoneTest {

	@Test
	public void recordStartsSoundRecorderAndOnlyLogsItsResult() {
		MusicBrowserActivity main = phone.start();
		phone.step("menu:option_record");
		Intent started = phone.m_OtherIntents.get(0);
		assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, started.getAction());
		// Delivering a successful recording result with a media Uri must leave the browser
		// running; only that is checked.
		shadowOf(main).receiveResult(started, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/audio/media/9")));
		assertFalse(main.isFinishing());
	}

	@Test
	public void optionsOpensPreferencesWithCrashReportingOnByDefault() {
		open("menu:option_options");
		assertTrue(phone.top() instanceof AppPreferencesActivity);
		// The checkbox is read before anything is written, so its checked state is the default,
		// which AppPreferences also reports as on.
		CheckBoxPreference pref = (CheckBoxPreference) ((AppPreferencesActivity) phone.top()).findPreference("pref.crash_reporting");
		assertEquals("Send crash reports", pref.getTitle());
		assertTrue(pref.isChecked());
		assertTrue(AppPreferences.isCrashReportingEnabled(phone.top()));
		// Writing false under the same key in the default shared preferences turns reporting off,
		// so AppPreferences reads that key.
		PreferenceManager.getDefaultSharedPreferences(phone.top()).edit().putBoolean("pref.crash_reporting", false).commit();
		assertFalse(AppPreferences.isCrashReportingEnabled(phone.top()));
	}

	@Test
	public void aboutShowsVersionAndRateOpensStorePage() {
		open("menu:option_about");
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About ZeoRing Pro - 1.0", shadowOf(about).getTitle().toString());
		phone.step("tap:Rate");
		assertEquals("market://details?id=com.melrofen", phone.m_OtherIntents.get(0).getDataString());
	}

	/**
	 * The dialog is looked up by its tag on the activity at the bottom of the stack, the browser;
	 * null means it is not showing.
	 */
	private DialogFragment ratingDialog() {
		return (DialogFragment) ((FragmentActivity) phone.m_Stack.get(0).get()).getSupportFragmentManager().findFragmentByTag("rating");
	}

	@Test
	public void ratingDialogAfterSevenStartsAndFiveTrims() {
		// Six start-and-back cycles plus the start inside open make seven launches; four counted
		// files plus the trim below make five, so the dialog first shows on the following start.
		for ( int i = 0; i < 6; i++ ) {
			phone.start();
			phone.step("back");
		}
		for ( int i = 0; i < 4; i++ )
			AppRater.incrementFileProcessCount(RuntimeEnvironment.getApplication());
		open("click:tracks_button", "row:1", "menu:option_trim_video", "tap:Cancel");
		assertNull(ratingDialog());
		while ( !phone.m_Stack.isEmpty() )
			phone.step("back");

		phone.start();
		assertTrue(ratingDialog().getShowsDialog());
		// Later only hides the dialog: the next start shows it again, Rate now opens the store
		// page, and the start after that shows nothing.
		phone.step("tap:Later");
		assertNull(ratingDialog());
		phone.step("back");

		phone.start();
		phone.step("tap:Rate now");
		assertEquals("market://details?id=com.melrofen", phone.m_OtherIntents.get(0).getDataString());
		phone.step("back");

		phone.start();
		assertNull(ratingDialog());
	}
}
