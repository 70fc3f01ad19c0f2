/*
 * Shows the shared AudioListManager's current track list and redraws it whenever the manager
 * reports an update through onAudoListUpdate. The list is filtered again from this screen's intent
 * each time the screen resumes. The adapter keeps no copy: count, items and rows are read from the
 * manager by position, so a position only means something against the list at that moment. The
 * listener registered in onCreate is removed in onDestroy.
 */
package com.melrofen;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrofen.videokit.AudioListManager;
import com.melrofen.videokit.AudioTrimActivity;
import com.melrofen.videokit.ConfigurationManager;
import com.melrofen.videokit.FileProcessManager;
import com.melrofen.videokit.MediaInfo;
import com.melrofen.videokit.UnassignContactDialog;

/**
 * Lists the media store's audio through AudioListManager, filtered by the intent's MEDIA_FILTER,
 * INCLUDE_INTERNAL_MEDIA, ARTIST_ID and ALBUM_ID. A tap opens the track in the trim editor; a long
 * press on a track that contacts use as their ringtone offers to unassign it.
 */
public class TrackBrowserActivity extends ListActivity implements AudioListManager.IUpdateListener {

	private AudioListManager m_AudioListManager = null;
	private BaseAdapter m_Adapter = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		m_AudioListManager = AudioListManager.getInstance(this);
		m_AudioListManager.registerUpdateListener(this);

		m_Adapter = new BaseAdapter() {
			public int getCount() {
				return m_AudioListManager.getCount();
			}

			public Object getItem(int position) {
				return m_AudioListManager.getVideoAt(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, so only its two texts are set.
				if ( convertView == null )
					convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
				MediaInfo media = m_AudioListManager.getVideoAt(position);
				((TextView) convertView.findViewById(android.R.id.text1)).setText(media.m_Title);
				((TextView) convertView.findViewById(android.R.id.text2)).setText(media.m_Artist);
				return convertView;
			}
		};
		setListAdapter(m_Adapter);

		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				MediaInfo media = m_AudioListManager.getVideoAt(position);
				// Returning false leaves the long press unconsumed for tracks that no contact
				// uses.
				if ( media.m_AssignedContactList == null )
					return false;
				UnassignContactDialog dlg = new UnassignContactDialog(TrackBrowserActivity.this);
				dlg.show();
				dlg.setMediaInfo(media);
				return true;
			}
		});
	}

	/**
	 * The list manager is shared by every list screen, so the filters are set again each time this
	 * one comes to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		m_AudioListManager.clearFilters();
		// Without the extra the filter gets -1. Internal media is included unless the caller
		// passes false, as the artist and album lists do.
		m_AudioListManager.setAudioFilter(intent.getIntExtra("MEDIA_FILTER", -1));
		m_AudioListManager.setIncludeInternalMedia(intent.getBooleanExtra("INCLUDE_INTERNAL_MEDIA", true));
		// Artist and album ids arrive as strings and are applied only when present, so a list
		// opened without them is not filtered by either.
		if ( intent.hasExtra("ARTIST_ID") )
			m_AudioListManager.setArtistFilter(intent.getStringExtra("ARTIST_ID"));
		if ( intent.hasExtra("ALBUM_ID") )
			m_AudioListManager.setAlbumFilter(intent.getStringExtra("ALBUM_ID"));
		// Refreshes only after all filters are in place.
		m_AudioListManager.refresh();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so the manager stops notifying the adapter of a destroyed
		// screen.
		m_AudioListManager.unregisterUpdateListener(this);
		super.onDestroy();
	}

	@Override
	public void onAudoListUpdate() {
		m_Adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		MediaInfo media = m_AudioListManager.getVideoAt(position);
		// The processing manager is set up with the chosen track before the trim screen is
		// started.
		FileProcessManager.getInstance().initialize(media);

		Intent intent = new Intent(this, AudioTrimActivity.class);
		intent.putExtra("MEDIA_ID", media.m_Id);
		// Duration and the editing flag travel as strings, the flag being "true" or "false" from
		// isFormatSupported.
		intent.putExtra("MEDIA_DURATION", String.valueOf(media.m_Duration));
		intent.putExtra("EDITTING_ENABLED", String.valueOf(ConfigurationManager.getInstance().isFormatSupported(media)));
		startActivity(intent);
	}
}
