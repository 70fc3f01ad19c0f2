/*
 * Keeps one shared, filtered and sorted list of the device's audio media-store entries, built by
 * merging an external-storage query with an optional internal-storage query into a single cursor
 * that callers read by position. The instance must be initialized with an Activity first:
 * initialize stores the content resolver, sets itself as the MediaChangeBroadcastReceiver
 * listener, runs the queries and caches the column indexes that every later read depends on.
 * Filter and sort setters only change state, and take effect at the next initialize or refresh,
 * which rebuild the WHERE clause. Edits, deletions and media broadcasts re-query and then notify
 * registered update listeners. A map from custom-ringtone URI strings to contacts lets each
 * returned MediaInfo carry the contacts that use that item as their ringtone.
 */
package com.melrofen.videokit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;

import com.melrofen.util.Log;
import com.melrofen.util.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AudioListManager implements MediaChangeBroadcastReceiver.IBroadcastReceiverListener {

	static private AudioListManager s_Instance = null;

	/**
	 * The last projection entry is the quoted internal content URI; getUri looks that quoted name
	 * up as a column and reads its value as the base URI of each row.
	 */
	private static final String[] INTERNAL_COLUMNS = new String[] {
			MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA, 
			MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.TITLE_KEY, 
			MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ARTIST_KEY,
			MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ALBUM, 
			MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ALBUM_KEY,
			MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.MIME_TYPE,
			MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_ALARM,
			MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_MUSIC,
			"\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""
	};

	/**
	 * Same column order as INTERNAL_COLUMNS, so one set of cached indexes fits both stores and the
	 * merged cursor; only the final quoted URI entry differs.
	 */
	private static final String[] EXTERNAL_COLUMNS = new String[] {
		MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA, 
		MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.TITLE_KEY, 
		MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ARTIST_KEY,
		MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ALBUM, 
		MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ALBUM_KEY,
		MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.MIME_TYPE,
		MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_ALARM,
		MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_MUSIC,
		"\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""
};

	
	/**
	 * Column positions cached by initialize from the merged cursor and -1 before that;
	 * refreshCursor does not recompute them, which works only because both projections keep a
	 * fixed column order.
	 */
	private int m_IdColumnIndex = -1;
	private int m_TitleColumnIndex = -1;
	private int m_TitleKeyColumnIndex = -1;
	private int m_DataColumnIndex = -1;
	private int m_AlbumColumnIndex = -1;
	private int m_AlbumIdColumnIndex = -1;
	private int m_AlbumKeyColumnIndex = -1;
	private int m_ArtistColumnIndex = -1;
	private int m_ArtistIdColumnIndex = -1;
	private int m_ArtistKeyColumnIndex = -1;
	private int	m_DurationColumnIndex = -1;
	private int	m_IsRingtoneColumnIndex = -1;
	private int	m_IsNotificationColumnIndex = -1;
	private int	m_IsMusicColumnIndex = -1;
	private int	m_IsAlarmColumnIndex = -1;

	/**
	 * These three cursors are owned here and closed before every re-query so that no stale cursor
	 * stays open.
	 */
	private Cursor m_InternalCursor = null;
	private Cursor m_ExternalCursor = null;
	private MergeCursor m_MergedCursor = null;
	
	private ContentResolver 			m_ContentResolver = null;
	
	/**
	 * Passed as the ORDER BY of every media query, including getMediaById.
	 */
	private String 						m_SortOrder = MediaStore.Audio.AudioColumns.TITLE_KEY;
	/**
	 * -1 adds no type clause; getFilterStr turns the values 1, 2, 4, 8 and 16 into clauses.
	 */
	private int							m_AudioFilter = -1;
	private String						m_ArtistFilter = null;
	private String						m_AlbumFilter = null;
	private String						m_SongNameFilter = null;
	private String						m_FilterStr = null;
	private boolean						m_bIncludeInternalMedia = true;

	private boolean						m_bIsFinalized = false;
	/**
	 * Count taken at initialize; getCount returns it only while no merged cursor exists.
	 */
	private int							m_Count = 0;
	
	private Vector<IUpdateListener>	 				m_UpdateListenerList = null; 
	/**
	 * Maps a raw custom-ringtone string to every contact that uses it.
	 */
	private Map<String, Vector<ContactInfo>>		m_RingtoneContactMap = null;
	
	// Constructor
	protected AudioListManager() {
		m_RingtoneContactMap = new HashMap<String, Vector<ContactInfo>>();
		m_UpdateListenerList = new Vector<AudioListManager.IUpdateListener>();
	}

	/**
	 * Takes effect at the next query. Passing DATE_ADDED gives "date_added DESC", so the newest
	 * items come first; a null argument throws at the equals call.
	 */
	public void setSortOrder(String str) {
		m_SortOrder = str;
		if ( str.equals(MediaStore.Audio.AudioColumns.DATE_ADDED) )
			m_SortOrder += " DESC";
	}
	
	// Singleton
	static public AudioListManager getInstance(Activity a) {
		// Created lazily; initialize runs only on the first call that passes a non-null Activity
		// while no resolver is stored, so later calls return the instance without re-querying.
		if (s_Instance == null) {
			s_Instance = new AudioListManager();
		}

		if (s_Instance.m_ContentResolver == null && a != null)  {
			s_Instance.initialize(a);
		}
		
		return s_Instance;
	}
	
	/**
	 * Matches by identity and removes only the first match; an unregistered listener is ignored.
	 */
	public void unregisterUpdateListener(IUpdateListener l) {
		for ( int i = 0; i < m_UpdateListenerList.size(); i++ ) {
			if ( m_UpdateListenerList.elementAt(i) == l ) {
				m_UpdateListenerList.remove(i);
				break;
			}
		}
	}

	
	//
	// Register update listener. This is a simple list so that only a single instance
	// of the listener can be added.
	//
	public boolean registerUpdateListener(IUpdateListener l) {
		// Identity comparison decides duplicates, so two equal but distinct listener objects can
		// both be added.
		boolean bRet = false;
		
		if ( !isUpdateListenerRegistered(l) ) {
			m_UpdateListenerList.add(l);
			bRet = true;
		} else {
			Log.e("AudioListManager::registerUpdateListener, already registered!");
		}
		
		return bRet;
	}
	
	private boolean isUpdateListenerRegistered(IUpdateListener l) {
		boolean bRet = false;
		
		for ( int i = 0; i < m_UpdateListenerList.size(); i++ ) {
			if ( m_UpdateListenerList.elementAt(i) == l ) {
				bRet = true;
				break;
			}
		}
		
		return bRet;
	}
	
	private void notifyAudioListUpdate() {
		// Listeners are called in registration order, after the cursors have been rebuilt.
		for ( int i = 0; i < m_UpdateListenerList.size(); i++ ) {
			m_UpdateListenerList.elementAt(i).onAudoListUpdate();
		}
	}

	public void setAudioFilter(int v) {
		this.m_AudioFilter  = v;
	}
	
	public void setArtistFilter(String v) {
		// Single quotes are doubled, and getFilterStr appends the value unquoted after ARTIST_ID=,
		// so it is expected to hold a numeric id; a null argument throws.
		this.m_ArtistFilter = v.replace("'", "''");
	}
	
	public void setAlbumFilter(String v) {
		// Same handling as setArtistFilter, but applied to ALBUM_ID.
		this.m_AlbumFilter = v.replace("'", "''");
	}
	
	public void setIncludeInternalMedia(boolean bFlag) {
		this.m_bIncludeInternalMedia = bFlag;
	}

	/**
	 * The ringtone map is rebuilt before the cursors, and listeners are notified last so they read
	 * the new cursor and map together.
	 */
	public void refresh() {
		refreshRingtoneContactMap();
		refreshCursor();		
		notifyAudioListUpdate();
	}

	/**
	 * Closes any earlier cursors, queries with the current filters and sort order, then caches
	 * column indexes and the count before notifying listeners.
	 */
	public void initialize(Activity a) {	
		m_ContentResolver = a.getContentResolver();
		MediaChangeBroadcastReceiver.setListener(this);
		
		// Clear existing cursors
		if ( m_InternalCursor != null && !m_InternalCursor.isClosed() )
			m_InternalCursor.close();
		if ( m_ExternalCursor != null && !m_ExternalCursor.isClosed() )
			m_ExternalCursor.close();
		if ( m_MergedCursor != null && !m_MergedCursor.isClosed() ) {
			Log.d("AudioListManager.initialize, closing cursor...");
			m_MergedCursor.close();
			m_MergedCursor = null;
		}		
		
		// Build query
		String whereCause = getFilterStr();
				
		// Query
		m_ExternalCursor = m_ContentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, EXTERNAL_COLUMNS, 
				whereCause, null, m_SortOrder);

		// When internal media is excluded, m_InternalCursor keeps the old cursor that was closed
		// above, or stays null, and createNewMergedCursor skips it in either case.
		if ( m_bIncludeInternalMedia ) {
			m_InternalCursor = m_ContentResolver.query(
					MediaStore.Audio.Media.INTERNAL_CONTENT_URI, INTERNAL_COLUMNS, 
						whereCause, null, m_SortOrder);
		}
		
		createNewMergedCursor();
		
		Log.d("AudioListManager.initialize, created new cursor...");

		// MergeCursor reports the column names of its cursors, and both projections share one
		// order, so these indexes apply to rows from either store.
		m_IdColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
		m_DataColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
		m_TitleColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
		m_TitleKeyColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE_KEY);
		
		m_AlbumColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM); 
		m_AlbumIdColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
		m_AlbumKeyColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_KEY);

		m_ArtistColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
		m_ArtistIdColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID);
		m_ArtistKeyColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_KEY);

		m_DurationColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);

		m_IsRingtoneColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_RINGTONE);
		m_IsNotificationColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_NOTIFICATION);
		m_IsMusicColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC);
		m_IsAlarmColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_ALARM);
		
		if ( m_InternalCursor != null && m_InternalCursor.isClosed() )
			Log.e("AudioListManager.initialize, m_InternalCursor is closed!");
		
		if ( m_ExternalCursor != null && m_ExternalCursor.isClosed() )
			Log.e("AudioListManager.initialize, m_ExternalCursor is closed!");
		
		// Kept so getCount still has a value while m_MergedCursor is null.
		m_Count = m_MergedCursor.getCount();		
		refreshRingtoneContactMap();		
		notifyAudioListUpdate();
		
		m_bIsFinalized = false;
		
		Log.i("FILTER QUERY: " + whereCause);		
	}
	
	/**
	 * A cursor is used only when it is non-null and open. External rows always come first: with 3
	 * external and 2 internal rows, positions 0 to 2 are external and 3 to 4 internal. If the
	 * internal cursor is unusable, the external cursor is wrapped on its own.
	 */
	private void createNewMergedCursor() {
		boolean bIncludeInternal = true;
		boolean bIncludeExternal = true;
		
		if ( m_InternalCursor == null || m_InternalCursor.isClosed() ) {
			bIncludeInternal = false;
		}
		
		if ( m_ExternalCursor == null || m_ExternalCursor.isClosed() ) {
			bIncludeExternal = false;
		}
		
		// Any open merged cursor is closed before the replacement is assigned.
		if ( m_MergedCursor != null && !m_MergedCursor.isClosed() ) {
			Log.d("AudioListManager.createNewMergedCursor, closing cursor...");
			m_MergedCursor.close();
			m_MergedCursor = null;
		}	
		
		if ( bIncludeInternal && bIncludeExternal ) {
			m_MergedCursor = new MergeCursor(new Cursor[] { m_ExternalCursor, m_InternalCursor });
		} else if ( bIncludeInternal ) {
			m_MergedCursor = new MergeCursor(new Cursor[] { m_InternalCursor });
		} else {
			m_MergedCursor = new MergeCursor(new Cursor[] { m_ExternalCursor });
		}		
	}

	//
	// Re-query the cursors to refresh them
	//
	private void refreshCursor() {
		// Clear existing cursors
		if ( m_InternalCursor != null && !m_InternalCursor.isClosed() )
			m_InternalCursor.close();
		if ( m_ExternalCursor != null && !m_ExternalCursor.isClosed() )
			m_ExternalCursor.close();
		if ( m_MergedCursor != null && !m_MergedCursor.isClosed() ) {
			Log.d("AudioListManager.refreshCursor, closing cursor...");
			m_MergedCursor.close();
			m_MergedCursor = null;
		}			
		
		// Build query
		String whereCause = getFilterStr();		
		
		// Query
		if ( m_bIncludeInternalMedia ) {
			// Queried before the external cursor here, unlike initialize; the merged order is
			// still external first because createNewMergedCursor fixes it.
			m_InternalCursor = m_ContentResolver.query(
					MediaStore.Audio.Media.INTERNAL_CONTENT_URI, INTERNAL_COLUMNS, 
					whereCause, null, m_SortOrder);
		}
		m_ExternalCursor = m_ContentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, EXTERNAL_COLUMNS, 
				whereCause, null, m_SortOrder);

		// Re-create merged cursor
		createNewMergedCursor();
		// Column indexes and m_Count are left as initialize set them.
		Log.d("AudioListManager.refreshCursor, created new cursor...");
	}

	//
	// Creates a map with custom ringtone URIs as keys. Used for querying
	// if the media file has an assigned contact.
	//
	private void refreshRingtoneContactMap() {
		ContactInfo cinfo = null;
		
		clearRingtoneContactMap();
		
		// Reads every contact's id, custom ringtone and display name without a selection.
		Cursor cursor = m_ContentResolver.query(
				Utility.getContactContentUri(), 
				new String[] { Contacts._ID, Contacts.CUSTOM_RINGTONE, Contacts.DISPLAY_NAME }, 
				null, null, null);
		
		int max = cursor.getCount();
		
		// With no contacts the map stays empty after the clear above.
		if ( max == 0 ) {
			cursor.close();
			return;
		}
		
		int idColumnIndex = cursor.getColumnIndex(Contacts._ID);
		int ringtoneColumnIndex = cursor.getColumnIndex(Contacts.CUSTOM_RINGTONE);
		int nameColumnIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
		
		for ( int i =0; i < max; i++) {
			if ( cursor.moveToPosition(i) ) {				
				int contactId = cursor.getInt(idColumnIndex);
				String strDisplayName = cursor.getString(nameColumnIndex);
				String str = cursor.getString(ringtoneColumnIndex);
				
				// Contacts without a ringtone are skipped. Two contacts with the same ringtone
				// string share one key whose vector holds both.
				if ( str != null && str.length() > 0 ) {
					cinfo = new ContactInfo();
					cinfo.m_DisplayName = strDisplayName;
					cinfo.m_Id = contactId; 
					cinfo.m_Uri = str;
						
					if ( this.m_RingtoneContactMap.containsKey(str) ) {
						this.m_RingtoneContactMap.get(str).addElement(cinfo);
					} else {
						Vector<ContactInfo> contactList = new Vector<ContactInfo>();
						contactList.addElement(cinfo);
						this.m_RingtoneContactMap.put(str, contactList);
					}
				}
			}
		}
			
		cursor.close();
	}
	
	// Notification that the video has been added
	public void addVideo() {
		// Re-queries and notifies without rebuilding the ringtone contact map, unlike refresh.
		refreshCursor();
		notifyAudioListUpdate();
	}	
	
	// Delete media from the media store
	public void deleteMedia(MediaInfo v) {
		// The store is chosen by m_bIsInternal, which getUri set when the MediaInfo was read, and
		// the row is selected by its _ID.
		if ( v.m_bIsInternal )
			m_ContentResolver.delete(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "_ID=" + v.m_Id, null);
		else
			m_ContentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_ID=" + v.m_Id, null);
		
		refreshCursor();
		notifyAudioListUpdate();
	}
		
	// Returns mediainfo at given position
	public MediaInfo getVideoAt(int i) {
		// Out-of-range positions return null. A valid call moves the shared merged cursor, so
		// hasNext and hasPrevious then describe this position.
		MediaInfo ret = null;
		
		if (i >= 0 && i < m_MergedCursor.getCount()) {
			m_MergedCursor.moveToPosition(i);
			ret = getMediaInfoAtCurrentPosition();
		}

		return ret;
	}
	
	//
	// Rename mediainfo
	//
	public void renameTitle(MediaInfo v, String newFullPath, String newTitle) {
		// The object is changed first; updateMedia writes title, album and artist, so the new path
		// is kept only in the passed object.
		v.m_FullPath = newFullPath;
		v.m_Title = newTitle;
		
		updateMedia(v);
	}
	
	//
	// Update info
	//
	public void updateMedia(MediaInfo v) {
		// Store, selection and refresh follow the same pattern as deleteMedia.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.AudioColumns._ID, String.valueOf(v.m_Id));	
		values.put(MediaStore.Audio.AudioColumns.TITLE, v.m_Title);
		values.put(MediaStore.Audio.AudioColumns.ALBUM, v.m_Album);
		values.put(MediaStore.Audio.AudioColumns.ARTIST, v.m_Artist);
		
		Log.d("AudioListManager.updateMedia. Album: " + v.m_Album + " media.m_Artist: " + v.m_Artist + " title: " + v.m_Title);
		
		if ( v.m_bIsInternal ) {
			m_ContentResolver.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values, "_ID=" + v.m_Id, null);
		} else {
			m_ContentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_ID=" + v.m_Id, null);
		}
		
		refreshCursor();
		notifyAudioListUpdate();
	}	
	
	//
	// Returns media info given the media Id
	//
	public MediaInfo getMediaById(int id) {
		// The result is reset first, so an id found in neither store returns a reset MediaInfo,
		// not null.
		MediaInfo ret = new MediaInfo();		
		ret.reset();
		
		// The internal store is tried first and the external store only when the internal query
		// gives null or no rows.
		Cursor c = m_ContentResolver.query(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, INTERNAL_COLUMNS, 
				"_ID=" + id, null, m_SortOrder);
		
		if ( c == null || c.getCount() == 0 ) {
			if ( c != null )
				c.close();
			c = m_ContentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, EXTERNAL_COLUMNS, 
					"_ID=" + id, null, m_SortOrder);
		} 
		
		if ( c != null ) {
			if ( c.getCount() > 0 ) {
				c.moveToFirst(); // Should only be one record
				
				// Reading uses the indexes cached from the merged cursor, which match here because
				// the single-store projections have the same order.
				ret.m_Id = Integer.parseInt(  c.getString(m_IdColumnIndex) );
				ret.m_FullPath = c.getString(m_DataColumnIndex);
				ret.m_Title = c.getString(m_TitleColumnIndex);
				ret.m_TitleKey = c.getString(m_TitleKeyColumnIndex);
				ret.m_Album = c.getString(m_AlbumColumnIndex);
				ret.m_AlbumId = c.getInt(m_AlbumIdColumnIndex);
				ret.m_AlbumKey = c.getString(m_AlbumKeyColumnIndex);
				ret.m_Artist = c.getString(m_ArtistColumnIndex);
				ret.m_ArtistId = c.getInt(m_ArtistIdColumnIndex);
				ret.m_ArtistKey = c.getString(m_ArtistKeyColumnIndex);
				ret.m_Duration = c.getInt(m_DurationColumnIndex);
				ret.m_IsMusic = c.getInt(m_IsMusicColumnIndex);
				ret.m_IsRingtone = c.getInt(m_IsRingtoneColumnIndex);
				ret.m_IsNotification = c.getInt(m_IsNotificationColumnIndex);
				ret.m_IsAlarm = c.getInt(m_IsAlarmColumnIndex);
				ret.m_Uri = getUri(ret, c);		
			}
			c.close();
		}
		
		return ret;		
	}	
	
	
	public MediaInfo getNext(MediaInfo v) {
		return null;
	}

	public MediaInfo getPrevious(MediaInfo v) {
		return null;
	}

	/**
	 * Before any move the cursor position is -1, so this returns false.
	 */
	public boolean hasPrevious() {
		return m_MergedCursor.getPosition() > 0;		
	}

	/**
	 * With 5 rows at position -1 this is true, and at position 4 it is false; with 0 rows at
	 * position -1 it compares -1 to -1 and returns false.
	 */
	public boolean hasNext() {
		return m_MergedCursor.getPosition() != m_MergedCursor.getCount() - 1;		
	}

	/**
	 * The merged cursor must already sit on a valid row, as getVideoAt ensures.
	 */
	private MediaInfo getMediaInfoAtCurrentPosition() {
		MediaInfo ret = new MediaInfo();
		ret.reset();
		
		ret.m_Id = Integer.parseInt(  m_MergedCursor.getString(m_IdColumnIndex) );
		ret.m_FullPath = m_MergedCursor.getString(m_DataColumnIndex);
		ret.m_Title = m_MergedCursor.getString(m_TitleColumnIndex);
		ret.m_TitleKey = m_MergedCursor.getString(m_TitleKeyColumnIndex);
		ret.m_Album = m_MergedCursor.getString(m_AlbumColumnIndex);
		ret.m_AlbumId = m_MergedCursor.getInt(m_AlbumIdColumnIndex);
		ret.m_AlbumKey = m_MergedCursor.getString(m_AlbumKeyColumnIndex);
		ret.m_Artist = m_MergedCursor.getString(m_ArtistColumnIndex);
		ret.m_ArtistId = m_MergedCursor.getInt(m_ArtistIdColumnIndex);
		ret.m_ArtistKey = m_MergedCursor.getString(m_ArtistKeyColumnIndex);
		ret.m_Duration = m_MergedCursor.getInt(m_DurationColumnIndex);
		ret.m_IsMusic = m_MergedCursor.getInt(m_IsMusicColumnIndex);
		ret.m_IsRingtone = m_MergedCursor.getInt(m_IsRingtoneColumnIndex);
		ret.m_IsNotification = m_MergedCursor.getInt(m_IsNotificationColumnIndex);
		ret.m_IsAlarm = m_MergedCursor.getInt(m_IsAlarmColumnIndex);
		ret.m_Uri = getUri(ret, m_MergedCursor);
		
		// The key is the item URI string built by getUri, so only a contact ringtone equal to that
		// exact text matches.
		if ( m_RingtoneContactMap.containsKey(ret.m_Uri.toString()) ) {
			// Hand out a copy so the map's list is not shared
			ret.m_AssignedContactList = (Vector<ContactInfo>) m_RingtoneContactMap.get(ret.m_Uri.toString()).clone();
		} else {
			ret.m_AssignedContactList = null;
		}
		
		return ret;
	}
	

	/**
	 * m_bIsInternal is set by which quoted URI name appears among the cursor's column names, not
	 * by reading the row.
	 */
	private Uri getUri(MediaInfo v, Cursor cursor) {
		int uriIndex = cursor.getColumnIndex("\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"");
		
		if ( uriIndex == -1 ) {
			uriIndex = cursor.getColumnIndex("\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"");
			v.m_bIsInternal = false;
		} else {
			v.m_bIsInternal = true;
		}
		
		Log.d("AudioListManager.getUri, uriIndex: " + uriIndex);
		// The row's base URI text plus "/" plus the id; for id 42 the result ends in "/42".
		String itemUri = cursor.getString(uriIndex) + "/" + v.m_Id;
		return Uri.parse(itemUri);
	}
	
	/**
	 * Returns m_Count before any merged cursor exists, the live count while it is open, and 0 once
	 * it is closed.
	 */
	public int getCount() {
		if ( m_MergedCursor == null ) {
			return m_Count;
		} else if ( m_MergedCursor != null && !m_MergedCursor.isClosed()) {
			return m_MergedCursor.getCount();
		} else {
			return 0;
		}
	}

	/**
	 * Resets every filter and re-enables internal media, but keeps the sort order and runs no
	 * query; call refresh to apply it.
	 */
	public void clearFilters() {
		m_AudioFilter = -1;
		m_ArtistFilter = null;
		m_AlbumFilter = null;
		m_FilterStr = null;
		m_bIncludeInternalMedia = true;
		m_SongNameFilter = null;
	}
	
	/**
	 * Every query excludes rows with an empty title. With filter 2 and artist "7" the clause
	 * becomes "title != '' AND is_ringtone=1 AND artist_id=7"; values other than 1, 2, 4, 8 and 16
	 * add no type clause.
	 */
	private String getFilterStr() {
		StringBuilder whereCause = new StringBuilder();
		
		whereCause.append( MediaStore.Audio.AudioColumns.TITLE + " != ''" );
		
		if ( m_AudioFilter == 1 ) {
			whereCause.append( " AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + "=1" );
		} else if ( m_AudioFilter == 16 ) {
			// Value 16 keeps rows whose MIME type contains "audio" and also contains "amr" or
			// "3gp".
			whereCause.append( " AND mime_type" + " LIKE '%audio%'" );
			whereCause.append( " AND ( mime_type" + " LIKE '%amr%' OR mime_type" + " LIKE '%3gp%' ) " );			
		} else if ( m_AudioFilter == 2 ) {
			whereCause.append( " AND " + MediaStore.Audio.AudioColumns.IS_RINGTONE + "=1" );			
		} else if ( m_AudioFilter == 8 ) {
			whereCause.append( " AND " + MediaStore.Audio.AudioColumns.IS_ALARM + "=1" );
		} else if ( m_AudioFilter == 4 ) {
			whereCause.append( " AND " + MediaStore.Audio.AudioColumns.IS_NOTIFICATION + "=1" );
		} 
	
		if ( m_ArtistFilter != null ) {
			whereCause.append(" AND " + MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + m_ArtistFilter);
		}
		
		if ( m_AlbumFilter != null ) {
			whereCause.append(" AND " + MediaStore.Audio.AudioColumns.ALBUM_ID + "=" + m_AlbumFilter);
		}
		
		// Substring match on the title, with quotes already doubled by setSongNameFilter.
		if ( m_SongNameFilter != null ) {
			whereCause.append(" AND ");
			whereCause.append( MediaStore.Audio.AudioColumns.TITLE );
			whereCause.append( " LIKE '%" );
			whereCause.append( m_SongNameFilter );
			whereCause.append( "%'" );
		}
		
		Log.d("QUERY STR: " + whereCause.toString());
		
		return whereCause.toString();
	}
		
	private void clearRingtoneContactMap() {
		if ( !m_RingtoneContactMap.isEmpty() ) {
			m_RingtoneContactMap.clear();
		}
	}
	
	
	/**
	 * A contact's custom ringtone is cleared by writing null. The full refresh runs
	 * only when at least one contact was changed.
	 */
	public void removeAllCustomRingtones() {
		// A null cursor here would throw at getCount.
		Cursor cursor = m_ContentResolver.query(Utility.getContactContentUri(), 
									new String[] { Contacts._ID, Contacts.CUSTOM_RINGTONE }, null, null, null);

		int max = cursor.getCount();

		if ( max == 0 ) {
			cursor.close();
			return;
		}
		
		int idColumnIndex = cursor.getColumnIndex(Contacts._ID);
		int ringtoneColumnIndex = cursor.getColumnIndex(Contacts.CUSTOM_RINGTONE);
		
		Uri contactUri = null; 
		// One ContentValues object is reused; it is cleared for each contact before the null
		// ringtone is put.
		ContentValues v = new ContentValues(1); 
		boolean bUpdated = false;
		
		for ( int i = 0; i < max; i++ ) {
			if ( cursor.moveToPosition(i) ) {
				int id = cursor.getInt(idColumnIndex);
				String str = cursor.getString(ringtoneColumnIndex);
		
				if ( str != null && str.length() > 0 ) {
					// Remove custom ringtone					
					v.clear();
					v.putNull(Contacts.CUSTOM_RINGTONE);
					
					// Get the contact's uri
					contactUri = ContentUris.withAppendedId(Utility.getContactContentUri(), id);					

					// Clear the ringtone value
					m_ContentResolver.update(contactUri, v, null, null);
					
					bUpdated = true;
				}
			}
		}
		
		// refresh rebuilds the ringtone map, so returned items no longer list the cleared
		// contacts.
		if ( bUpdated )
			refresh();
		
		cursor.close();
	}
	
	/**
	 * Null or blank input removes the filter; otherwise the text is trimmed and its quotes
	 * doubled, so "  Rock 'n' " becomes "Rock ''n''".
	 */
	public void setSongNameFilter(String filter) {
		if ( filter == null )
			m_SongNameFilter = null;
		else if ( filter.trim().length() == 0 )
			m_SongNameFilter = null;
		else
			m_SongNameFilter = filter.trim().replace("'", "''");		
	}
	
	/**
	 * Implemented by callers that redraw after any re-query, delete or update.
	 */
	public interface IUpdateListener {
		public void onAudoListUpdate();
	}

	/**
	 * Every media-change broadcast triggers a full refresh of the ringtone map, the cursors and
	 * the listeners.
	 */
	@Override
	public void onBroadcastReceive(Context context, Intent intent) {
		Log.d("AudioListManager.onBroadcastReceive");
		refresh();
	}
}
