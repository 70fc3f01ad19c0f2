/*
 * Holds the metadata of one audio item: its id, path, title, album and artist with their ids and
 * keys, position, duration, the ringtone, notification, alarm and music flags, whether it is
 * internal, its Uri, and the contacts assigned to it. The pooling contract is kept through reset,
 * which restores every field to its default, and copyFrom, which fills an instance from another;
 * release does nothing. Two instances count as the same item when their internal flag and id
 * match.
 */
package com.melrofen.videokit;

import android.net.Uri;

import com.melrofen.alloc.IPoolObject;

import java.util.Vector;

public class MediaInfo implements IPoolObject {
	public int m_Id = 0;
	public String m_FullPath = null;
	public String m_Title = null;
	public String m_TitleKey = null;
	public String m_Album = null;
	public int m_AlbumId = -1;
	public String m_AlbumKey = null;
	public String m_Artist = null;
	public int m_ArtistId = -1;
	public String m_ArtistKey = null;
	/**
	 * -1 is the default that reset restores for position and duration, as for the album and artist
	 * ids.
	 */
	public int m_Position = -1;
	public int m_Duration = -1;
	public boolean m_bIsInternal = false;
	/**
	 * The type flags are ints, 0 after reset, and copyFrom and toString carry them as numbers.
	 */
	public int m_IsRingtone = 0;
	public int m_IsNotification = 0;
	public int m_IsAlarm = 0;
	public int m_IsMusic = 0;
	public Uri m_Uri = null;
	/**
	 * Null until set; reset empties a present list instead of nulling it, so once non-null it
	 * stays non-null.
	 */
	public Vector<ContactInfo> m_AssignedContactList = null;
	
	/**
	 * Only the internal flag and id are compared, so an internal and an external item with the
	 * same id differ, while title, path and the other fields are ignored. This overload takes a
	 * MediaInfo, so equals(Object) stays the inherited one.
	 */
	public boolean equals(MediaInfo media) {
		return (m_bIsInternal == media.m_bIsInternal && m_Id == media.m_Id);
	}

	public void release() {
		// NO-OP
	}

	/**
	 * Objects of any other type leave this instance unchanged. The contact list is copied, so a
	 * later reset of either instance leaves the other's contacts alone.
	 */
	public void copyFrom(IPoolObject object) {
		if( object instanceof MediaInfo ){
			MediaInfo media = (MediaInfo)object;
			m_Id = media.m_Id;
			m_FullPath = media.m_FullPath;
			m_Title = media.m_Title;
			m_TitleKey = media.m_TitleKey;
			m_Album = media.m_Album;
			m_AlbumId = media.m_AlbumId;
			m_AlbumKey = media.m_AlbumKey;
			m_Artist = media.m_Artist;
			m_ArtistId = media.m_ArtistId;
			m_ArtistKey = media.m_ArtistKey;
			m_Position = media.m_Position;
			m_Duration = media.m_Duration;
			m_IsRingtone = media.m_IsRingtone;
			m_IsNotification = media.m_IsNotification;
			m_IsAlarm = media.m_IsAlarm;
			m_IsMusic = media.m_IsMusic;
			m_bIsInternal = media.m_bIsInternal;
			m_Uri = media.m_Uri;
			m_AssignedContactList = media.m_AssignedContactList == null ? null : new Vector<ContactInfo>(media.m_AssignedContactList);
		}
	}

	public void reset() {
		m_Id = 0;
		m_FullPath = null;
		m_Title = null;
		m_TitleKey = null;
		m_Album = null;
		m_AlbumId = -1;
		m_AlbumKey = null;
		m_Artist = null;
		m_ArtistId = -1;
		m_ArtistKey = null;
		m_Position = -1;
		m_Duration = -1;
		m_bIsInternal = false;
		m_IsRingtone = 0;
		m_IsNotification = 0;
		m_IsAlarm = 0;
		m_IsMusic = 0;
		m_Uri = null;
		// The list is cleared in place rather than dropped; copyFrom gives each instance its own.
		if( m_AssignedContactList != null ) {
			m_AssignedContactList.clear();
		}
	}
	
	/**
	 * Joins the fields with " | " and appends each contact name followed by ";", e.g. "5 | Song |
	 * Album | Ann | 3000 | false | 1 | 0 | 0 | 0 | uri | Ann;Bob;". Path and keys are left out.
	 */
	public String toString()  {
		StringBuilder sb = new StringBuilder();
		sb.append(m_Id).append(" | ").
			append(m_Title).append(" | ").append(m_Album).append(" | ").
			append(m_Artist).append(" | ").append(m_Duration).append(" | ").
			append(m_bIsInternal).append(" | ").
			append(m_IsRingtone).append(" | ").append(m_IsNotification).append(" | ").
			append(m_IsAlarm).append(" | ").append(m_IsMusic).append(" | ").
			append(m_Uri);
		if( m_AssignedContactList != null ) {
			sb.append(" | ");
			for(int i=0; i<m_AssignedContactList.size(); i++)  {
				sb.append(m_AssignedContactList.elementAt(i).m_DisplayName).append(";");
			}
		}
		return sb.toString();
	}
}
