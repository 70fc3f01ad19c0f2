/*
 * Stand-in for the phone's media store (authority "media") and contacts provider (authority
 * "com.android.contacts"), kept in an in-memory SQLite database. Audio rows live in the tables
 * "internal" and "external"; like the phone's store it fills the sort keys and the artist and
 * album ids when a row is written, lists the external volume's artists and albums, and deletes a
 * row's file with the row.
 */
package com.melrofen.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class PhoneProvider extends ContentProvider {

	private static final String AUDIO_COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT,"
			+ " artist TEXT, artist_key TEXT, artist_id INTEGER, album TEXT, album_key TEXT, album_id INTEGER,"
			+ " duration INTEGER, mime_type TEXT, date_added INTEGER, is_ringtone INTEGER DEFAULT 0,"
			+ " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0";

	private SQLiteDatabase m_Db = null;

	@Override
	public boolean onCreate() {
		m_Db = SQLiteDatabase.create(null);
		m_Db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, custom_ringtone TEXT)");
		m_Db.execSQL("CREATE TABLE artist_names (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
		m_Db.execSQL("CREATE TABLE album_names (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
		for ( String table : new String[] { "internal", "external" } ) {
			m_Db.execSQL("CREATE TABLE " + table + " (" + AUDIO_COLUMNS + ")");
			// The keys here are plain lower-case text, unlike Android's media store, whose
			// MediaStore.Audio.keyFor keys also drop a leading article such as "the" and
			// punctuation, so sorting by these keys can differ from a phone.
			String keys = " BEGIN INSERT OR IGNORE INTO artist_names (name) VALUES (new.artist);"
					+ " INSERT OR IGNORE INTO album_names (name) VALUES (new.album);"
					+ " UPDATE " + table + " SET title_key = lower(new.title), artist_key = lower(new.artist),"
					+ " album_key = lower(new.album), date_added = strftime('%s', 'now'),"
					+ " artist_id = (SELECT _id FROM artist_names WHERE name = new.artist),"
					+ " album_id = (SELECT _id FROM album_names WHERE name = new.album) WHERE _id = new._id; END";
			m_Db.execSQL("CREATE TRIGGER " + table + "_insert AFTER INSERT ON " + table + keys);
			m_Db.execSQL("CREATE TRIGGER " + table + "_update AFTER UPDATE OF title, artist, album ON " + table + keys);
		}
		m_Db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, count(*) AS number_of_tracks"
				+ " FROM external GROUP BY artist_id");
		m_Db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, count(*) AS numsongs"
				+ " FROM external GROUP BY album_id");
		return true;
	}

	/**
	 * content://media/{internal|external}/audio/{media|artists|albums}[/id] and
	 * content://com.android.contacts/contacts[/id]
	 */
	private String table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if ( segments.get(0).equals("contacts") )
			return "contacts";
		return segments.get(2).equals("media") ? segments.get(0) : segments.get(2);
	}

	private String where(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		if ( !last.matches("\\d+") )
			return selection;
		String byId = "_id = " + last;
		return selection == null ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return m_Db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, m_Db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return m_Db.update(table(uri), values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if ( !table(uri).equals("contacts") ) {
			Cursor c = query(uri, new String[] { "_data" }, selection, selectionArgs, null);
			while ( c.moveToNext() )
				new File(c.getString(0)).delete();
			c.close();
		}
		return m_Db.delete(table(uri), where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives no MIME type for any Uri, unlike Android's media store and contacts
		// provider, which give a type for the Uris they serve.
		return null;
	}
}
