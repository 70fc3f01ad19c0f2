/*
 * Exercises the trim editor opened from the track list: the initial range and preview playback,
 * typed and dragged range changes, zoom and scroll of the seek bar, and the trim command that
 * writes the clip, including a failed write and an unsupported format. Times are read back as
 * strings joined from three fields each, and written files are measured with ffprobe.
 */
package com.melrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melrofen.videokit.AudioTrimActivity;
import com.melrofen.videokit.RingtoneSaveDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class TrimTest extends PhoneTest {

	private String startTime() {
		// Fields are joined as minutes:seconds.millis, e.g. 00:01.000, so strings of equal width
		// compare in time order.
		return text("startTimeMin") + ":" + text("startTimeSec") + "." + text("startTimeMillis");
	}

	private String endTime() {
		return text("endTimeMin") + ":" + text("endTimeSec") + "." + text("endTimeMillis");
	}

	private static double probeDuration(String path) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
		// With csv=p=0 ffprobe prints only the duration in seconds on its first line.
		return Double.parseDouble(new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
	}

	/** Preview starts on the worker thread; the button shows pause once the player plays. */
	private void waitForPreview() {
		// Polls up to 50 times 100 ms, five seconds, before the final assert fails.
		for ( int i = 0; i < 50 && !playPauseIcon().equals("btn_pause"); i++ )
			phone.step("wait:100");
		assertEquals("btn_pause", playPauseIcon());
	}

	@Test
	public void pickingTrackOpensEditorWithWholeFileAndPreviewPlays() throws Exception {
		open("click:tracks_button", "row:1");
		assertTrue(phone.top() instanceof AudioTrimActivity);
		// The end field must match the file's own duration rounded to whole milliseconds; the
		// format assumes it is under a minute.
		long ms = Math.round(probeDuration(new File(audioFolder(), "Music/song1.mp3").getPath()) * 1000);
		assertEquals("00:00.000", startTime());
		assertEquals(String.format("00:%02d.%03d", ms / 1000, ms % 1000), endTime());
		waitForPreview();
	}

	@Test
	public void playPauseButtonTogglesPreview() {
		open("click:tracks_button", "row:1");
		waitForPreview();
		phone.step("click:buttonPausePlay");
		// The 300 ms wait gives the pause time to reach the button before its icon is read.
		phone.step("wait:300");
		assertEquals("btn_play", playPauseIcon());
		phone.step("click:buttonPausePlay");
		waitForPreview();
	}

	@Test
	public void previewPlayedToFileEndShowsPlayAndPlaysAgain() {
		// row:0 is the 4-second song2; up to 60 waits of 100 ms give it time to play to the end.
		open("click:tracks_button", "row:0");
		waitForPreview();
		for ( int i = 0; i < 60 && !playPauseIcon().equals("btn_play"); i++ )
			phone.step("wait:100");
		assertEquals("btn_play", playPauseIcon());
		phone.step("click:buttonPausePlay");
		waitForPreview();
	}

	@Test
	public void typedTimesMoveRangeAndBadEntriesRestoreFields() {
		open("click:tracks_button", "row:0", "text:startTimeSec=1", "text:endTimeSec=3", "text:endTimeMillis=0");
		assertEquals("00:01.000", startTime());
		assertEquals("00:03.000", endTime());
		assertNull(ShadowToast.getLatestToast());

		// Against start 1 s and end 3 s of a 4-second file each entry is refused: 75 seconds, a
		// start equal to the end, an end past the file and 1000 millis; the fields keep their last
		// valid values.
		for ( String bad : new String[] { "text:startTimeSec=75", "text:startTimeSec=3", "text:endTimeSec=5",
				"text:endTimeMillis=1000" } ) {
			phone.step(bad);
			assertEquals(bad, "Invalid entry!", ShadowToast.getTextOfLatestToast());
			assertEquals("00:01.000", startTime());
			assertEquals("00:03.000", endTime());
			// Clearing the toast makes each iteration see only its own message.
			ShadowToast.reset();
		}
		// An emptied field counts as zero, moving the start back to the beginning.
		phone.step("text:startTimeSec=");
		assertEquals("00:00.000", startTime());
	}

	@Test
	public void draggingThumbsMovesRange() {
		open("click:tracks_button", "row:1");
		View bar = phone.view("rangeseekbar");
		// The first drag starts 24 pixels from the left end and ends at the bar's middle; the
		// second starts 24 pixels from the right end.
		phone.step("drag:rangeseekbar=24," + bar.getWidth() / 2 + "," + bar.getHeight() / 2);
		assertFalse(startTime().equals("00:00.000"));
		String end = endTime();
		phone.step("drag:rangeseekbar=" + (bar.getWidth() - 24) + "," + bar.getWidth() * 3 / 4 + "," + bar.getHeight() / 2);
		assertFalse(endTime().equals(end));
		// Comparing the strings works because both times share the same fixed-width format.
		assertTrue(startTime().compareTo(endTime()) < 0);
	}

	@Test
	public void zoomAndScrollChangeVisibleSpan() {
		open("click:tracks_button", "row:1");
		View bar = phone.view("rangeseekbar");
		int width = bar.getWidth();
		// With the whole file in view there is nothing to scroll right to.
		assertFalse(phone.view("buttonRightScroll").isEnabled());
		phone.step("click:buttonZoomUp");
		// Zooming in widens the bar by a quarter, e.g. 800 pixels become 1000, and enables
		// scrolling; holding the right button for 500 ms then scrolls its parent.
		assertEquals(width * 5 / 4, bar.getWidth());
		assertTrue(phone.view("buttonRightScroll").isEnabled());
		phone.step("hold:buttonRightScroll=500");
		assertTrue(((View) bar.getParent()).getScrollX() > 0);
		phone.step("click:buttonZoomDown");
		assertEquals(width, bar.getWidth());
	}

	@Test
	public void trimWritesChosenSpanAndOpensSaveDialog() throws Exception {
		open("click:tracks_button", "row:1", "text:startTimeSec=1", "text:endTimeSec=3", "menu:option_trim_video");
		assertTrue(phone.dialog() instanceof RingtoneSaveDialog);
		// The audio folder holds only the clip, named after song1 with a _1 suffix, and the span 1
		// s to 3 s lasts 2 seconds within 0.05.
		File[] out = new File(com.melrofen.videokit.ConfigurationManager.getInstance().getAudioDir()).listFiles();
		assertEquals(1, out.length);
		assertEquals("song1_1.mp3", out[0].getName());
		assertEquals(2.0, probeDuration(out[0].getPath()), 0.05);
	}

	@Test
	public void failedTrimClosesProgressDialog() throws Exception {
		open("click:tracks_button", "row:1");
		File dir = new File(com.melrofen.videokit.ConfigurationManager.getInstance().getAudioDir());
		// Replacing the empty audio folder with a plain file of the same name makes the trim's
		// write fail; after 500 ms no progress dialog may remain.
		assertTrue(dir.delete() && dir.createNewFile());
		phone.step("menu:option_trim_video");
		phone.step("wait:500");
		assertNull(phone.dialog());
	}

	@Test
	public void unsupportedFormatGivesToastAndNoFile() {
		// row:2 is tune.m4a, a format SimpleSoundFile refuses.
		open("click:tracks_button", "row:2", "menu:option_trim_video");
		assertEquals("Sorry, editting this format is currently not supported!", ShadowToast.getTextOfLatestToast());
		assertNull(phone.dialog());
	}
}
