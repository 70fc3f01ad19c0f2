/*
 * Lets the user pick a start and end point in an audio file, preview that range, and cut it out to
 * a new file. The range is held in m_MediaStartTime and m_MediaEndTime in milliseconds. It is kept
 * in step across the range seek bar (values normalized to 0..1), the six minute, second and
 * millisecond edit fields, and the player's start and end times. Seek bar drags and edited text
 * both end up in those two fields and restart preview playback near the edge that moved. Choosing
 * trim schedules a SoundFileProcessAction on the shared ActionExecutor. Its completion callback
 * closes the progress dialog and opens the ringtone save dialog for the output file.
 */
package com.melrofen.videokit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melrofen.R;
import com.melrofen.action.ActionExecutor;
import com.melrofen.action.IAction;
import com.melrofen.action.IActionExecutionEventListener;
import com.melrofen.audio.SimpleSoundFile;
import com.melrofen.ffmpeg.SoundFileProcessAction;
import com.melrofen.gui.IRangeSeekBarChangeListener;
import com.melrofen.gui.RangeSeekBar;
import com.melrofen.gui.RangeSeekBarWithButtons;
import com.melrofen.player.IPlayerStateChangeListener;
import com.melrofen.player.MediaPlayerStateMachine;
import com.melrofen.player.PlayerStateEnum;
import com.melrofen.util.ActivityUtils;
import com.melrofen.util.AppRater;
import com.melrofen.util.Log;
import com.melrofen.util.OutputFileNameGenerator;
import com.melrofen.util.TempFileManager;
import com.melrofen.util.Utility;

public class AudioTrimActivity extends SherlockActivity implements
	IActionExecutionEventListener, IPlayerStateChangeListener, SimpleSoundFile.ProgressListener
{
	
	
	private MediaPlayerStateMachine m_MediaController = null;

	private RangeSeekBar m_SeekBar = null;

	private int m_MediaFileDuration = 0; // in ms
	private int m_MediaStartTime = 0; // in ms
	private int m_MediaEndTime = 0; // in ms
	/**
	 * Milliseconds per unit of seek bar value. initialize sets it to the full duration, so a
	 * normalized seek bar value times this gives a time in ms.
	 */
	private int m_SeekbarTimeUnit = 0;
	/**
	 * Read from the EDITTING_ENABLED intent extra; when false, trimAudioFile only shows a toast.
	 */
	private boolean m_bEdittingEnabled;

	protected ProgressDialog m_ProgressDialog = null;
	private SoundFileProcessAction m_TrimOutAction = null;

	private ImageButton m_ScrollLeftBtn = null;
	private ImageButton m_ScrollRightBtn = null;
	private ImageButton m_ZoomDownBtn;
	private ImageButton m_PausePlayBtn;

	private SimpleSoundFile m_SoundFile = null;
	private OutputFileNameGenerator m_OutputFileNameGenerator = null;
	private ImageButton m_ButtonSave = null;
	private RingtoneSaveDialog m_RingtoneSaveDialog = null;
	/**
	 * Makes onResume start playback from 0 only on its first call; later resumes re-initialize the
	 * player without starting playback.
	 */
	private boolean m_bFirstStart = true;
	static final private int MENU_ABOUT = 1;

	static final private int DIALOG_RINGTONE_SAVE = 1;
	/**
	 * Activity-private preferences, used here only to carry the FailedToShowDialog flag from
	 * executionCompleted to the next onResume.
	 */
	SharedPreferences m_ActivityPreferences = null;

	/**
	 * Stays -1 when the intent has no MEDIA_ID; it is passed on to the save dialog as the original
	 * media id.
	 */
	private int m_MediaId = -1;

	private EditText m_StartTimeMinEdit;
	private EditText m_StartTimeSecEdit;
	private EditText m_StartTimeMillisEdit;
	private EditText m_EndTimeMinEdit;
	private EditText m_EndTimeSecEdit;
	private EditText m_EndTimeMillisEdit;
	
	private float m_Density;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ConfigurationManager.getInstance().refresh(this);		
		
		// The flag only selects the layout; the views below are looked up by the same ids
		// whichever layout is used.
		if (Version.IS_PRO)
		{
			setContentView(R.layout.trim_activity_main_pro);
		}
		else
			setContentView(R.layout.trim_activity_main);
		ActivityUtils.adjustAdViewAppearance(this);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		m_Density = displayMetrics.density;
		
		
		getSupportActionBar().setTitle(R.string.TRIM);

		m_ActivityPreferences = getPreferences(MODE_PRIVATE);

		m_OutputFileNameGenerator = new OutputFileNameGenerator();
		m_TrimOutAction = new SoundFileProcessAction();

		

		m_StartTimeMinEdit = (EditText) findViewById(R.id.startTimeMin);		
		m_StartTimeSecEdit = (EditText) findViewById(R.id.startTimeSec);
		m_StartTimeMillisEdit = (EditText) findViewById(R.id.startTimeMillis);
			
		m_EndTimeMinEdit =   (EditText) findViewById(R.id.endTimeMin);
		m_EndTimeSecEdit =   (EditText) findViewById(R.id.endTimeSec);
		m_EndTimeMillisEdit = (EditText) findViewById(R.id.endTimeMillis);
		
		// One listener serves all six fields; the id of the edited view decides whether the start
		// or the end edge moved.
		TextView.OnEditorActionListener timeEditListener = new TextView.OnEditorActionListener()
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean bStartChanged = false;
				if (v.getId() == R.id.startTimeMin ||
						v.getId() == R.id.startTimeSec ||
						v.getId() == R.id.startTimeMillis)
					bStartChanged = true;
				
				// The fields are parsed only for search or done actions, thanks to
				// short-circuiting. The event is consumed only when the entry was rejected; an
				// accepted entry returns false, so default editor handling continues.
				return (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) && !updateEndPointsFromUserInput(bStartChanged);
			}
		};
		m_StartTimeMinEdit.setOnEditorActionListener(timeEditListener);
		m_StartTimeSecEdit.setOnEditorActionListener(timeEditListener);
		m_StartTimeMillisEdit.setOnEditorActionListener(timeEditListener);
		m_EndTimeMinEdit.setOnEditorActionListener(timeEditListener);
		m_EndTimeSecEdit.setOnEditorActionListener(timeEditListener);
		m_EndTimeMillisEdit.setOnEditorActionListener(timeEditListener);
		
		RangeSeekBarWithButtons rsb = (RangeSeekBarWithButtons) findViewById(R.id.rangeseekbar_with_buttons);
		m_SeekBar = rsb.getRangeSeekBar();
		// Seek bar values arrive normalized, and multiplying by m_SeekbarTimeUnit turns them into
		// ms. For example, a duration of 180000 and minValue 0.25 give 45000.
		m_SeekBar.setOnRangeSeekBarChangeListener(new IRangeSeekBarChangeListener()
		{
			@Override
			public void rangeProgressPointChanged(double seekPoint)
			{
				Log.d("rangeProgressPointChanged");
				m_MediaController.startPlaying((int) (m_MediaFileDuration * seekPoint));
			}

			@Override
			public void rangeMinPointValueChanging(double minValue)
			{
				// While a handle is being dragged, playback is paused and only the edit fields
				// follow it. The stored range and the player are updated once the drag ends.
				if (m_MediaController.isPlaying())
				{
					m_MediaController.pausePlaying();
				}

				int startTime = (int) (m_SeekbarTimeUnit * minValue);
				updateStartTime(startTime);
			}

			@Override
			public void rangeMinPointValueChanged(double minValue)
			{
				Log.d("rangeMinPointValueChanged");
				m_MediaStartTime = (int) (m_SeekbarTimeUnit * minValue);
				updateStartTime(m_MediaStartTime);
				// With the drag finished, the player gets the new start and playback restarts from
				// 0.
				m_MediaController.setVideoStartTime(m_MediaStartTime);
				m_MediaController.startPlaying(0);
			}

			@Override
			public void rangeProgressPointChanging(double selectedProgressValue)
			{
				if (m_MediaController.isPlaying())
				{
					m_MediaController.pausePlaying();
				}

			}

			@Override
			public void rangeMaxPointValueChanged(double maxValue)
			{
				Log.d("rangeMaxPointValueChanged");
				m_MediaEndTime = (int) (m_SeekbarTimeUnit * maxValue);				
				updateEndTime(m_MediaEndTime);
				m_MediaController.setVideoEndTime(m_MediaEndTime);
				// Previews the two seconds before the new end. For example, end 30000 with start
				// 10000 plays from 28000; if that point falls before the start, playback starts
				// from 0 instead.
				int startPoint = m_MediaEndTime - 2000;
				if (startPoint < m_MediaStartTime)
					startPoint = 0;
				m_MediaController.startPlaying(startPoint);
			}

			@Override
			public void rangeMaxPointValueChanging(double maxValue)
			{
				int endTime = (int) (m_SeekbarTimeUnit * maxValue);
				updateEndTime(endTime);
			}

			@Override
			public void playbackCompleted()
			{

			}
		});

		m_MediaId = getIntent().getIntExtra("MEDIA_ID", -1);
		// The player is built and wired to the seek bar before initialize(), which sets its file
		// path and range on it, so this order matters.
		m_MediaController = new MediaPlayerStateMachine(getWindowManager().getDefaultDisplay().getWidth());
		// The seek bar receives playback progress, and the button wrapper receives play state
		// changes.
		m_MediaController.registerPlayerProgressListener(m_SeekBar);
		m_MediaController.registerPlayerStateChangeListener(rsb);

		rsb.setMediaController(m_MediaController);
		initialize();

		Log.d(String.format("From main activity width: %d height: %d", m_MediaController.getVideoWidth(),
			m_MediaController.getVideoHeight()));

		ActionExecutor.getInstance().registerExecutionEventListener(this, true); // to get notified upon completion

		updateStartTime(m_MediaStartTime);
		updateEndTime(m_MediaEndTime);

	}

	/**
	 * Loads the sound file and reads the duration and editing flag from the intent, starting with
	 * the whole file selected. The intent must carry MEDIA_DURATION as a decimal string, otherwise
	 * parseInt throws.
	 */
	private void initialize()
	{

		try
		{
			m_SoundFile = SimpleSoundFile.create(FileProcessManager.getInstance().getCurrentFilePath(), this);
		}
		catch (Throwable t)
		{			
			// Any failure is only printed; m_SoundFile then stays null and is still handed to the
			// trim action later.
			t.printStackTrace();
		}

		m_MediaController.setFilePath(FileProcessManager.getInstance().getCurrentFilePath());
		int duration = Integer.parseInt(getIntent().getStringExtra("MEDIA_DURATION"));
		m_bEdittingEnabled = Boolean.parseBoolean(getIntent().getStringExtra("EDITTING_ENABLED"));

		m_MediaFileDuration = duration;
		m_SeekBar.setMediaFileDuration(m_MediaFileDuration);
		m_MediaStartTime = 0;
		m_MediaEndTime = duration;
		m_SeekbarTimeUnit = m_MediaFileDuration;

		m_MediaController.setVideoStartTime(m_MediaStartTime);
		m_MediaController.setVideoEndTime(m_MediaEndTime);

	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.d("AudioTrimActivity.onStart");
	}

	@Override
	protected void onStop()
	{
		// Playback stops here; onResume initializes the player again before it is used.
		m_MediaController.stopPlaying();
		super.onStop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.d("AudioTrimActivity.onRestoreInstanceState");
		// Only values that differed from the whole-file range were saved, so missing keys fall
		// back to 0 and to the duration and leave the range from initialize untouched. Restored
		// values go to the edit fields, the player and the seek bar; for example, start 45000 of
		// 180000 puts the min handle at 0.25.
		int startTime = savedInstanceState.getInt("m_MediaStartTime", 0);
		boolean bSeekBarUpdated = false;
		if (startTime > 0)
		{
			m_MediaStartTime = startTime;
			updateStartTime(m_MediaStartTime);
			m_MediaController.setVideoStartTime(m_MediaStartTime);
			m_SeekBar.setNormalizedMinPos((float) m_MediaStartTime / m_SeekbarTimeUnit);
			bSeekBarUpdated = true;
		}
		int endTime = savedInstanceState.getInt("m_MediaEndTime", m_MediaFileDuration);
		if (endTime < m_MediaFileDuration)
		{
			m_MediaEndTime = endTime;
			updateEndTime(m_MediaEndTime);
			m_MediaController.setVideoEndTime(m_MediaEndTime);
			m_SeekBar.setNormalizedMaxPos((float) m_MediaEndTime / m_SeekbarTimeUnit);
			bSeekBarUpdated = true;
		}

		if (bSeekBarUpdated)
			m_SeekBar.invalidate();

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves only the values that differ from the whole-file default.
		if (m_MediaStartTime > 0)
			outState.putInt("m_MediaStartTime", m_MediaStartTime);
		if (m_MediaEndTime < m_MediaFileDuration)
			outState.putInt("m_MediaEndTime", m_MediaEndTime);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.d("AudioTrimActivity.onResume");
		// Shows the save dialog that executionCompleted could not show, then clears the flag so it
		// appears once.
		if (m_ActivityPreferences.getBoolean("FailedToShowDialog", false))
		{
			showDialog(DIALOG_RINGTONE_SAVE);
			m_ActivityPreferences.edit().putBoolean("FailedToShowDialog", false).commit();
		}

		m_MediaController.initialize();

		if (m_bFirstStart)
		{
			m_MediaController.startPlaying(0);
			m_bFirstStart = false;
		}

		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		Log.d("MainActivity::onDestroy");
		m_MediaController.finalizePlayer();
		super.onDestroy();
	}

	@Override
	public void executionFailed(IAction action)
	{
		if (!action.isPlayerAction() && m_ProgressDialog != null && m_ProgressDialog.isShowing())
		{
			m_ProgressDialog.dismiss();
		}
	}

	@Override
	public void executionStarted(IAction action)
	{

	}

	@Override
	public void executionCompleted(IAction action)
	{
		// Player actions are only logged; any other completed action is handled here as the trim
		// result.
		if (action.isPlayerAction())
		{
			Log.d("Player action...");
		}
		else
		{
			Log.d("MainActivity::executionCompleted - called with a non-player action");

			if (m_ProgressDialog != null && m_ProgressDialog.isShowing())
			{
				m_ProgressDialog.dismiss();
			}

			TempFileManager.getInstance().deleteFiles();			
			try
			{
				// If showing the dialog throws, the flag in preferences lets onResume show it
				// later, and the process count is not incremented.
				showDialog(DIALOG_RINGTONE_SAVE);
				AppRater.incrementFileProcessCount(this);
			}
			catch (Exception e)
			{
				m_ActivityPreferences.edit().putBoolean("FailedToShowDialog", true).commit();
				e.printStackTrace();
			}

		}
	}

	@Override
	public void executionCanceled(IAction action)
	{

	}

	private void arrangeScrollButtonStates()
	{
		if (m_SeekBar.canScrollLeft())
		{
			m_ScrollLeftBtn.setEnabled(true);
		}
		else
		{
			m_ScrollLeftBtn.setEnabled(false);
		}

		if (m_SeekBar.canScrollRight())
		{
			m_ScrollRightBtn.setEnabled(true);
		}
		else
		{
			m_ScrollRightBtn.setEnabled(false);
		}

	}

	private void arrangeZoomButtonStates()
	{
		if (m_SeekBar.canZoomDown())
		{
			m_ZoomDownBtn.setEnabled(true);
		}
		else
		{
			m_ZoomDownBtn.setEnabled(false);
		}

	}

	@Override
	public void stateChanged(PlayerStateEnum state)
	{

		if (state == PlayerStateEnum.PLAYER_STATE_PLAYING)
		{
			m_PausePlayBtn.setImageResource(R.drawable.btn_pause);
		}
		else
		{
			m_PausePlayBtn.setImageResource(R.drawable.btn_play);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Log.d("onCreateDialog, id: " + id);
		Dialog dialog = null;
		switch (id)
		{
		case DIALOG_RINGTONE_SAVE:
		{
			// Created once and reused; onPrepareDialog refreshes its contents each time it is
			// shown.
			if (m_RingtoneSaveDialog == null)
			{
				m_RingtoneSaveDialog = new RingtoneSaveDialog(this);
				m_RingtoneSaveDialog.setCancelable(true);
			}
			dialog = m_RingtoneSaveDialog;

		}
		break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		Log.d("onPrepareDialog, id: " + id);
		switch (id)
		{
		case DIALOG_RINGTONE_SAVE:
		{
			RingtoneSaveDialog rdlg = (RingtoneSaveDialog) dialog;
			rdlg.setFilePath(m_TrimOutAction.getOutputFile());
			rdlg.setDisplayName(FileProcessManager.getInstance().getOriginalDisplayName());
			// Length of the trimmed range; for example, 45000 to 75000 gives 30000 ms.
			rdlg.setFileDuration(m_MediaEndTime - m_MediaStartTime);
			rdlg.setOriginalMediaId(m_MediaId);
		}
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean reportProgress(double fractionComplete)
	{
		// Ignores the fraction and always returns true.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getSupportMenuInflater().inflate(R.menu.audio_trim_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.option_about:

			Utility.onAbout(this);
			return super.onOptionsItemSelected(item);

		// The trim item starts the trim; like the about item, it still returns the superclass
		// result.
		case R.id.option_trim_video:			
			trimAudioFile();
			return super.onOptionsItemSelected(item);
			

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void trimAudioFile()
	{
		if (!m_bEdittingEnabled)
		{

			Toast.makeText(this, "Sorry, editting this format is currently not supported!", Toast.LENGTH_SHORT).show();
		}

		else
		{
			// Preview is paused before the trim is scheduled.
			m_MediaController.pausePlaying();
			FFMPEGCommandGenerator.getInstance().generateTrimOutCommand(m_MediaStartTime, m_MediaEndTime,
					FileProcessManager.getInstance().getCurrentFilePath());

			String inputFile = FileProcessManager.getInstance().getCurrentFilePath();
			m_TrimOutAction.setInputFile(inputFile);
			// The generator derives the output name from the input path; onPrepareDialog later
			// reads it back from the action.
			m_TrimOutAction.setOutputFile(m_OutputFileNameGenerator.getOutputFileName(inputFile, null));
			m_TrimOutAction.setSoundFile(m_SoundFile);
			m_TrimOutAction.setStartTime(m_MediaStartTime);
			m_TrimOutAction.setEndTime(m_MediaEndTime);

			ActionExecutor.getInstance().scheduleAction(m_TrimOutAction);
			// Shows an indeterminate, non-cancelable progress dialog, which executionCompleted or
			// executionFailed dismisses when the action finishes.
			m_ProgressDialog = ProgressDialog.show(this, "", "Trimming..", true, false);
		}
	}
	
	
	/**
	 * Splits ms into the three start fields. For example, 125430 gives 125 s, 2 min, 430 ms;
	 * seconds become 125 - 120 = 5, shown as 02, 05, 430.
	 */
	private void updateStartTime(int startTime)
	{
		int timeSec = startTime/1000;
		int timeMin = timeSec / 60;
		int timeMillis = startTime % 1000;
		timeSec -= timeMin * 60;
		m_StartTimeMinEdit.setText(String.format("%02d", timeMin));
		m_StartTimeSecEdit.setText(String.format("%02d", timeSec));
		m_StartTimeMillisEdit.setText(String.format("%03d", timeMillis));
		
	}
	
	/**
	 * Same split as updateStartTime, written to the end fields.
	 */
	private void updateEndTime(int endTime)
	{
		int timeSec = endTime/1000;
		int timeMin = timeSec / 60;
		int timeMillis = endTime % 1000;
		timeSec -= timeMin * 60;
		m_EndTimeMinEdit.setText(String.format("%02d", timeMin));
		m_EndTimeSecEdit.setText(String.format("%02d", timeSec));
		m_EndTimeMillisEdit.setText(String.format("%03d", timeMillis));
	}
	
	/**
	 * Normalizes all six fields and rebuilds both times in ms. A rejected entry restores the
	 * fields from the stored range and returns false. An accepted one is stored, moves both
	 * handles and restarts the preview, returning true.
	 */
	private boolean updateEndPointsFromUserInput(boolean bStartChanged)
	{
		boolean bAccepted = false;
		adjustNumberSecondFormat(m_StartTimeMinEdit);
		adjustNumberSecondFormat(m_StartTimeSecEdit);
		adjustNumberMillisFormat(m_StartTimeMillisEdit);
		adjustNumberSecondFormat(m_EndTimeMinEdit);
		adjustNumberSecondFormat(m_EndTimeSecEdit);
		adjustNumberMillisFormat(m_EndTimeMillisEdit);
		
		
		// The adjust calls above leave every field parseable, since empty or unparsable text is
		// replaced by zeros.
		int timeStartMin = Integer.parseInt(m_StartTimeMinEdit.getText().toString());
		int timeStartSec = Integer.parseInt(m_StartTimeSecEdit.getText().toString());
		int timeStartMillis = Integer.parseInt(m_StartTimeMillisEdit.getText().toString());
		
		int timeEndMin = Integer.parseInt(m_EndTimeMinEdit.getText().toString());
		int timeEndSec = Integer.parseInt(m_EndTimeSecEdit.getText().toString());
		int timeEndMillis = Integer.parseInt(m_EndTimeMillisEdit.getText().toString());
		
		
		// For example, 01:05.250 gives (60 + 5) * 1000 + 250 = 65250 ms.
		int startTime = ((timeStartMin*60)+timeStartSec)*1000 + timeStartMillis;
		int endTime = (((timeEndMin*60)+timeEndSec)*1000 + timeEndMillis);
		
		
		// Rejects seconds of 60 or more, millis of 1000 or more, an end past the file, or a start
		// not before the end. Minutes are limited only through the end check.
		if (timeStartSec >= 60 || timeEndSec >= 60 || timeStartMillis >= 1000 || timeEndMillis >= 1000 || startTime < 0 || endTime>m_MediaFileDuration
				|| startTime>=endTime)
		{		
			Toast.makeText(this, "Invalid entry!", Toast.LENGTH_SHORT).show();
			updateStartTime(m_MediaStartTime);
			updateEndTime(m_MediaEndTime);	
		}
		else
		{
			m_MediaStartTime = startTime;
			m_MediaEndTime = endTime;
			m_SeekBar.setNormalizedMinPos((float) m_MediaStartTime / m_SeekbarTimeUnit);
			m_SeekBar.setNormalizedMaxPos((float) m_MediaEndTime / m_SeekbarTimeUnit);
			m_SeekBar.invalidate();
			// A start edit replays from 0 with the new start; an end edit previews two seconds
			// before the new end, as the seek bar handler does.
			if (bStartChanged)
			{
				m_MediaController.setVideoStartTime(m_MediaStartTime);
				m_MediaController.startPlaying(0);
			}
			else
			{
				m_MediaController.setVideoEndTime(m_MediaEndTime);
				int startPoint = m_MediaEndTime - 2000;
				if (startPoint < m_MediaStartTime)
					startPoint = 0;
				m_MediaController.startPlaying(startPoint);
			}
			
			bAccepted = true;
		}
		
		return bAccepted;
	}
	
	/**
	 * Leaves the field parseable with at least two characters. Empty or unparsable text becomes
	 * 00, and a single digit is zero-padded, so 7 becomes 07; longer text is left as typed.
	 */
	private void adjustNumberSecondFormat(EditText e)
	{
		int val = 0;
		if (e.getText().toString().isEmpty())
		{
			e.setText("00");
		}
		else
		{
			try
			{
				val = Integer.parseInt(e.getText().toString());
			}
			catch(Throwable t)
			{
				e.setText("00");
			}
		}
		
		if (e.getText().toString().length() == 1)
		{
			e.setText(String.format("%02d", val));
		}
	}
	
	/**
	 * Millisecond variant: empty or unparsable text becomes 000, and anything shorter than three
	 * characters is padded, so 5 becomes 005 and 45 becomes 045.
	 */
	private void adjustNumberMillisFormat(EditText e)
	{
		int val = 0;
		if (e.getText().toString().isEmpty())
		{
			e.setText("000");
		}
		else
		{
			try
			{
				val = Integer.parseInt(e.getText().toString());
			}
			catch(Throwable t)
			{
				e.setText("000");
			}
		}
		
		if (e.getText().toString().length() < 3)
		{
			e.setText(String.format("%03d", val));
		}
	}
	
	

}
