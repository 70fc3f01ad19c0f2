/*
 * Lists audio from the media store's external and internal tables as one merged cursor and turns
 * its rows into RingtoneInfo records. getInstance creates the single manager, registers it for
 * media changes and calls initialize once an activity supplies a content resolver. initialize
 * queries both tables with the current filter and sort order and merges them. It caches column
 * indexes and the count, maps each ringtone URI to the contacts that use it, and notifies
 * listeners. refresh and reload repeat the queries and the contact scan. Lookups by index, id or
 * URI read these shared cursors and the map.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.taldanor.util.AndrovidFailException;
import com.taldanor.util.CrashlyticsWrapper;
import com.taldanor.util.FileUtil;
import com.taldanor.util.Logger;
import com.taldanor.util.MediaUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class AudioListManager
  implements Reloadable
{
  /**
   * Both projections list the same columns in the same order, so indexes read from the merged
   * cursor also fit the single-table cursors in getMediaInfoById.
   */
  private static final String[] PROJECTION_INTERNAL = { "_id", "_data", "title", "title_key", "artist", "artist_key", "artist_id", "album", "album_id", "album_key", "duration", "mime_type", "is_ringtone", "is_alarm", "is_notification", "is_music" };
  private static final String[] PROJECTION_EXTERNAL = { "_id", "_data", "title", "title_key", "artist", "artist_key", "artist_id", "album", "album_id", "album_key", "duration", "mime_type", "is_ringtone", "is_alarm", "is_notification", "is_music" };
  private static AudioListManager instance = null;
  /**
   * Column indexes into the merged cursor, -1 until initialize reads them.
   */
  private int idColumn = -1;
  private int titleColumn = -1;
  private int titleKeyColumn = -1;
  private int dataColumn = -1;
  private int albumColumn = -1;
  private int albumIdColumn = -1;
  private int albumKeyColumn = -1;
  private int artistColumn = -1;
  private int artistIdColumn = -1;
  private int artistKeyColumn = -1;
  private int durationColumn = -1;
  private int ringtoneColumn = -1;
  private int notificationColumn = -1;
  private int musicColumn = -1;
  private int alarmColumn = -1;
  /**
   * Open per-table query results; createMergedCursor wraps them.
   */
  private Cursor internalCursor = null;
  private Cursor externalCursor = null;
  private MergeCursor mergedCursor = null;
  public ContentResolver resolver = null;
  private String sortOrder = "title_key";
  /**
   * Picks a clause in buildFilterQuery: 1 music, 2 ringtone, 4 notification, 8 alarm, 16 amr or
   * 3gp audio; -1 or any other value adds none.
   */
  public int filterType = -1;
  /**
   * Appended as-is to the WHERE clause; null leaves that condition out.
   */
  public String artistIdFilter = null;
  public String albumIdFilter = null;
  public String titleFilter = null;
  public String pendingQuery = null;
  /**
   * When false the internal table is not queried, and its earlier cursor, already closed, is left
   * out of the merge.
   */
  public boolean includeInternal = true;
  private boolean cursorStale = false;
  /**
   * Row count saved by initialize, returned by getCount while no merged cursor exists.
   */
  private int cachedCount = 0;
  /**
   * CursorChangeListener objects told after each initialize or refresh.
   */
  public Vector listeners = null;
  /**
   * Maps a ringtone URI string to a Vector of CustomRingtone, one per contact using it.
   */
  private Map ringtoneMap = null;
  
  protected AudioListManager()
  {
    this.ringtoneMap = new HashMap();
    this.listeners = new Vector();
  }
  
  /**
   * Takes effect on the next initialize or refresh; 'date_added' becomes 'date_added DESC' so the
   * newest files come first, other values are used as given.
   */
  public final void setSortOrder(String sortOrder)
  {
    this.sortOrder = sortOrder;
    if (sortOrder.equals("date_added")) {
      this.sortOrder = (this.sortOrder + " DESC");
    }
  }
  
  /**
   * Registers the single instance for media changes only on creation; it initializes only while no
   * resolver is set and an activity is given, so later calls don't re-query.
   */
  public static AudioListManager getInstance(Activity activity)
  {
    if (instance == null) {
      instance = new AudioListManager();
      MediaChangeBroadcastReceiver.setMediaChangeListener(instance);
    }
    if ((instance.resolver == null) && (activity != null)) {
      instance.initialize(activity);
    }
    return instance;
  }
  
  /**
   * Calls onCursorChanged on each listener in the order they were added, on the calling thread.
   */
  final void notifyListeners()
  {
    for (int i = 0; i < this.listeners.size(); i++) {
      ((CursorChangeListener)this.listeners.elementAt(i)).onCursorChanged();
    }
  }
  
  /**
   * Rebuilds the contact map before the cursors, then notifies; unlike initialize it keeps the old
   * column indexes and cachedCount.
   */
  public final void refresh()
  {
    loadCustomRingtones();
    refreshCursor();
    notifyListeners();
  }
  
  /**
   * Closes any open cursors first so repeated calls don't leave old ones open, then queries with
   * the current filter and sort order.
   */
  public final void initialize(Activity activity)
  {
    this.resolver = activity.getContentResolver();
    if ((this.internalCursor != null) && (!this.internalCursor.isClosed())) {
      this.internalCursor.close();
    }
    if ((this.externalCursor != null) && (!this.externalCursor.isClosed())) {
      this.externalCursor.close();
    }
    if ((this.mergedCursor != null) && (!this.mergedCursor.isClosed()))
    {
      Logger.debug("AudioListManager.initialize, closing cursor...");
      this.mergedCursor.close();
      this.mergedCursor = null;
    }
    String filter = buildFilterQuery();
    this.externalCursor = this.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION_EXTERNAL, filter, null, this.sortOrder);
    if (this.includeInternal) {
      this.internalCursor = this.resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, PROJECTION_INTERNAL, filter, null, this.sortOrder);
    }
    createMergedCursor();
    Logger.debug("AudioListManager.initialize, created new cursor...");
    // Column names are looked up once here, so row reads elsewhere only use these indexes.
    this.idColumn = this.mergedCursor.getColumnIndex("_id");
    this.dataColumn = this.mergedCursor.getColumnIndex("_data");
    this.titleColumn = this.mergedCursor.getColumnIndex("title");
    this.titleKeyColumn = this.mergedCursor.getColumnIndex("title_key");
    this.albumColumn = this.mergedCursor.getColumnIndex("album");
    this.albumIdColumn = this.mergedCursor.getColumnIndex("album_id");
    this.albumKeyColumn = this.mergedCursor.getColumnIndex("album_key");
    this.artistColumn = this.mergedCursor.getColumnIndex("artist");
    this.artistIdColumn = this.mergedCursor.getColumnIndex("artist_id");
    this.artistKeyColumn = this.mergedCursor.getColumnIndex("artist_key");
    this.durationColumn = this.mergedCursor.getColumnIndex("duration");
    this.ringtoneColumn = this.mergedCursor.getColumnIndex("is_ringtone");
    this.notificationColumn = this.mergedCursor.getColumnIndex("is_notification");
    this.musicColumn = this.mergedCursor.getColumnIndex("is_music");
    this.alarmColumn = this.mergedCursor.getColumnIndex("is_alarm");
    if ((this.internalCursor != null) && (this.internalCursor.isClosed())) {
      Logger.error("AudioListManager.initialize, m_InternalCursor is closed!");
    }
    if ((this.externalCursor != null) && (this.externalCursor.isClosed())) {
      Logger.error("AudioListManager.initialize, m_ExternalCursor is closed!");
    }
    // Saved so getCount still has a value when no merged cursor exists.
    this.cachedCount = this.mergedCursor.getCount();
    loadCustomRingtones();
    notifyListeners();
    this.cursorStale = false;
    Logger.info("FILTER QUERY: " + filter);
  }
  
  /**
   * External rows come first whenever both are open, which getMediaInfoAt uses to tell the tables
   * apart by index; a closed cursor counts as absent.
   */
  private void createMergedCursor()
  {
    boolean hasInternal = (this.internalCursor != null) && (!this.internalCursor.isClosed());
    boolean hasExternal = (this.externalCursor != null) && (!this.externalCursor.isClosed());
    if ((this.mergedCursor != null) && (!this.mergedCursor.isClosed()))
    {
      Logger.debug("AudioListManager.createNewMergedCursor, closing cursor...");
      this.mergedCursor.close();
      this.mergedCursor = null;
    }
    if ((hasInternal) && (hasExternal)) {
      this.mergedCursor = new MergeCursor(new Cursor[] { this.externalCursor, this.internalCursor });
    } else if (hasInternal) {
      this.mergedCursor = new MergeCursor(new Cursor[] { this.internalCursor });
    } else {
      this.mergedCursor = new MergeCursor(new Cursor[] { this.externalCursor });
    }
  }
  
  /**
   * Same queries as initialize, internal first here, but createMergedCursor still puts external
   * rows first; column indexes and cachedCount are not updated.
   */
  final void refreshCursor()
  {
    if ((this.internalCursor != null) && (!this.internalCursor.isClosed())) {
      this.internalCursor.close();
    }
    if ((this.externalCursor != null) && (!this.externalCursor.isClosed())) {
      this.externalCursor.close();
    }
    if ((this.mergedCursor != null) && (!this.mergedCursor.isClosed()))
    {
      Logger.debug("AudioListManager.refreshCursor, closing cursor...");
      this.mergedCursor.close();
      this.mergedCursor = null;
    }
    String filter = buildFilterQuery();
    if (this.includeInternal) {
      this.internalCursor = this.resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, PROJECTION_INTERNAL, filter, null, this.sortOrder);
    }
    this.externalCursor = this.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION_EXTERNAL, filter, null, this.sortOrder);
    createMergedCursor();
    Logger.debug("AudioListManager.refreshCursor, created new cursor...");
  }
  
  /**
   * Clears the map and rebuilds it from every contact row with a non-empty custom_ringtone;
   * contacts sharing one ringtone URI go into the same Vector, and with no contact rows the map
   * stays empty.
   */
  private void loadCustomRingtones()
  {
    if (!this.ringtoneMap.isEmpty()) {
      this.ringtoneMap.clear();
    }
    Uri customUri = FileUtil.getContactsUri();
    String[] uriCustomProjection = { "_id", "custom_ringtone", "display_name" };
    Cursor customCursor = this.resolver.query(customUri, uriCustomProjection, null, null, null);
    int count = customCursor.getCount();
    if (count == 0) {
      customCursor.close();
      return;
    }
    int contactIdColumn = customCursor.getColumnIndex(uriCustomProjection[0]);
    int customUriColumn = customCursor.getColumnIndex(uriCustomProjection[1]);
    int display_nameColumn = customCursor.getColumnIndex(uriCustomProjection[2]);
    for (int i = 0; i < count; i++) {
      if (customCursor.moveToPosition(i))
      {
        int contactId = customCursor.getInt(contactIdColumn);
        String display_name = customCursor.getString(display_nameColumn);
        String customUriStr = customCursor.getString(customUriColumn);
        if ((customUriStr != null) && (customUriStr.length() > 0))
        {
          CustomRingtone rt = new CustomRingtone();
          rt.displayName = display_name;
          rt.id = contactId;
          rt.path = customUriStr;
          if (this.ringtoneMap.containsKey(customUriStr))
          {
            Vector oldLst = (Vector)this.ringtoneMap.get(customUriStr);
            oldLst.addElement(rt);
          }
          else
          {
            Vector lst = new Vector();
            lst.addElement(rt);
            this.ringtoneMap.put(customUriStr, lst);
          }
        }
      }
    }
    customCursor.close();
  }
  
  /**
   * Returns null for an index outside 0 to count-1; otherwise it moves the shared merged cursor to
   * that row, which other readers of the cursor will see.
   */
  public final RingtoneInfo getMediaInfoAt(int index)
  {
    RingtoneInfo mediaInfo = null;
    if ((index >= 0) && (index < this.mergedCursor.getCount()))
    {
      this.mergedCursor.moveToPosition(index);
      mediaInfo = new RingtoneInfo();
      mediaInfo.reset();
      mediaInfo.rowId = this.mergedCursor.getLong(this.idColumn);
      mediaInfo.filePath = this.mergedCursor.getString(this.dataColumn);
      mediaInfo.title = this.mergedCursor.getString(this.titleColumn);
      mediaInfo.titleKey = this.mergedCursor.getString(this.titleKeyColumn);
      mediaInfo.album = this.mergedCursor.getString(this.albumColumn);
      mediaInfo.albumId = this.mergedCursor.getInt(this.albumIdColumn);
      mediaInfo.albumKey = this.mergedCursor.getString(this.albumKeyColumn);
      mediaInfo.artist = this.mergedCursor.getString(this.artistColumn);
      mediaInfo.artistId = this.mergedCursor.getInt(this.artistIdColumn);
      mediaInfo.artistKey = this.mergedCursor.getString(this.artistKeyColumn);
      mediaInfo.duration = this.mergedCursor.getInt(this.durationColumn);
      mediaInfo.isMusic = this.mergedCursor.getInt(this.musicColumn);
      mediaInfo.isRingtone = this.mergedCursor.getInt(this.ringtoneColumn);
      mediaInfo.isNotification = this.mergedCursor.getInt(this.notificationColumn);
      mediaInfo.isAlarm = this.mergedCursor.getInt(this.alarmColumn);
      // The merged cursor holds the external rows first, so rows past them come from the
      // internal table.
      boolean isInternal = (this.internalCursor != null) && (!this.internalCursor.isClosed())
          && ((this.externalCursor == null) || (this.externalCursor.isClosed()) || (index >= this.externalCursor.getCount()));
      // Example: with 10 external and 5 internal rows, index 12 gives an internal URI ending in
      // the row id, and index 3 an external one.
      mediaInfo.contentUri = Uri.withAppendedPath(isInternal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaInfo.rowId));
      if (this.ringtoneMap.containsKey(mediaInfo.contentUri.toString())) {
        // The contacts Vector is a shallow copy, so adding or removing entries leaves the map
        // unchanged; no match gives null, not an empty list.
        mediaInfo.contacts = ((Vector)((Vector)this.ringtoneMap.get(mediaInfo.contentUri.toString())).clone());
      } else {
        mediaInfo.contacts = null;
      }
    }
    return mediaInfo;
  }
  
  /**
   * Looks up the media store id first; if that gives no record or no path, it works out a file
   * path from the URI's form and builds a record with only path, title and id. Returns null when
   * the id is negative and no path is found.
   */
  public final RingtoneInfo getMediaInfoFromUri(Uri contentUri, Context context)
  {
    if (PlaybackDefaults.verbose) {
      Logger.info("AudioListManager.getMediaInfo(URI): " + contentUri.toString());
    }
    int mediaId = MediaUtils.getMediaId(context, contentUri);
    RingtoneInfo mediaInfo = null;
    if (mediaId >= 0) {
      mediaInfo = getMediaInfoById(mediaId);
    } else {
      Logger.error("AudioListManager.getMediaInfo(URI), mediaId < 0 ");
      CrashlyticsWrapper.logException(new AndrovidFailException());
    }
    // an id in neither table gives a reset record without a path
    if (mediaInfo == null || mediaInfo.filePath == null)
    {
      Logger.debug("MediaUtils.getPath, URI: " + contentUri.toString());
      String mediaPath = null;
      boolean hasMinAPI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
      if ((hasMinAPI) && (DocumentsContract.isDocumentUri(context, contentUri)))
      {
        if ("com.android.externalstorage.documents".equals(contentUri.getAuthority()))
        {
          String documentId = DocumentsContract.getDocumentId(contentUri);
          // The id must contain a colon, since split[1] is read. Example: 'primary:Music/a.mp3'
          // gives the external storage path plus '/Music/a.mp3', and '1234-ABCD:Ringtones/x.ogg'
          // gives '/storage/1234-ABCD/Ringtones/x.ogg'.
          String[] split = documentId.split(":");
          String type = split[0];
          Logger.debug("MediaUtils.getPath, ExternalStorageDocument, docId: " + documentId);
          if ("primary".equalsIgnoreCase(type)) {
            mediaPath = Environment.getExternalStorageDirectory() + "/" + split[1];
          } else {
            // a secondary volume, such as an SD card, is mounted under /storage by its id
            mediaPath = "/storage/" + type + "/" + split[1];
          }
        }
        else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority()))
        {
          String documentId = DocumentsContract.getDocumentId(contentUri);
          Logger.debug("MediaUtils.getPath, DownloadsDocument, docId: " + documentId);
          // A "raw:" id holds the path itself; a numeric one names a row of the public downloads.
          if (documentId.startsWith("raw:")) {
            // Example: 'raw:/sdcard/Download/a.mp3' yields '/sdcard/Download/a.mp3', the 4
            // skipping the prefix; an id that is neither raw nor all digits leaves the path null.
            mediaPath = documentId.substring(4);
          } else if (documentId.matches("\\d+")) {
            Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
            mediaPath = MediaUtils.getDataColumn(context, downloadUri, null, null);
          }
        }
        else if ("com.android.providers.media.documents".equals(contentUri.getAuthority()))
        {
          String documentId = DocumentsContract.getDocumentId(contentUri);
          Logger.debug("MediaUtils.getPath, MediaDocument, docId: " + documentId);
          // Example: 'audio:57' looks up _id 57 in the external audio table; a type other than
          // image, video or audio leaves tableUri null.
          String[] split = documentId.split(":");
          String type = split[0];
          Uri tableUri = null;
          if ("image".equals(type)) {
            tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
          } else if ("video".equals(type)) {
            tableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
          } else if ("audio".equals(type)) {
            tableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
          }
          String selection = "_id=?";
          String[] selectionArgs = { split[1] };
          mediaPath = MediaUtils.getDataColumn(context, tableUri, selection, selectionArgs);
        }
      }
      else if ("content".equalsIgnoreCase(contentUri.getScheme()))
      {
        // Plain content URIs go through MediaUtils.getDataColumn and file URIs give their path
        // directly; any other scheme leaves the path null.
        mediaPath = MediaUtils.getDataColumn(context, contentUri, null, null);
      }
      else if ("file".equalsIgnoreCase(contentUri.getScheme()))
      {
        mediaPath = contentUri.getPath();
      }
      if (mediaPath != null)
      {
        Logger.info("AudioListManager.getMediaInfo(URI), mediaPath:  " + mediaPath);
        mediaInfo = new RingtoneInfo();
        mediaInfo.filePath = mediaPath;
        mediaInfo.title = FileUtil.getFileTitle(mediaPath);
        // media outside the library gets a random negative id
        mediaInfo.rowId = ((int)(-1.0D * Math.random() * Integer.MAX_VALUE));
      }
      else
      {
        Logger.error("AudioListManager.getMediaInfo(URI), path is Null!");
        CrashlyticsWrapper.logException(new AndrovidFailException());
      }
    }
    return mediaInfo;
  }
  
  /**
   * Tries the internal table, then the external one, and fills the record from the first match
   * using the column indexes from initialize, so initialize must have run. With no match the
   * record stays as reset left it, and this method sets no contentUri.
   */
  public final RingtoneInfo getMediaInfoById(long mediaId)
  {
    RingtoneInfo mediaInfo = new RingtoneInfo();
    mediaInfo.reset();
    // If both tables hold this id, the internal row wins because it is tried first.
    Cursor cursor = this.resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, PROJECTION_INTERNAL, "_ID=" + mediaId, null, this.sortOrder);
    if ((cursor == null) || (cursor.getCount() == 0)) {
      if (cursor != null) {
        cursor.close();
      }
      cursor = this.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION_EXTERNAL, "_ID=" + mediaId, null, this.sortOrder);
    }
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
      mediaInfo.rowId = cursor.getLong(this.idColumn);
      mediaInfo.filePath = cursor.getString(this.dataColumn);
      mediaInfo.title = cursor.getString(this.titleColumn);
      mediaInfo.titleKey = cursor.getString(this.titleKeyColumn);
      mediaInfo.album = cursor.getString(this.albumColumn);
      mediaInfo.albumId = cursor.getInt(this.albumIdColumn);
      mediaInfo.albumKey = cursor.getString(this.albumKeyColumn);
      mediaInfo.artist = cursor.getString(this.artistColumn);
      mediaInfo.artistId = cursor.getInt(this.artistIdColumn);
      mediaInfo.artistKey = cursor.getString(this.artistKeyColumn);
      mediaInfo.duration = cursor.getInt(this.durationColumn);
      mediaInfo.isMusic = cursor.getInt(this.musicColumn);
      mediaInfo.isRingtone = cursor.getInt(this.ringtoneColumn);
      mediaInfo.isNotification = cursor.getInt(this.notificationColumn);
      mediaInfo.isAlarm = cursor.getInt(this.alarmColumn);
      Uri mUri = null;
      // A second lookup decides which table the content URI points to; isInternal is set only when
      // one is found.
      Cursor internalRow = this.resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, PROJECTION_INTERNAL, "_ID=" + mediaInfo.rowId, null, null);
      if ((internalRow != null) && (internalRow.getCount() > 0))
      {
        mediaInfo.isInternal = true;
        mUri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, mediaInfo.rowId);
        Logger.verbose("AudioListManager.getUri, INTERNAL: " + mUri.toString());
        internalRow.close();
      }
      else
      {
        if (internalRow != null) {
          internalRow.close();
        }
        Cursor externalRow = this.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION_EXTERNAL, "_ID=" + mediaInfo.rowId, null, null);
        if ((externalRow != null) && (externalRow.getCount() > 0))
        {
          mediaInfo.isInternal = true;
          mUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaInfo.rowId);
          Logger.verbose("AudioListManager.getUri, EXTERNAL: " + mUri.toString());
          externalRow.close();
        }
        else if (externalRow != null) {
          externalRow.close();
        }
      }
      // Null when neither second lookup found the row.
      mediaInfo.contentUri = mUri;
    }
    if (cursor != null) {
      cursor.close();
    }
    return mediaInfo;
  }
  
  /**
   * Returns cachedCount before any merged cursor exists, and 0 once the merged cursor is closed.
   */
  public final int getCount()
  {
    if (this.mergedCursor == null) {
      return this.cachedCount;
    }
    if ((this.mergedCursor != null) && (!this.mergedCursor.isClosed())) {
      return this.mergedCursor.getCount();
    }
    return 0;
  }
  
  /**
   * Always starts with a non-empty title condition, then ANDs the type, artist, album and title
   * clauses. Example: filterType 2 with titleFilter Bob's gives title != '' AND is_ringtone=1 AND
   * title LIKE '%Bob''s%'.
   */
  private String buildFilterQuery()
  {
    StringBuilder strBuilder = new StringBuilder();
    strBuilder.append("title != ''");
    if (this.filterType == 1) {
      strBuilder.append(" AND is_music=1");
    } else if (this.filterType == 16) {
      strBuilder.append(" AND mime_type LIKE '%audio%'");
      strBuilder.append(" AND ( mime_type LIKE '%amr%' OR mime_type LIKE '%3gp%' ) ");
    } else if (this.filterType == 2) {
      strBuilder.append(" AND is_ringtone=1");
    } else if (this.filterType == 8) {
      strBuilder.append(" AND is_alarm=1");
    } else if (this.filterType == 4) {
      strBuilder.append(" AND is_notification=1");
    }
    if (this.artistIdFilter != null) {
      strBuilder.append(" AND artist_id=" + this.artistIdFilter);
    }
    if (this.albumIdFilter != null) {
      strBuilder.append(" AND album_id=" + this.albumIdFilter);
    }
    if (this.titleFilter != null)
    {
      strBuilder.append(" AND ");
      strBuilder.append("title");
      strBuilder.append(" LIKE '%");
      // quotes are doubled so the filter stays inside the SQL string literal
      strBuilder.append(this.titleFilter.replace("'", "''"));
      strBuilder.append("%'");
    }
    Logger.debug("QUERY STR: " + strBuilder.toString());
    return strBuilder.toString();
  }
  
  /**
   * Reloadable hook that does the same work as refresh.
   */
  @Override
  public final void reload()
  {
    Logger.debug("AudioListManager.onBroadcastReceive");
    refresh();
  }
}
