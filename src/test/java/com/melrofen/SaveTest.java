/*
 * Trims a song, saves it from the save dialog and checks the result screen and the media entry it
 * made: a title built from the source title and chosen type, copied artist and album, the type's
 * flag, and the list that OK opens. Other tests check that cancelling the dialog or confirming
 * delete removes the written clip.
 */
package com.melrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrofen.videokit.AudioListManager;
import com.melrofen.videokit.AudioResultActivity;
import com.melrofen.videokit.ConfigurationManager;
import com.melrofen.videokit.MediaInfo;

import org.junit.Test;

import java.io.File;

public class SaveTest extends PhoneTest {

	private MediaInfo saved() {
		// The saved entry is found through the Media_Id extra of the result screen's intent; -1 is
		// used when the extra is absent.
		return AudioListManager.getInstance(null).getMediaById(phone.top().getIntent().getIntExtra("Media_Id", -1));
	}

	@Test
	public void eachTypeSetsItsFlagAndOkOpensItsList() {
		String[] names = { "Ringtone", "Music", "Notification", "Alarm" };
		// Filters line up with names by index, e.g. type 0 Ringtone expects MEDIA_FILTER 2 and
		// type 1 Music expects 1.
		int[] filters = { 2, 1, 4, 8 };
		for ( int type = 0; type < 4; type++ ) {
			// row:0 is Evening Song from song2.mp3; an end second of 2 gives a clip stored as 2049
			// ms.
			open("click:tracks_button", "row:0", "text:endTimeSec=2", "menu:option_trim_video",
					"spinner:ringtone_type_spinner=" + type, "tap:Save");
			assertTrue(phone.top() instanceof AudioResultActivity);
			MediaInfo media = saved();
			assertEquals("Evening Song - " + names[type], media.m_Title);
			assertEquals("Ben", media.m_Artist);
			assertEquals("Second Album", media.m_Album);
			assertEquals(2049, media.m_Duration);
			// The flags are placed in spinner order, so index type picks the one that must be 1.
			assertEquals(names[type], 1, new int[] { media.m_IsRingtone, media.m_IsMusic, media.m_IsNotification, media.m_IsAlarm }[type]);

			phone.step("click:buttonOk");
			assertEquals(filters[type], phone.top().getIntent().getIntExtra("MEDIA_FILTER", 0));
			assertTrue(rows().contains("Evening Song - " + names[type]));
			// Backing out until the stack is empty returns to a clean start before the next type.
			while ( !phone.m_Stack.isEmpty() )
				phone.step("back");
		}
	}

	@Test
	public void resultShowsSavedClipAndOkStoresEditedTitle() {
		open("click:tracks_button", "row:1", "text:endTimeSec=3", "menu:option_trim_video",
				"spinner:ringtone_type_spinner=1", "tap:Save");
		// row:1 is Morning Song, so the clip is named after song1 with a _1 suffix in the audio
		// folder.
		assertEquals(ConfigurationManager.getInstance().getAudioDir() + "/song1_1.mp3", text("textViewPath"));
		assertEquals("00:03", text("textViewDuration"));
		phone.step("text:textViewTitle=My Clip");
		phone.step("click:buttonOk");
		assertTrue(rows().contains("My Clip"));
		// The edited title replaces the generated one rather than adding a second row.
		assertFalse(rows().contains("Morning Song - Music"));
	}

	@Test
	public void cancelInSaveDialogDeletesClip() {
		open("click:tracks_button", "row:1", "menu:option_trim_video");
		File clip = new File(ConfigurationManager.getInstance().getAudioDir(), "song1_1.mp3");
		assertTrue(clip.exists());
		phone.step("tap:Cancel");
		assertFalse(clip.exists());

		// A second trim writes the same name again, and backing out of the dialog deletes it just
		// as Cancel does.
		phone.step("menu:option_trim_video");
		assertTrue(clip.exists());
		phone.step("back");
		assertFalse(clip.exists());
	}

	@Test
	public void deleteConfirmRemovesRowAndFileCancelKeepsThem() {
		open("click:tracks_button", "row:1", "menu:option_trim_video", "tap:Save", "click:buttonDelete");
		File clip = new File(ConfigurationManager.getInstance().getAudioDir(), "song1_1.mp3");
		phone.step("tap:Cancel");
		assertTrue(phone.top() instanceof AudioResultActivity);
		assertTrue(clip.exists());
		int id = saved().m_Id;

		phone.step("click:buttonDelete");
		phone.step("tap:Delete");
		assertFalse(phone.top() instanceof AudioResultActivity);
		assertFalse(clip.exists());
		// Once the entry is deleted, looking up its id returns an entry whose id is 0.
		assertEquals(0, AudioListManager.getInstance(null).getMediaById(id).m_Id);
	}
}
