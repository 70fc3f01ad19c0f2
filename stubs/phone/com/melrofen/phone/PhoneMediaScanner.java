/*
 * Stand-in for the phone's media scanner: a Robolectric shadow of MediaScannerConnection whose
 * scanFile puts each file's row into the media store stand-in (title, artist, album and duration
 * read with Debian's ffprobe; the type flag from the folder the file lies in, as a phone's scanner
 * does) and calls back with the row's Uri. A file scanned again keeps its row. It also registers the
 * file with Robolectric's MediaPlayer shadow, so that the file plays.
 */
package com.melrofen.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

@Implements(MediaScannerConnection.class)
public class PhoneMediaScanner {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		for ( String path : paths ) {
			Uri uri = scan(context.getContentResolver(), path);
			if ( callback != null )
				callback.onScanCompleted(path, uri);
		}
	}

	public static Uri scan(ContentResolver resolver, String path) {
		Uri volume = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor c = resolver.query(volume, new String[] { "_id" }, "_data = ?", new String[] { path }, null);
		Uri uri = c.moveToFirst() ? Uri.withAppendedPath(volume, c.getString(0)) : null;
		c.close();
		if ( uri != null )
			return uri;

		File file = new File(path);
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("title", name.substring(0, name.lastIndexOf('.')));
		values.put("artist", "<unknown>");
		values.put("album", file.getParentFile().getName());
		values.put("mime_type", ext.equals("mp3") ? "audio/mpeg" : ext.equals("3gp") ? "audio/3gpp" : "audio/" + ext);
		String folder = file.getParentFile().getName();
		boolean ringtone = folder.equals("Ringtones"), notification = folder.equals("Notifications"),
				alarm = folder.equals("Alarms"), recording = folder.equals("Recordings");
		values.put("is_ringtone", ringtone ? 1 : 0);
		values.put("is_notification", notification ? 1 : 0);
		values.put("is_alarm", alarm ? 1 : 0);
		values.put("is_music", ringtone || notification || alarm || recording ? 0 : 1);
		probe(path, values);

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(values.getAsInteger("duration"), 0));
		return resolver.insert(volume, values);
	}

	/**
	 * Reads the duration in ms and the title, artist and album tags with ffprobe.
	 */
	private static void probe(String path, ContentValues values) {
		values.put("duration", 0);
		try {
			Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
					"format=duration:format_tags=title,artist,album", "-of", "default=noprint_wrappers=1", path)
					.redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for ( String line; (line = reader.readLine()) != null; ) {
				String[] kv = line.replaceFirst("^TAG:", "").split("=", 2);
				if ( kv.length < 2 || kv[1].isEmpty() || kv[1].equals("N/A") )
					continue;
				if ( kv[0].equals("duration") )
					values.put("duration", Math.round(Double.parseDouble(kv[1]) * 1000));
				else
					values.put(kv[0].toLowerCase(), kv[1]);
			}
			p.waitFor();
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException("ffprobe failed on " + path, e);
		}
	}
}
