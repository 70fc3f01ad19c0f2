/*
 * Checks the browser's first screen and back behaviour in both builds; the free case flips the
 * static Version.IS_PRO flag and restores it in finally so later tests run as pro.
 */
package com.melrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melrofen.videokit.AudioTrimActivity;
import com.melrofen.videokit.Version;

import org.junit.Test;

public class StartTest extends PhoneTest {

	@Test
	public void startShowsTitleAndSevenCategoryButtons() {
		MusicBrowserActivity main = phone.start();
		assertEquals("ZeoRing", main.getSupportActionBar().getTitle());
		String[] ids = { "tracks_button", "browse_button", "albums_button", "ringtones_button",
				"notifications_button", "alarms_button", "recordings_button" };
		String[] labels = { "Tracks", "Artists", "Albums", "Ringtones", "Notifications", "Alarms", "Recordings" };
		for ( int i = 0; i < ids.length; i++ )
			assertEquals(labels[i], text(ids[i]));
	}

	@Test
	public void backFinishesInProBuild() {
		MusicBrowserActivity main = phone.start();
		phone.step("back");
		assertTrue(main.isFinishing());
	}

	@Test
	public void freeBuildOpensFreeScreensAndBackFinishes() {
		Version.IS_PRO = false;
		try {
			MusicBrowserActivity main = phone.start();
			// In the free build the browser's ad view exists but is hidden, while the trim screen
			// opened below has one.
			assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
			phone.step("click:tracks_button");
			phone.step("row:0");
			assertTrue(phone.top() instanceof AudioTrimActivity);
			assertNotNull(phone.top().findViewById(R.id.adView));
			// Three backs leave the trim screen, the track list and then the browser, which must
			// finish.
			phone.step("back");
			phone.step("back");
			phone.step("back");
			assertTrue(main.isFinishing());
		} finally {
			Version.IS_PRO = true;
		}
	}
}
