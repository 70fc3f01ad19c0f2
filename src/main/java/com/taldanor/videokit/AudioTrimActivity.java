/*
 * Provides a screen for choosing a start and end time within one audio file and then launching a
 * trim of that range. onCreate finds the source file in one of two ways: from an external intent's
 * data URI (looked up in the media store, then from the URI itself), or from duration and editing
 * extras. It publishes the file through the MediaScanCallback singleton and wires up the player
 * controller, the range seek bar and six minute/second/millisecond fields. startTimeMs and
 * endTimeMs are the shared selection; the seek bar, the text fields and applyTimeInput keep them
 * in step. The trim menu item fills ffmpeg argument slots and registers the TrimJob with the
 * ActionDispatcher; onActionCompleted then deletes temp files and shows the save dialog.
 */
package com.taldanor.videokit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.taldanor.HomeActivity;
import com.taldanor.action.ActionDispatcher;
import com.taldanor.action.ActionListener;
import com.taldanor.action.PlayerAction;
import com.taldanor.media.ExecutionCallback;
import com.taldanor.media.MediaInfoReader;
import com.taldanor.job.TrimJob;
import com.taldanor.gui.RangeSeekBar;
import com.taldanor.gui.RangeSeekBarWithButtons;
import com.taldanor.player.PlayerController;
import com.taldanor.player.PlayerState;
import com.taldanor.player.PlayerStateListener;
import com.taldanor.util.CrashlyticsWrapper;
import com.taldanor.util.FileUtil;
import com.taldanor.util.Logger;
import com.taldanor.util.MediaUtils;
import com.taldanor.util.OutputPathBuilder;
import com.taldanor.util.PermissionHelper;
import com.taldanor.util.TempFileManager;
import com.melrofen.R;
import com.melrofen.util.AppRater;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Registered with the ActionDispatcher in onCreate, so it receives completion callbacks for both
 * player actions and the trim job.
 */
public class AudioTrimActivity extends AppCompatActivity implements
        ActionListener,
        ExecutionCallback,
        PlayerStateListener
{


    /**
     * These six fields hold minutes, seconds and milliseconds for the start and end markers;
     * setStartTimeText and setEndTimeText write them, and applyTimeInput reads them back.
     */
    private EditText startMinEdit;
    private EditText startSecEdit;
    private EditText startMillisEdit;
    private EditText endMinEdit;
    private EditText endSecEdit;
    private EditText endMillisEdit;
    /**
     * Set true only when a source was resolved from intent data or the EDITTING_ENABLED extra
     * reads "true"; while false, the trim menu item only shows a toast.
     */
    private boolean editingEnabled;
    /**
     * Lets onResume seek to the beginning only on the first resume, so returning to the activity
     * later keeps the current position.
     */
    private boolean firstResume = true;

    /**
     * Player controller UI
     */
    PlayerController playerController = null;
    private RangeSeekBar rangeSeekBar = null;

    /**
     * Time (in milliseconds), of the selected media
     */
    int mediaDurationMs = 0;

    /**
     * Trim start time (in milliseconds), recorded as part of
     * of activity state
     */
    int startTimeMs = 0;

    /**
     * Trim end time (in milliseconds), recorded as part of
     * of activity state
     */
    int endTimeMs = 0;


    /**
     * Divisor that turns millisecond times into the 0..1 fractions the range seek bar takes;
     * onCreate sets it equal to mediaDurationMs. Example: a start of 30000 in a 120000 file gives
     * 0.25.
     */
    int totalDurationMs = 0;


    /**
     * execution progress dialog
     */
    protected ProgressDialog progressDialog = null;

    /**
     * Created once in onCreate and reused; each trim request overwrites its paths, media info and
     * range before registering it.
     */
    private TrimJob trimJob = null;

    /**
     * Swapped between the play and pause images in onPlayerStateChanged.
     */
    private ImageButton playButton = null;


    /**
     * media information reader used during video trimming
     */
    private MediaInfoReader mediaInfo = null;


    /**
     * Builds the TrimJob's output path from the source path.
     */
    private OutputPathBuilder outputPathBuilder = null;


    /**
     * Preferences private to this activity; written only when showing the save dialog fails.
     */
    SharedPreferences prefs = null;

    private float screenDensity;
    /**
     * Taken from the MEDIA_ID extra, -1 when absent, and passed to the save dialog. The
     * external-intent branch of onCreate stores its lookup in a local of the same name, so this
     * field keeps the extra's value.
     */
    private int mediaId = -1;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The shared AppStorage singleton gets the display, its size and this activity as context
        // before anything below uses it.
        AppStorage appStorage = AppStorage.getInstance();
        appStorage.display = getWindowManager().getDefaultDisplay();
        appStorage.displayWidth = appStorage.display.getWidth();
        appStorage.displayHeight = appStorage.display.getHeight();
        appStorage.context = this;

        // The layout must be set before any of the findViewById calls that follow.
        setContentView(R.layout.trim_activity_main);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenDensity = metrics.density;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.TRIM);
        setSupportActionBar(toolbar);

        this.prefs = getPreferences(MODE_PRIVATE);
        this.outputPathBuilder = new OutputPathBuilder();
        this.trimJob = new TrimJob();

        startMinEdit = (EditText) findViewById(R.id.startTimeMin);
        startSecEdit = (EditText) findViewById(R.id.startTimeSec);
        startMillisEdit = (EditText) findViewById(R.id.startTimeMillis);
        endMinEdit = (EditText) findViewById(R.id.endTimeMin);
        endSecEdit = (EditText) findViewById(R.id.endTimeSec);
        endMillisEdit = (EditText) findViewById(R.id.endTimeMillis);

        // A single TimeFieldEditorListener, given this activity, handles the editor action of all
        // six time fields.
        TimeFieldEditorListener editTextlistener = new TimeFieldEditorListener(this);
        startMinEdit.setOnEditorActionListener(editTextlistener);
        startSecEdit.setOnEditorActionListener(editTextlistener);
        startMillisEdit.setOnEditorActionListener(editTextlistener);

        endMinEdit.setOnEditorActionListener(editTextlistener);
        endSecEdit.setOnEditorActionListener(editTextlistener);
        endMillisEdit.setOnEditorActionListener(editTextlistener);

        RangeSeekBarWithButtons rangeSeekBarWithButtons = (RangeSeekBarWithButtons)
                findViewById(R.id.rangeseekbar_with_buttons);

        // The inner seek bar is taken out of the composite view so that slider moves reach
        // RangeSliderListener and the player controller can reach the same bar.
        this.rangeSeekBar = rangeSeekBarWithButtons.rangeSeekBar;
        this.rangeSeekBar.rangeListener = new RangeSliderListener(this);

        this.mediaId = getIntent().getIntExtra("MEDIA_ID", -1);

        // The controller and the composite seek bar are linked both ways, so its buttons drive the
        // player and the player state can reach the buttons.
        this.playerController = new PlayerController(getWindowManager().getDefaultDisplay().getWidth());
        playerController.rangeSeekBar = rangeSeekBar;
        playerController.state.buttons = rangeSeekBarWithButtons;
        rangeSeekBarWithButtons.player = playerController;

        // Stays 0 unless a branch below finds a duration; a value of 0 or less triggers the
        // fallback computed from MediaInfoReader.
        int mediaDuration = 0;

        //called from outside if data is passed in the intent
        if(getIntent().getData() != null){

            // Storage permission is checked only on this external-intent path.
            if (!PermissionHelper.hasStoragePermission(this))
                PermissionHelper.requestStoragePermission(this, findViewById(R.id.trim_main_layout));

            Uri mediaUri = getIntent().getData();
            Log.i("ZeoRing", "AudioTrimActivity, called outside INTENT FILEPATH: " + mediaUri.toString());

            //init services required for dialog to interact with call outside intent
            CrashlyticsWrapper.initFabric(getApplication());
            MobileAds.initialize(getApplicationContext(), this.getString(R.string.admob_app_id));

            // Any id of 0 or less is treated as "not in the media store" and moves on to the URI
            // lookup.
            mediaId = MediaUtils.getMediaId(this, mediaUri);

            //flag: 1 once the media has been found
            boolean mediaFound = false;

            //check if media exists in the media store
            if (mediaId > 0) {

                // The stored entry's duration is used, and setSource makes this entry
                // the file later read through MediaScanCallback.filePath.
                RingtoneInfo ringtoneInfo = AudioListManager.getInstance(this).getMediaInfoById((long) mediaId);
                mediaDuration = ringtoneInfo.duration;
                MediaScanCallback.getInstance().setSource(ringtoneInfo);
                editingEnabled = true;
                mediaFound = true;
            }


            //if could not retrieve the media from MediaStore, search for the file on the filesystem
            if( !mediaFound ){

                // Second attempt, resolved from the URI itself; a null result means it was not
                // found.
                RingtoneInfo ringtoneInfo = AudioListManager.getInstance(this).getMediaInfoFromUri(
                        mediaUri, this);

                if( ringtoneInfo != null){

                    mediaDuration = ringtoneInfo.duration;
                    MediaScanCallback.getInstance().setSource(ringtoneInfo);
                    editingEnabled = true;
                    mediaFound = true;
                }

                else if(FileUtil.fileExists("")){

                    Logger.info("AudioActivity, called outside, media not in Media DB but exits on file system");
                }
            }



            //log that the media file cannot be found
            if( !mediaFound ){

                // Reached when both lookups fail: mediaDuration stays 0, editingEnabled stays
                // false, and MediaScanCallback keeps whatever source it held before.
                Logger.error("AudioActivity, called outside and media cannot be found!");
                CrashlyticsWrapper.logException( new FileNotFoundException());
            }

        }

        else{
            // Internal launches must pass MEDIA_DURATION as a decimal string, since
            // Integer.parseInt throws on null or non-numeric text; Boolean.parseBoolean yields
            // false for null or anything but "true" in any case.
            mediaDuration = Integer.parseInt(getIntent().getStringExtra("MEDIA_DURATION"));
            editingEnabled = Boolean.parseBoolean(getIntent().getStringExtra("EDITTING_ENABLED"));
        }



        try{

            // Media info is read for every source; any failure is caught and printed, leaving
            // mediaInfo null, and that null later goes to trimJob.mediaInfo. In the fallback,
            // integer division truncates to whole seconds before the multiply: 441500 samples, 1
            // channel, 44100 Hz gives 10 × 1000 = 10000 ms.
            mediaInfo = MediaInfoReader.read(MediaScanCallback.getInstance().filePath, this );

            //compute the duration from the media info if none is known
            if(mediaDuration <= 0)
                mediaDuration = (mediaInfo.getSampleCount()
                        * mediaInfo.getChannelCount()
                        / mediaInfo.getSampleRate())
                        * 1000;

        }catch(final Throwable e)
        {
            e.printStackTrace();
        }

        // The player plays the same file that will be trimmed.
        playerController.state.filePath = MediaScanCallback.getInstance().filePath;

        this.mediaDurationMs = mediaDuration;
        // Zooming to the full duration makes the seek bar span the whole file.
        this.rangeSeekBar.setDuration(mediaDurationMs);

        // The initial selection is the whole file, 0..mediaDurationMs, which is also the state
        // that onSaveInstanceState treats as untouched.
        startTimeMs = 0;
        endTimeMs = mediaDurationMs;

        totalDurationMs = mediaDurationMs;

        playerController.setStartPosition(startTimeMs);
        playerController.setEndPosition(endTimeMs);

        Logger.debug(String.format("From main activity width: %d height: %d",  playerController.state.width,
                playerController.state.height));

        // Without this registration the dispatcher would not deliver onActionCompleted for the
        // trim job.
        ActionDispatcher.getInstance().register(this);

        setStartTimeText(startTimeMs);
        setEndTimeText(endTimeMs);

        // The native ad is added only when PlaybackDefaults.autoSave is false.
        if(!PlaybackDefaults.autoSave) {

            LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
            NativeExpressAdView mAdView = new NativeExpressAdView(this);
            mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
            mAdView.setAdUnitId(getString(R.string.admob_unit_id_native_large));
            mAdView.setAdListener(new TrimAdListener(this));

            adLayout.addView(mAdView);
            adLayout.requestLayout();

            AdRequest request = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();

            mAdView.loadAd(request);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Logger.debug("AudioTrimActivity.onStart");
    }

    @Override
    protected void onStop()
    {
        //stop playback and detach the player from the dispatcher
        Logger.debug("MediaPlayerStateMachine.stopPlaying");
        // The stop is requested by registering the player's stopAction with the dispatcher, and
        // the controller is then unregistered from it.
        ActionDispatcher.getInstance().register(playerController.stopAction);
        ActionDispatcher.getInstance().unregister(playerController);
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Logger.debug("AudioTrimActivity.onRestoreInstanceState");

        // A missing key means the marker was at its default when saved. The defaults 0 and
        // mediaDurationMs, already set by onCreate, fail the tests below, so nothing changes.
        int startTime = savedInstanceState.getInt("m_MediaStartTime", 0);
        int endTime = savedInstanceState.getInt("m_MediaEndTime", mediaDurationMs);

        boolean changed = false;
        if (startTime > 0)
        {
            changed = true;
            this.startTimeMs = startTime;
            this.setStartTimeText(startTime);
            playerController.setStartPosition(startTimeMs);

            // The position is given as a fraction of the whole file; for example, 15000 of 60000
            // gives 0.25.
            rangeSeekBar.setMinPosition(((float)startTimeMs)/totalDurationMs);
        }

        if (endTime < mediaDurationMs)
        {
            changed = true;
            this.endTimeMs = endTime;
            this.setEndTimeText(endTime);
            playerController.setEndPosition(endTimeMs);

            //adjust seek bar
            rangeSeekBar.setMaxPosition(((float)endTimeMs)/totalDurationMs);
        }

        // Redraws only when at least one marker moved.
        if(changed)
            rangeSeekBar.invalidate();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Only markers moved away from the full range are saved, matching the conditions
        // onRestoreInstanceState tests.
        if(startTimeMs > 0)
            outState.putInt("m_MediaStartTime", this.startTimeMs);

        if(endTimeMs < mediaDurationMs)
            outState.putInt("m_MediaEndTime", this.endTimeMs);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause(){

        super.onPause();

    }

    @Override
    protected void onResume()
    {
        Logger.debug("AudioTrimActivity.onResume");

        // refresh runs on every resume; the seek to 0 happens only once.
        playerController.refresh();

        if(firstResume)
        {
            playerController.seekTo(0);
            firstResume = false;
        }

        super.onResume();
    }

    @Override
    protected void onDestroy(){

        Logger.debug("MainActivity::onDestroy");

        //release the player, stopping it first if it is still playing
        Logger.debug("finalize");
        // Stop is sent only while playing, but release is always sent, in that order, through the
        // dispatcher.
        if (playerController.state.playerState == PlayerState.PLAYER_STATE_PLAYING)
            ActionDispatcher.getInstance().register(playerController.stopAction);
        ActionDispatcher.getInstance().register(playerController.releaseAction);
        // registered in onCreate
        ActionDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    //Empty implementation of the action started callback
    @Override
    public final void onActionStarted(PlayerAction action) { }

    @Override
    public final void onActionCompleted(PlayerAction action)
    {

        // Player actions are only logged; everything else is treated as a finished trim.
        if (action.isPlayerAction())
            Logger.verbose("Player action...");

        else
        { //non-player actions, e.g. trim
            Logger.debug("MainActivity::executionCompleted - called with a non-player action");

            // Closes the modal dialog opened when the trim started, if it is still showing.
            if ((progressDialog != null) && (progressDialog.isShowing()))
                progressDialog.dismiss();

            TempFileManager tempFileMgr = TempFileManager.getInstance();

            // Deletes every path listed in TempFileManager.files; the list itself is left as it
            // is.
            for(int fileIndex = 0;  fileIndex < tempFileMgr.files.size(); ++fileIndex)
                new File(tempFileMgr.files.elementAt(fileIndex)).delete();

            //show the save dialog for the trimmed file
            try {

                // The dialog receives the selected length, not the file length; for example, a
                // selection of 5000..20000 passes 15000.
                RingtoneSaveDialogFragment saveMediaDialogFragment = RingtoneSaveDialogFragment.
                        newInstance(this.mediaId, trimJob.getOutputPath(),
                                MediaScanCallback.getInstance().title,
                                (this.endTimeMs - this.startTimeMs));

                // Clears the whole fragment back stack so that only the new save dialog remains.
                getSupportFragmentManager().popBackStack(null,
                        android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

                saveMediaDialogFragment.show(getSupportFragmentManager(), "RingtoneSaveDialogFragment");


                // Counts a processed file for rating purposes only once the dialog has been shown
                // without an exception.
                AppRater.incrementFileProcessCount(this);
            }
            catch (Exception e){
                // commit writes the failure flag synchronously before the stack trace is printed.
                this.prefs.edit().putBoolean("FailedToShowDialog", true).commit();

                e.printStackTrace();
            }
        }
    }



    @Override
    public final void onPlayerStateChanged(final PlayerState currentState)
    {
        // The pause icon shows only while playing; every other state shows play.
        if (currentState == PlayerState.PLAYER_STATE_PLAYING)
        {
            playButton.setImageResource(R.drawable.btn_pause);
        }
        else
        {
            playButton.setImageResource(R.drawable.btn_play);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate( R.menu.audio_trim_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item ){

        // Handles home, trim and about; any other item goes straight to the superclass.
        switch(item.getItemId()){

            case android.R.id.home:

                //intent passing upcoming activity's class to ActivityManager
                final Intent homeActivityIntent = new Intent(this, HomeActivity.class);

                //prevents ActivityManager from putting a new instance of this
                // activity in the current stack if it already exists
                homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeActivityIntent);
                break;

            case R.id.option_trim_video:

                // Sources without editing support stop here, before the player is paused or any
                // job is built.
                if( editingEnabled == false){

                    Toast.makeText(this, "Sorry, editting this format is currently not supported!", Toast.LENGTH_SHORT).show();
                    break;
                }

                //make sure the player is paused before running export job
                playerController.pause();

                // The FfmpegCommands singleton and its static argument arrays are shared, so each
                // request overwrites the slots. With the copy arguments, slot 6 takes the start
                // and slot 8 the length: start 5000 and end 20000 give formatTime(5000) and
                // formatTime(15000).
                FfmpegCommands ffmpegCommands = FfmpegCommands.getInstance();
                String inputPath = MediaScanCallback.getInstance().filePath;

                String extension = FileUtil.getExtension(inputPath);

                // Non-Ogg inputs always use the copy arguments, with an output path built with a
                // null extension.
                if( AppStorage.getInstance().isOggExtension(extension) == false){

                    //set args for direct cut no cross format
                    FfmpegCommands.cutCopyArgs[6] = FileUtil.formatTime(startTimeMs);
                    FfmpegCommands.cutCopyArgs[8] = FileUtil.formatTime(endTimeMs - startTimeMs);
                    FfmpegCommands.cutCopyArgs[10] = inputPath;
                    FfmpegCommands.cutCopyArgs[11] = ffmpegCommands.toolkit.buildOutputPath(inputPath, null);

                    ffmpegCommands.inputPath = inputPath;
                    ffmpegCommands.outputPath = FfmpegCommands.cutCopyArgs[11];
                }

                else{
                    // Ogg inputs get an mp3 output path. The copy arguments are used when both
                    // extensions match; otherwise the same-quality arguments, whose start, length,
                    // input and output slots are 3, 5, 7 and 8.
                    String outputPath = ffmpegCommands.toolkit.buildOutputPath(inputPath, "mp3");
                    ffmpegCommands.inputPath = inputPath;
                    ffmpegCommands.outputPath = outputPath;

                    Logger.debug("generateTrimOutCommand, input ext: " + FileUtil.getExtension(inputPath) +
                            " output ext: " + FileUtil.getExtension(outputPath));

                    //same format copies
                    if (FileUtil.getExtension(inputPath).equals(FileUtil.getExtension(outputPath))){

                        Logger.debug("generateTrimOutCommand SAME format");

                        //set args for direct cut
                        FfmpegCommands.cutCopyArgs[6] = FileUtil.formatTime(startTimeMs);
                        FfmpegCommands.cutCopyArgs[8] = FileUtil.formatTime(endTimeMs - startTimeMs);
                        FfmpegCommands.cutCopyArgs[10] = inputPath;
                        FfmpegCommands.cutCopyArgs[11] = outputPath;
                    }
                    else{
                        Logger.debug("generateTrimOutCommand DIFFERENT format");

                        //set args for same quality
                        FfmpegCommands.cutSameQualityArgs[3] = FileUtil.formatTime(startTimeMs);
                        FfmpegCommands.cutSameQualityArgs[5] = FileUtil.formatTime(endTimeMs - startTimeMs);
                        FfmpegCommands.cutSameQualityArgs[7] = inputPath;
                        FfmpegCommands.cutSameQualityArgs[8] = outputPath;
                    }
                }

                //running trim job
                trimJob.setInputPath(inputPath);
                trimJob.setOutputPath(this.outputPathBuilder.buildOutputPath(inputPath, null));
                trimJob.mediaInfo = mediaInfo;
                trimJob.startMs = startTimeMs;
                trimJob.endMs = endTimeMs;

                // Once it completes as a non-player action, onActionCompleted dismisses the
                // progress dialog and offers the result for saving.
                ActionDispatcher.getInstance().register(this.trimJob);

                //show a modal ProgressDialog
                this.progressDialog = ProgressDialog.show(this, "", "Trimming..", true,
                        false);

                break;

            case R.id.option_about:

                FileUtil.showAbout(this);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Handled cases also end by returning the superclass's result.
        return super.onOptionsItemSelected(item);
    }


    /**
     * set the start time on the start time textbox
     * @param timeMs
     */
    void setStartTimeText(int timeMs)
    {
        // Splits milliseconds into zero-padded fields: 125678 gives 125 s, 2 min and 678 ms,
        // written as "02", "05" and "678"; minutes above 99 simply take more digits.
        int timeInSecs = timeMs/1000;
        int mins = timeInSecs/60;

        int millis = (timeMs%1000);

        startMinEdit.setText(String.format("%02d", mins));
        startSecEdit.setText(String.format("%02d", (timeInSecs - (mins * 60))));
        startMillisEdit.setText(String.format("%03d", millis));
    }

    /**
     * set the end time textbox
     * @param timeMs
     */
    void setEndTimeText(int timeMs)
    {
        // Uses the same split as setStartTimeText, for the end fields.
        int timeInSecs = timeMs/1000;
        int mins = timeInSecs/60;
        int millis = (timeMs%1000);

        endMinEdit.setText(String.format("%02d", mins));
        endSecEdit.setText(String.format("%02d", (timeInSecs - (mins * 60))));
        endMillisEdit.setText(String.format("%03d", millis));
    }

    /**
     * Normalises all six fields, parses them and accepts the pair only if it is valid. It then
     * updates the seek bar and player, seeking to the start or just before the end depending on
     * which marker was edited. Returns false and restores the old values otherwise.
     */
    boolean applyTimeInput(boolean startMarker)
    {
        // Padding first turns empty or unparseable text into zeros, so the parseInt calls below do
        // not throw on those.
        padTwoDigits(startMinEdit);
        padTwoDigits(startSecEdit);
        padThreeDigits(startMillisEdit);

        padTwoDigits(endMinEdit);
        padTwoDigits(endSecEdit);
        padThreeDigits(endMillisEdit);

        int tStartMin = Integer.parseInt(startMinEdit.getText().toString());
        int tStartSec = Integer.parseInt(startSecEdit.getText().toString());
        int tStartMillis = Integer.parseInt(startMillisEdit.getText().toString());
        int tEndMin = Integer.parseInt(endMinEdit.getText().toString());
        int tEndSec = Integer.parseInt(endSecEdit.getText().toString());
        int tEndMillis = Integer.parseInt(endMillisEdit.getText().toString());

        // For example, 1 min 5 s 250 ms gives (60 + 5) × 1000 + 250 = 65250.
        int tStartMs = ( (tStartMin * 60) + tStartSec )*1000 + tStartMillis;
        int tEndMs = ( (tEndMin * 60) + tEndSec )*1000 + tEndMillis;

        // Seconds must be under 60, milliseconds under 1000, the start at least 0, the end within
        // the media and after the start; minutes have no upper bound.
        if(tStartSec < 60 && tEndSec < 60 &&
                tStartMillis < 1000 && tEndMillis < 1000 &&
                tStartMs >= 0 && tEndMs <= mediaDurationMs &&
                tStartMs < tEndMs )
        {

            this.startTimeMs = tStartMs;
            this.endTimeMs = tEndMs;


            this.rangeSeekBar.setMinPosition(((float)startTimeMs)/totalDurationMs);
            this.rangeSeekBar.setMaxPosition(((float) endTimeMs) / totalDurationMs);
            this.rangeSeekBar.invalidate();


            if(startMarker)
            {
                this.playerController.setStartPosition(this.startTimeMs);
                this.playerController.seekTo(0);
            }
            else
            {
                this.playerController.setEndPosition(this.endTimeMs);
                // Plays the last two seconds of the selection: an end of 30000 seeks to 28000, but
                // with a start of 29000 that falls before the start and the seek goes to 0.
                int seek = this.endTimeMs - 2000;
                if(seek < this.startTimeMs)
                    seek = 0;
                this.playerController.seekTo(seek);
            }

            return true;
        }
        else
        {
            // Rewriting the fields from the last accepted times throws away the whole rejected
            // edit, both markers included.
            Toast.makeText(this, "Invalid entry!", Toast.LENGTH_SHORT).show();
            setStartTimeText(startTimeMs);
            setEndTimeText(endTimeMs);

            return false;
        }
    }

    /**
     * Empty or unparseable text becomes "00"; a single character is padded, so "7" becomes "07";
     * longer text such as "123" is left unchanged.
     */
    private static void padTwoDigits(EditText timeEdit)
    {
        int timeVal = 0;

        if(timeEdit.getText().toString().isEmpty())
        {
            timeVal = 0;
            timeEdit.setText("00");
        }
        else
        {
            try
            {
                timeVal = Integer.parseInt(timeEdit.getText().toString());

            }catch(Throwable throwable)
            {
                timeVal = 0;
                timeEdit.setText("00");
            }
        }

        if(timeEdit.getText().toString().length() == 1)
            timeEdit.setText(String.format("%02d", timeVal));
    }

    /**
     * Empty or unparseable text becomes "000"; anything shorter than three characters is padded,
     * so "5" becomes "005" and "42" becomes "042".
     */
    private static void padThreeDigits(EditText timeEdit)
    {
        int timeVal = 0;

        if(timeEdit.getText().toString().isEmpty())
        {
            timeVal = 0;
            timeEdit.setText("000");
        }
        else
        {
            try
            {
                timeVal = Integer.parseInt(timeEdit.getText().toString());

            }catch(Throwable throwable)
            {
                timeVal = 0;
                timeEdit.setText("000");
            }
        }

        if(timeEdit.getText().toString().length() < 3)
            timeEdit.setText(String.format("%03d", timeVal));
    }

}
