/*
 * Lists the rows of one media-store table, artists by default, sorted by its name column. Tapping
 * a row opens TrackBrowserActivity filtered to that row. A subclass swaps the table, column and
 * extra key by setting the three fields in its constructor, which runs before onCreate reads them.
 */
package com.melrofen;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the artists of the media store; picking one lists its tracks in TrackBrowserActivity.
 * AlbumBrowserActivity does the same for albums.
 */
public class ArtistAlbumBrowserActivity extends ListActivity {

	protected Uri m_Uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
	protected String m_NameColumn = MediaStore.Audio.Artists.ARTIST;
	protected String m_FilterExtra = "ARTIST_ID";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// _ID is queried because SimpleCursorAdapter needs an _id column; it becomes the id handed
		// to onListItemClick.
		Cursor cursor = getContentResolver().query(m_Uri, new String[] { BaseColumns._ID, m_NameColumn },
				null, null, m_NameColumn);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { m_NameColumn }, new int[] { android.R.id.text1 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(this, TrackBrowserActivity.class);
		intent.putExtra(m_FilterExtra, String.valueOf(id));
		// False keeps the track list to external media, the volume m_Uri reads.
		intent.putExtra("INCLUDE_INTERNAL_MEDIA", false);
		startActivity(intent);
	}
}
