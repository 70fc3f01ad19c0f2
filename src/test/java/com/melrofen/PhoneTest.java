/*
 * Gives each test a new Phone whose storage is filled from one folder of generated audio, plus
 * helpers that read the top screen: list row titles, a TextView's text and the play/pause icon's
 * resource name. The folder is built with the ffmpeg command-line tool and a hand-written AMR
 * file, then kept, so every test starts from the same files. open starts the app, runs a script of
 * steps and returns whatever activity ends on top.
 */
package com.melrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.melrofen.phone.Phone;
import com.melrofen.phone.PhoneActivity;
import com.melrofen.phone.PhoneMediaScanner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Runs the app on the phone stand-in, its storage filled from a folder of audio files made with
 * ffmpeg: two songs by different artists and albums, an m4a track, a ringtone (WAV), a recording
 * (AMR) and a contact whose ringtone is the WAV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhoneMediaScanner.class, PhoneActivity.class })
public abstract class PhoneTest {

	// Static, so the audio is generated once and reused by later tests instead of running ffmpeg
	// again.
	private static File s_Audio = null;
	protected Phone phone;

	@Before
	public void fillPhone() throws Exception {
		phone = new Phone();
		phone.fill(audioFolder());
	}

	static File audioFolder() throws Exception {
		if ( s_Audio == null ) {
			// Relative names such as Music/song1.mp3 become subfolders of this temporary
			// directory.
			File dir = Files.createTempDirectory("audio").toFile();
			ffmpeg(dir, "Music/song1.mp3", "sine=frequency=440:duration=6", "Morning Song", "Anna", "First Album");
			ffmpeg(dir, "Music/song2.mp3", "sine=frequency=660:duration=4", "Evening Song", "Ben", "Second Album");
			ffmpeg(dir, "Music/tune.m4a", "sine=frequency=330:duration=5", "Tune", "Anna", "First Album");
			// With a null title no metadata arguments are added, so the WAV carries no title,
			// artist or album tags.
			ffmpeg(dir, "Ringtones/bell.wav", "sine=frequency=880:duration=3", null, null, null);
			// 150 frames of 160 samples at 8000 Hz run 3 seconds, and the file is 6 + 150 × 32 =
			// 4806 bytes.
			amr(new File(dir, "Recordings/memo.amr"), 150);
			Files.write(new File(dir, "contacts.txt").toPath(), "Alice=Ringtones/bell.wav\nBob\n".getBytes());
			s_Audio = dir;
		}
		return s_Audio;
	}

	static void ffmpeg(File dir, String name, String source, String title, String artist, String album) throws Exception {
		File out = new File(dir, name);
		out.getParentFile().mkdirs();
		// The lavfi sine source synthesizes the tone, so no input file is needed; -y overwrites an
		// existing output.
		List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source));
		if ( title != null )
			cmd.addAll(List.of("-metadata", "title=" + title, "-metadata", "artist=" + artist, "-metadata", "album=" + album));
		if ( name.endsWith(".wav") )
			cmd.addAll(List.of("-ac", "1", "-ar", "22050"));
		cmd.add(out.getPath());
		// inheritIO sends ffmpeg's errors to the test output; any nonzero exit fails setup with
		// the whole command line.
		if ( new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0 )
			throw new IOException("ffmpeg failed: " + cmd);
	}

	/**
	 * An AMR-NB file of 12.2 kbit/s frames (a header byte and 31 bytes each) with random content.
	 */
	static void amr(File out, int frames) throws IOException {
		out.getParentFile().mkdirs();
		// A fixed seed makes the frame payloads identical on every run.
		Random random = new Random(1);
		try ( FileOutputStream s = new FileOutputStream(out) ) {
			s.write("#!AMR\n".getBytes());
			for ( int i = 0; i < frames; i++ ) {
				byte[] frame = new byte[32];
				random.nextBytes(frame);
				// The first byte becomes the frame header, 7 shifted left by 3 with bit 0x04 set,
				// the same byte SimpleSoundFileTest builds for mode 7.
				frame[0] = 0x3C;
				s.write(frame);
			}
		}
	}

	/** The list rows' titles on the top screen. */
	protected List<String> rows() {
		ListView list = ((android.app.ListActivity) phone.top()).getListView();
		List<String> titles = new ArrayList<>();
		for ( int i = 0; i < list.getAdapter().getCount(); i++ ) {
			Object item = list.getAdapter().getItem(i);
			// Rows backed by MediaInfo give their title field; any other adapter item is taken as
			// a Cursor and its second column is read.
			titles.add(item instanceof com.melrofen.videokit.MediaInfo ? ((com.melrofen.videokit.MediaInfo) item).m_Title
					: ((android.database.Cursor) item).getString(1));
		}
		return titles;
	}

	protected String text(String id) {
		return ((android.widget.TextView) phone.view(id)).getText().toString();
	}

	protected String playPauseIcon() {
		ImageView v = (ImageView) phone.view("buttonPausePlay");
		// The icon is named by the resource its drawable was created from, such as btn_pause or
		// btn_play.
		return v.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
	}

	protected Activity open(String... steps) {
		phone.start();
		for ( String step : steps )
			phone.step(step);
		return phone.top();
	}
}
