/*
 * Drives one MediaPlayer by queuing player actions on the ActionExecutor singleton and reporting
 * progress. Every action built in the constructor works on the same PlayerData, so the state that
 * startPlaying, resumePlaying and the other calls test is the state those actions change when they
 * run. While it is registered as timeout listener, the executor calls sleepPeriodTimeout, which
 * pauses at the configured end time and posts percent progress through a Handler. The file path
 * and the start and end times are read by initialization and the percent math, so they must be set
 * before startPlaying.
 */
package com.melrofen.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.melrofen.action.ActionExecutor;
import com.melrofen.action.IAction;
import com.melrofen.action.IActionExecutionEventListener;
import com.melrofen.action.ITimeoutEventListener;
import com.melrofen.util.Log;

public class MediaPlayerStateMachine implements IActionExecutionEventListener, ITimeoutEventListener, IMediaController {
	
	/**
	 * Shared by reference with every action built below, which read and change its state when the
	 * executor runs them.
	 */
	private PlayerData           m_Data          		 = null;
	private PlayerActionInitialize m_ActionInitialize    = null;
	private PlayerActionStart 	 m_ActionStart  		 = null;
	private PlayerActionPause    m_ActionPause  		 = null;
	private PlayerActionStop  	 m_ActionStop   		 = null;
	private PlayerActionSeek     m_ActionSeek   		 = null;
	private PlayerActionFinalize m_ActionFinalize		 = null;
	private Handler              m_ProgressEventHandler  = null;
	private IPlayerProgressListener m_PlayerProgressListener = null;
	
	/**
	 * Last percent computed, so a poll that sees the same whole percent posts nothing.
	 */
	private int                  m_PreviousMediaPosition = 0;
	/**
	 * Set when the end time or the natural end is reached, so resumePlaying restarts from the
	 * start time instead of resuming; startPlaying clears it.
	 */
	private boolean              m_bIsCompleted			 = false;
	
	protected MediaPlayerStateMachine() {
	}
	
	public MediaPlayerStateMachine( int screenWidth) {
		m_Data = new PlayerData();
		m_Data.m_ScreenWidth = screenWidth;
		m_Data.m_MediaPlayer = new MediaPlayer();
		
		m_ActionInitialize       = new PlayerActionInitialize( m_Data );
		m_ActionStart  		     = new PlayerActionStart( m_Data );
		m_ActionPause  		     = new PlayerActionPause( m_Data );
		m_ActionStop   		 	 = new PlayerActionStop(m_Data );
		m_ActionSeek   		 	 = new PlayerActionSeek( m_Data );
		m_ActionFinalize		 = new PlayerActionFinalize( m_Data );
		
		// Natural end of the file. The completion goes out as at the end time, then reset() clears
		// the queued player actions and sets the state to IDLE, so the COMPLETED state set just
		// before it does not last.
		m_Data.m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d("onCompletion");
				m_Data.m_State = PlayerStateEnum.PLAYER_STATE_COMPLETED;
				m_bIsCompleted = true;
				// arg1 is the percent and arg2 the completion flag; the handler below turns an
				// arg2 of 1 into onComplete.
				Message msg = Message.obtain(m_ProgressEventHandler);
				msg.arg1 = 100;
				msg.arg2 = 1;
				msg.sendToTarget();
				if ( m_Data.m_StateChangeListener != null )
					m_Data.m_StateChangeListener.stateChanged(PlayerStateEnum.PLAYER_STATE_COMPLETED);
				reset();
			}
		});
		
		// Built with no Looper, so it is tied to the thread that constructs this object, and
		// listener calls run there rather than on the thread that polls or completes.
		m_ProgressEventHandler  = new Handler() {
			@Override
			public void handleMessage(Message msg) 
			{
				int progress   	= msg.arg1;
				int isCompleted = msg.arg2;
				if ( m_PlayerProgressListener != null )
				{
					if ( isCompleted == 0 )
					{
						m_PlayerProgressListener.onProgressChange(progress);
					}
					else
					{
						m_PlayerProgressListener.onComplete(progress);
					}
				}			
			}
		};
	}
	
	public void registerPlayerProgressListener(IPlayerProgressListener listener)
	{
		m_PlayerProgressListener = listener;
	}

	public void initialize()
	{
		Log.d("initialize");
		this.reset();
		ActionExecutor.getInstance().scheduleAction(m_ActionInitialize);
	}
	
	public void finalizePlayer()
	{
		Log.d("finalize");
		// A stop is queued ahead of finalize only while playing. Polling ends, as the player is
		// released.
		if ( m_Data.m_State == PlayerStateEnum.PLAYER_STATE_PLAYING )
		{
			ActionExecutor.getInstance().scheduleAction(m_ActionStop);
		}
		ActionExecutor.getInstance().unregisterTimeoutEventListener(this, false);
		ActionExecutor.getInstance().scheduleAction(m_ActionFinalize);
	}
	
	public void startPlaying(int videoSeekPoint)
	{
		Log.d("MediaPlyerStateMachine.startPlaying at time " + videoSeekPoint + " Video Start Time: " + m_Data.m_VideoStartTime);
		// Zero means play from the clip start. With a start time of 5000 the seek point becomes
		// 5000; a start time of 0 leaves it at 0, and no seek is queued below.
		if ( videoSeekPoint == 0)
		{
			m_Data.m_VideoSeekPoint = m_Data.m_VideoStartTime;			
		}
		else
		{
			m_Data.m_VideoSeekPoint = videoSeekPoint;
		}

		// initialize player if playing started for the first time
		if ( m_Data.m_State == PlayerStateEnum.PLAYER_STATE_PLAYING ) {
			// Pausing first means a replay from a new point while playing runs as pause, seek,
			// start.
			ActionExecutor.getInstance().scheduleAction(m_ActionPause);
		}
		else if ( m_Data.m_State == PlayerStateEnum.PLAYER_STATE_IDLE ) {
			initialize();
		}
		else if ( m_Data.m_State == PlayerStateEnum.PLAYER_STATE_COMPLETED) {
			reset();
			initialize();
		}
			
		// After initialize the state is IDLE, or INITIALIZED once the queued load has run; in
		// either case seek is queued only for a nonzero point, then start.
		if ( m_Data.m_State == PlayerStateEnum.PLAYER_STATE_IDLE 
			 || m_Data.m_State == PlayerStateEnum.PLAYER_STATE_INITIALIZED ) {
			if ( m_Data.m_VideoSeekPoint != 0) {
				ActionExecutor.getInstance().scheduleAction(m_ActionSeek);	
			}
			ActionExecutor.getInstance().scheduleAction(m_ActionStart);				
		}
		else {
			// Paused, stopped, seeking and other states always get a seek, so playback continues
			// from the requested point rather than from where it halted.
			ActionExecutor.getInstance().scheduleAction(m_ActionSeek);
			ActionExecutor.getInstance().scheduleAction(m_ActionStart);
		}
		// Starts the periodic sleepPeriodTimeout polls that drive progress and the end-time check.
		ActionExecutor.getInstance().registerTimeoutEventListener(this, false);
		m_bIsCompleted = false;
	}
		
	public void seekTo(int pos)
	{
		m_Data.m_VideoSeekPoint = pos;
		ActionExecutor.getInstance().scheduleAction(m_ActionSeek);
	}
	
	public boolean isPlaying() {
		return m_Data.m_MediaPlayer.isPlaying();
	}
	
	public void resumePlaying()
	{
		Log.d("resumePlaying");
		// Completion at the end time or the natural end makes resume a full restart through
		// startPlaying(0).
		if ( m_bIsCompleted )
		{
			// replay player from scratch if already completed
			startPlaying(0);
		}
		else
		{
			ActionExecutor.getInstance().scheduleAction(m_ActionStart);
		}		
		ActionExecutor.getInstance().registerTimeoutEventListener(this, false);
	}
	
	public void pausePlaying()
	{
		Log.d("pausePlaying");
		ActionExecutor.getInstance().scheduleAction(m_ActionPause);
		ActionExecutor.getInstance().unregisterTimeoutEventListener(this, false);
	}
	
	public void stopPlaying()
	{
		Log.d("MediaPlayerStateMachine.stopPlaying");
		ActionExecutor.getInstance().scheduleAction(m_ActionStop);
		ActionExecutor.getInstance().unregisterTimeoutEventListener(this, false);
	}
	
	public void reset() {
		Log.d("MediaPlayerStateMachine.reset");
		ActionExecutor.getInstance().cleanUpPlayerActions();
		m_Data.m_State = PlayerStateEnum.PLAYER_STATE_IDLE;
		ActionExecutor.getInstance().unregisterTimeoutEventListener(this, false);
	}


	public void setVideoStartTime(int videoStartTime) {
		Log.d(String.format("setVideoStartTime : %d", videoStartTime));
		m_Data.m_VideoStartTime = videoStartTime;
	}

	public long getVideoStartTime() {
		return m_Data.m_VideoStartTime;
	}
	
	public void setVideoEndTime(int videoEndTime) {
		Log.d("MediaPlayerStateMachine.setVideoEndTime: " + videoEndTime);
		m_Data.m_VideoEndTime = videoEndTime;
	}

	public long getVideoEndTime() {
		return m_Data.m_VideoEndTime;
	}
	
	public void setFilePath(String videoPath) {
		m_Data.m_FilePath = videoPath;
	}

	public String getFilePath() {
		return m_Data.m_FilePath;
	}

	public int getVideoWidth() {
		return m_Data.m_VideoWidth;
	}

	public int getVideoHeight() {
		return m_Data.m_VideoHeight;
	}

	@Override
	public void executionFailed(IAction action) {
		Log.w("MediaPlayerStateMachine.executionFailed - " + action.getActionType());
		
	}

	@Override
	public void executionStarted(IAction action) {
		
	}

	@Override
	public void executionCompleted(IAction action) {
		Log.d("MediaPlayerStateMachine.executionCompleted - "  + action.getActionType());
		
	}

	@Override
	public void executionCanceled(IAction action) {
		
	}

	@Override
	public void sleepPeriodTimeout() {
		// Runs on each executor period while registered. It does nothing unless the MediaPlayer
		// itself reports playing.
		if ( m_Data.m_MediaPlayer.isPlaying()) 
		{
			try {
				// Clips playback to the configured end time. Once the position passes it, the
				// pause is queued and the flag set, so a post below in this same call carries arg2
				// of 1 and reaches onComplete.
				if (  m_Data.m_State == PlayerStateEnum.PLAYER_STATE_PLAYING
						&& m_Data.m_MediaPlayer.getCurrentPosition() >= m_Data.m_VideoEndTime )
				{
					Log.d(String.format("End of video reached. Current pos: %d Video End: %d", m_Data.m_MediaPlayer.getCurrentPosition(), m_Data.m_VideoEndTime));
					pausePlaying();
					m_bIsCompleted = true;
				}		
				int pos = getMediaPercentPosition();		
				// Posts only whole-percent changes made in PLAYING. A 60-second window moves one
				// percent every 0.6 seconds, so most polls send nothing.
				if ( (m_PreviousMediaPosition != pos) && ( m_Data.m_State == PlayerStateEnum.PLAYER_STATE_PLAYING) )
				{
					Message msg = Message.obtain(m_ProgressEventHandler);
					msg.arg1 = pos;
					msg.arg2 = m_bIsCompleted ? 1 : 0;
					msg.sendToTarget();
				}
				m_PreviousMediaPosition = pos;
			}
			catch( IllegalStateException exc ) {
				// getCurrentPosition throws this if the player leaves a valid state between the
				// checks; that poll is then skipped.
				exc.printStackTrace();
				Log.e("MediaPlayer.sleepPeriodTimeout invalid state: " + m_Data.m_State);
			}
		}
	}

	private int getMediaPercentPosition() {
		// Percent of the start-to-end window: start 10000, end 20000 and position 15000 give 50,
		// while position 9000 gives -10, clamped to 0. If start equals end, the double division
		// yields infinity or NaN, which the cast and clamps turn into 0 or 100.
		int pos = (int)(((double)(m_Data.m_MediaPlayer.getCurrentPosition() - m_Data.m_VideoStartTime) / ( (double)m_Data.m_VideoEndTime - m_Data.m_VideoStartTime ) ) * 100);			
		if ( pos < 0 ) 
			pos = 0;
		if ( pos > 100 ) 
			pos = 100;
		return pos;
	}

	@Override
	public boolean isPaused() {
		return m_Data.m_State == PlayerStateEnum.PLAYER_STATE_PAUSED;
	}

	public void registerPlayerStateChangeListener(IPlayerStateChangeListener listener) {
		m_Data.m_StateChangeListener = listener;
	}

	@Override
	public boolean requiresInitialization() {
		// True in the states from which the shared player has to be loaded again before it can
		// start.
		return m_Data.m_State == PlayerStateEnum.PLAYER_STATE_ERROR
		|| m_Data.m_State == PlayerStateEnum.PLAYER_STATE_COMPLETED
		|| m_Data.m_State == PlayerStateEnum.PLAYER_STATE_IDLE
		|| m_Data.m_State == PlayerStateEnum.PLAYER_STATE_STOPPED;
	}
}
