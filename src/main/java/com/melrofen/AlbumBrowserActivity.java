package com.melrofen;

import android.provider.MediaStore;

/**
 * Lists the albums of the media store; picking one lists its tracks.
 */
public class AlbumBrowserActivity extends ArtistAlbumBrowserActivity {

	public AlbumBrowserActivity() {
		m_Uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		m_NameColumn = MediaStore.Audio.Albums.ALBUM;
		m_FilterExtra = "ALBUM_ID";
	}
}
