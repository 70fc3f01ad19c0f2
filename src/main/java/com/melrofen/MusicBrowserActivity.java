/*
 * Serves as the app's home screen. On creation it sets up the shared managers and the layout,
 * loads a full-screen ad in non-pro builds, and starts the usage session clock. Button taps open
 * the track, album or artist browsers, passing a per-button media filter and an internal-media
 * flag as extras. Menu items rescan storage, launch the system sound recorder, open preferences or
 * show the about box, and a finished scan refreshes the shared audio list. In non-pro builds the
 * back key goes through showInterstitialAd, which either shows the ad and lets its close callback
 * finish the activity, or finishes at once.
 */
package com.melrofen;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melrofen.ffmpeg.NativeWrapper;
import com.melrofen.gui.DisplayConstants;
import com.melrofen.util.ActivityUtils;
import com.melrofen.util.AppRater;
import com.melrofen.util.Log;
import com.melrofen.util.SDCardScanner;
import com.melrofen.util.TempFileManager;
import com.melrofen.util.Utility;
import com.melrofen.util.ZeoringCurrentSession;
import com.melrofen.videokit.AppPreferences;
import com.melrofen.videokit.AppPreferencesActivity;
import com.melrofen.videokit.AudioListManager;
import com.melrofen.videokit.ConfigurationManager;
import com.melrofen.videokit.FileProcessManager;
import com.melrofen.videokit.Version;

/**
 * Acts as its own click listener for the home buttons and as the callback receiver for the storage
 * scanner it starts from the menu.
 */
public class MusicBrowserActivity extends SherlockFragmentActivity implements MusicUtils.Defs, View.OnClickListener, SDCardScanner.ScanProgressCallbacks {

    /**
     * True when the launching intent's action is ACTION_GET_CONTENT; recorded once in onCreate.
     */
    private boolean m_WasGetContentIntent = false;

    /**
     * Request codes matched in onActivityResult; only REQUEST_CODE_EDIT with RESULT_OK makes this
     * activity hand back a result and close.
     */
    private final static int REQUEST_CODE_EDIT = 1001;
    private final static int REQUEST_CODE_RECORD = 1002;

    private ActionBar m_ActionBar = null;

    /**
     * Created and loaded only in non-pro builds, so it stays null in pro builds; every use sits
     * behind a !Version.IS_PRO check.
     */
    private InterstitialAd m_Interstitial;

    /**
     * Replaced with a fresh scanner on each refresh menu selection, with this activity registered
     * as its progress callbacks.
     */
    private SDCardScanner m_SDCardScanner;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Crash reporting is started only when the user preference enables it.
        if (AppPreferences.isCrashReportingEnabled(this))
            Crashlytics.start(this);

        Log.d("MusicBrowserActivity.onCreate");

        // Hardware volume keys then adjust media volume rather than ringer volume while this
        // screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // init sets the content view, wires the buttons and initializes the shared singletons, so
        // it runs before the layout-dependent steps below.
        init();

        Intent intent = getIntent();
        m_WasGetContentIntent = Intent.ACTION_GET_CONTENT.equals(intent.getAction());

        AppRater.app_launched(this);

        m_ActionBar = getSupportActionBar();
        m_ActionBar.setTitle(R.string.app_name);
        m_ActionBar.setDisplayShowTitleEnabled(true);

        // Adjust ad view padding
        ActivityUtils.adjustAdViewAppearance(this);

        // The listener's onAdClosed finishes the activity, so a back press that shows the ad still
        // closes this screen once the ad is dismissed.
        if ( !Version.IS_PRO )
        {
            // Create the interstitial.
            m_Interstitial = new InterstitialAd(this);
            m_Interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
            m_Interstitial.setAdListener( new AdListener() {
                public void onAdLoaded() {

                }
                public void onAdClosed() {
                    finish();
                }
            });

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            m_Interstitial.loadAd(adRequest);
        }

        // Start single session
        ZeoringCurrentSession.start();
    }

    @Override
    public void onDestroy() {
        Log.d("MusicBrowserActivity.onDestroy");
        super.onDestroy();
    }

    /**
     * Both layouts must contain every one of the seven button ids, because a null result from
     * findViewById would make setOnClickListener throw. FileProcessManager is given a reference to
     * this activity.
     */
    public void init() {

        if ( Version.IS_PRO )
        {
            setContentView(R.layout.music_browser_activity_pro);
        }
        else
        {
            setContentView(R.layout.music_browser_activity);
        }

        View browseButton = findViewById(R.id.browse_button);
        browseButton.setOnClickListener(this);
        View albumsButton = findViewById(R.id.albums_button);
        albumsButton.setOnClickListener(this);
        View tracksButton = findViewById(R.id.tracks_button);
        tracksButton.setOnClickListener(this);
        View ringtonesButton = findViewById(R.id.ringtones_button);
        ringtonesButton.setOnClickListener(this);
        View alarmsButton = findViewById(R.id.alarms_button);
        alarmsButton.setOnClickListener(this);
        View notificationsButton = findViewById(R.id.notifications_button);
        notificationsButton.setOnClickListener(this);
        View recordingsButton = findViewById(R.id.recordings_button);
        recordingsButton.setOnClickListener(this);

        // Initialize configuration manager
        ConfigurationManager.getInstance().initialize(this);

        // Initialize temporary file manager
        TempFileManager.getInstance().initialize();

        // Initialize native wrapper
        NativeWrapper.getInstance().initFFMPEG(this);

        // Set activity reference in FileProcessManager
        FileProcessManager.getInstance().setActivity(MusicBrowserActivity.this);

        // Initialize display constants
        DisplayConstants.init(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
            super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.music_browser_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each branch handles one menu id, and every path still falls through to the superclass
        // call, whose result is returned.
        if (item.getItemId() == R.id.option_refresh) {

            // Show scanner progress dialog
            m_SDCardScanner = SDCardScanner.newInstance();
            // Callbacks are registered before the dialog is shown, so scanProgressEnded can
            // refresh the audio list when the scan ends.
            m_SDCardScanner.setScanProgressCallbacks(this);
            m_SDCardScanner.showDialog(this);

        } else if (item.getItemId() == R.id.option_record) {
            // A failure to start the recorder, such as no installed app handling
            // RECORD_SOUND_ACTION, is caught and only logged instead of crashing the screen.
            try {
                Intent record_intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                startActivityForResult(record_intent, REQUEST_CODE_RECORD);
            } catch (Throwable e) {
                Log.e("Couldn't start editor");
            }
        } else if (item.getItemId() == R.id.option_options) {
            Intent intent = new Intent();
            intent.setClass(this, AppPreferencesActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.option_about) {
            Utility.onAbout(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Every track-type button opens TrackBrowserActivity and differs only in MEDIA_FILTER (1,
        // 2, 4, 8 or 16) and INCLUDE_INTERNAL_MEDIA, which is false only for the tracks button.
        // For example, tapping alarms sends MEDIA_FILTER 8 with internal media included. The
        // browse and albums buttons open their own activities with an empty data Uri and a
        // directory MIME type.
        switch (v.getId()) {
            case R.id.tracks_button: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(this, TrackBrowserActivity.class);
                intent.putExtra("MEDIA_FILTER", 1);
                intent.putExtra("INCLUDE_INTERNAL_MEDIA", false);
                startActivity(intent);
                break;
            }

            case R.id.browse_button: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/artistalbum");
                intent.setClass(this, ArtistAlbumBrowserActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.albums_button: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/album");
                intent.setClass(this, AlbumBrowserActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.alarms_button: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(this, TrackBrowserActivity.class);
                intent.putExtra("MEDIA_FILTER", 8);
                intent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
                startActivity(intent);
                break;
            }

            case R.id.ringtones_button: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(this, TrackBrowserActivity.class);
                intent.putExtra("MEDIA_FILTER", 2);
                intent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
                startActivity(intent);
                break;
            }

            case R.id.notifications_button: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(this, TrackBrowserActivity.class);
                intent.putExtra("MEDIA_FILTER", 4);
                intent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
                startActivity(intent);
                break;
            }
            case R.id.recordings_button: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(this, TrackBrowserActivity.class);
                intent.putExtra("MEDIA_FILTER", 16);
                intent.putExtra("INCLUDE_INTERNAL_MEDIA", true);
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Log.i("MusicBrowserActivity.onActivityResult");
        // The result intent can be null, for example when the launched activity sets no result, so
        // both it and its data are checked before logging.
        if ( (intent != null) && (intent.getData() != null) ) {
            Log.d("Recorded voice Uri: " + intent.getData().toString());
        }

        // The record branch only logs the Uri of a non-canceled result; nothing from the recording
        // is stored.
        switch (requestCode) {
            case REQUEST_CODE_RECORD:

                if ( resultCode != RESULT_CANCELED ) {
                    if ( (intent != null) && (intent.getData() != null) ) {
                        Log.d("Recorded voice Uri: " + intent.getData().toString());
                    }
                }

                break;
        }
        // For any request other than REQUEST_CODE_EDIT, including REQUEST_CODE_RECORD, the method
        // stops here.
        if (requestCode != REQUEST_CODE_EDIT) {
            Log.d("MusicBrowserActivity.onActivityResult, requestCode != REQUEST_CODE_EDIT");
            return;
        }
        if (resultCode != RESULT_OK) {
            Log.d("MusicBrowserActivity.onActivityResult, resultCode != RESULT_OK");
            return;
        }
        // Passes the edit result unchanged to whatever started this activity, then closes it.
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void updateProgressNum(int nNumFiles) { }

    /**
     * Called by the scanner registered in onOptionsItemSelected; the shared AudioListManager
     * reloads so the browsers see newly found files.
     */
    @Override
    public void scanProgressEnded() {

        // Refresh audio list in manager
        AudioListManager.getInstance(this).refresh();
    }

    /**
     * Override back arrow's key event
     * to display full screen ad when the activity is being closed.
     *
     * */
    @Override
    public void onBackPressed()
    {
        // Verify application version
        if ( !Version.IS_PRO )
        {
            // Show ad
            showInterstitialAd();
        }
        else
        {
            // Pro builds have no interstitial, so back keeps its default behaviour.
            super.onBackPressed();
        }
    }

    /**
     * Show interstitial ad if the time of the single session
     * has been exceeded.
     *
     */
    private void showInterstitialAd()
    {
        Log.d("MusicBrowserActivity.showInterstitialAd - Entry");

        // Evaluate session time
        boolean bShowAds = false;
        // The comparison is strict. For example, if elapsed equals SESSION_TIME, no ad is shown
        // and the activity simply finishes, while one second more allows the ad if it has loaded.
        int timeElapsed = ZeoringCurrentSession.getElapsedSeconds();
        if ( timeElapsed > ZeoringCurrentSession.SESSION_TIME )
        {
            bShowAds = true;
        }

        // Verify time
        if ( bShowAds && m_Interstitial.isLoaded() )
        {
            Log.d("MusicBrowserActivity.showInterstitialAd - Showing ad...");
            m_Interstitial.show();
            // Start new session
            ZeoringCurrentSession.restart();
        }
        else
        {
            finish();
        }
    }

}
