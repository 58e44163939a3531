/*
 * Plays one video ad full-screen, in a black aspect-ratio container with a caption, a centered
 * play/pause bar and a loading spinner. The ad and its host view must be set through setAds before
 * launch. onCreate builds the views and picks a source: a cached file, a download first, or a
 * stream through loadBannerVideo. surfaceCreated then attaches the display and prepares the
 * player, and onPrepared fits the surface and starts playback. State flags are shared with
 * VideoProgressTracker and TrackingEventTask, which run on their own threads. How the ad can be
 * closed depends on the ad's skippable and autoclose flags, through the static close button and
 * listener on EvsalinView.
 */
package com.evsalin.sdk.lib.and;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

public class EvsalinVideoActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
		MediaControl, AdCallbacks {

	private static String logTag = "EvsalinVideoView";
	/**
	 * Static, so every instance sees the view and ad last passed to setAds. onCreate reads
	 * currentAd at once; if it is null, the exception is caught and only an error is logged.
	 */
	static EvsalinView currentView;
	StreamingMediaPlayer videoPlayer;
	boolean isStarted = false;
	boolean resumeOnShow = false;
	boolean hasError = false;
	boolean isReady = false;
	/**
	 * Set true only in onPrepared, so a completion that comes before preparation sends no
	 * "complete" event.
	 */
	boolean notifyOnComplete = false;
	/**
	 * Set by onCompletion and vEvsalinCleanup. For a non-skippable ad, onBackPressed closes the
	 * view only once this is true.
	 */
	boolean completed = false;
	// Set by VideoProgressTracker once it has sent the event.
	boolean impressionSent = false;
	boolean firstQuartileSent = false;
	boolean midpointSent = false;
	boolean thirdQuartileSent = false;
	double playbackPosition =0;
	SurfaceView surfaceView;
	
	private Context context;
	private RelativeLayout.LayoutParams containerLayoutParams,surfaceLayoutParams,captionLayoutParams,controlLayoutParams;
	private ProgressBar progressBar;
	private TextView captionView=null;
	private String clickHint = "Click on video to know more";
	
	private	 int defaultHeight=480;
	FrameLayout rootLayout=null;
	private	int defaultWidth = 320;
    static EvsalinAd currentAd;
    private AspectRatioLayout container = null;
    
    // controls
    ImageView playPauseButton=null;
    RelativeLayout controlBar=null;
    
    
    /**
     * Last size reported by onVideoSizeChanged. Zero means no size has been reported yet.
     */
    int videoWidth = 0;
    int videoHeight = 0;

	/**
	 * Rounds to the nearest pixel. For example, 10dp at density 2.0 gives 20px, and 4dp at density
	 * 1.5 gives 6px.
	 */
	private int dpToPx(float dp) {
	    float screenPixelDensity = getResources().getDisplayMetrics().density;
	    return Math.round(dp * screenPixelDensity);
	}
	
	public static void setAds(EvsalinView view,EvsalinAd ad) {
		currentView=view;
		currentAd = ad;
	}
	
	/**
	 * Starts a new thread for every event. An exception while starting it is swallowed, so an
	 * event that fails to send is lost without any log.
	 */
	private void sendTrackingEvent(String whichEvent) {
		try{
			new Thread(new TrackingEventTask(this,whichEvent)).start();
		}catch (Exception e) {
		}
	}

	/**
	 * Static entry point so that helper classes in the package can fire events through a given
	 * activity.
	 */
	static void trackEvent(EvsalinVideoActivity activity, String whichEvent) {
		activity.sendTrackingEvent(whichEvent);
	}
	
	/**
	 * Before createControls runs, both views are null. The resulting exception is caught and
	 * logged, and nothing is shown.
	 */
	private void setControlsVisible(boolean visible){
		try {
			if(visible){
				controlBar.setVisibility(View.VISIBLE);
				playPauseButton.setVisibility(View.VISIBLE);
			}else{
				controlBar.setVisibility(View.GONE);
				playPauseButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	}
	
	/**
	 * Touches the view tree, so it must run on the UI thread. A second call throws, because the
	 * container already has a parent; that exception is caught and logged.
	 */
	final void attachContainer() {
		try {
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rootLayout.addView(container, flp);
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	}
	

	private void tryShowOverlay() {
		try {
			showOverlay();
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	}

	/**
	 * The close button attaches to the root frame, above the video container. A
	 * CloseCommandListener is added only when no listener exists.
	 */
	private void showOverlay() {
		// With no close button set, nothing is shown and the listener is left alone.
		if (EvsalinView.closeButton != null) {
			EvsalinView.closeButton.attachTo(rootLayout, null);
			if (EvsalinView.closeListener == null) {
				EvsalinView.closeListener = new CloseCommandListener(this);
			}
		}
	}
	/**
	 * A cached file is opened and its descriptor handed to the player; the stream is closed in
	 * finally whatever setDataSource does. Otherwise the URL is streamed, and it is downloaded in
	 * the background when cacheWhileStreaming is set. Views are added in order surface, caption,
	 * controls, spinner, and later children draw on top. Any exception stops the rest of the
	 * setup, so the container is not attached.
	 */
	private void loadBannerVideo(){
		try {
			File videoFile = VideoCache.getInstance(context).getVideoFile(
					currentAd.getBannerUrl());
			if (videoFile.exists()) {
				FileInputStream fis =  new FileInputStream(videoFile);
				try {
					videoPlayer.setDataSource(fis.getFD()); // --- this is the Video path
				} finally {
					fis.close();
				}
			} else {
				videoPlayer.setDataSource(currentAd.getBannerUrl()); // --- this is the Video path
				if (currentAd.cacheWhileStreaming) {
					videoPlayer.downloadIfEnabled(currentAd.getBannerUrl(),
							videoFile, currentAd.cacheWhileStreaming);
				}
			}
			videoPlayer.setOnPreparedListener(this);
			videoPlayer.setOnCompletionListener(this);
			videoPlayer.setOnVideoSizeChangedListener(this);
			progressBar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleSmall);
			progressBar.setLayoutParams(controlLayoutParams);
			progressBar.setVisibility(View.VISIBLE);
			container.addView(surfaceView);
			container.addView(captionView);
			createControls();
			container.addView(progressBar);
			// Attachment is posted to the UI thread, unlike the direct call in loadVideo.
			runOnUiThread(new AttachContainerTask(this));
			startUpdateThread();
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
			EvsalinUtil.logMessage(logTag, Log.ERROR, "Create, error:" + e.toString());
		}
	}

	private void startUpdateThread(){
		try {
			// The tracker runs on its own thread and sets the quartile and impression flags on
			// this activity.
			new Thread(new VideoProgressTracker(this)).start();
		} catch (Exception e) {}
	}
	
	@SuppressLint("NewApi")
	private void createControls(){
		
		playPauseButton = new ImageView(this);
		playPauseButton.setOnClickListener(new ControlToggleListener(this));
		
		playPauseButton.setImageResource(android.R.drawable.ic_media_pause);

		controlBar = new RelativeLayout(context);
		controlBar.setPadding(dpToPx(10),dpToPx(10),dpToPx(10),dpToPx(10));
		// ARGB colour: an alpha of 0x9c (156 of 255) gives about 61% opaque black.
		controlBar.setBackgroundColor(Color.parseColor("#9c000000"));
		
	    RelativeLayout.LayoutParams cbLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	    		LayoutParams.WRAP_CONTENT);
	    // RelativeLayout.TRUE is the same value the one-argument addRule sets.
	    cbLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	    cbLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    
	    controlBar.setLayoutParams(cbLayoutParams);
	    controlBar.addView(playPauseButton);
	    playPauseButton.setVisibility(View.GONE);
	    
	    controlBar.setVisibility(View.GONE);
		container.addView(controlBar);
	    
	}
	
	/**
	 * Pausing shows the controls and playing hides them, so the bar is visible only while paused.
	 * This goes straight to the player, so no pause or resume event is sent, unlike pause() and
	 * start().
	 */
	final void togglePlayPause(){
		try {
			if(videoPlayer!=null){
				if(videoPlayer.isPlaying()){
					videoPlayer.pause();
					setControlsVisible(true);
				}else{
					videoPlayer.start();
					setControlsVisible(false);
				}
				updatePlayButton();				
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	}

	/**
	 * Math.round returns a long, which is divided by 100.0. For example, 3.14159 becomes 314.159,
	 * rounds to 314, and gives 3.14.
	 */
	double roundTwoDecimals(double d) {
    	return Math.round(d * 100) / 100.0;
	}
	
	public void onAdSet() {
		
	}
	@Override
	public void seekTo(int ms) {
		videoPlayer.seekTo(ms);
	}
    
    
	/**
	 * The live branch repeats loadBannerVideo's setup with a direct URL and no cache. It calls
	 * attachContainer directly, so the caller must already be on the UI thread.
	 */
	public void loadVideo(boolean isLiveVideo, String dataSource) {
		try {
			if(isLiveVideo){
				videoPlayer.setDataSource(dataSource);
				videoPlayer.setOnPreparedListener(this);
				videoPlayer.setOnCompletionListener(this);
				videoPlayer.setOnVideoSizeChangedListener(this);
				progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
				progressBar.setLayoutParams(controlLayoutParams); 
				progressBar.setVisibility(View.VISIBLE);
				container.addView(surfaceView);
				container.addView(captionView);
				createControls();
				container.addView(progressBar);		
				attachContainer();
				startUpdateThread();

			}else{
				loadBannerVideo();
            }

		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	}
	

	/**
	 * A "resume" event is sent only after an earlier pause() has set resumeOnShow.
	 */
	@Override
	public void start() {
		if (videoPlayer != null) {
			videoPlayer.start();
		}
		if(resumeOnShow){
			sendTrackingEvent("resume");
		}
	}

	@Override
	public void pause() {
		if (videoPlayer != null) {
			videoPlayer.pause();
		}
		resumeOnShow = true;
		sendTrackingEvent("pause");
	}

	/**
	 * This and the next two getters return 0 or false when the player is null or throws.
	 */
	@Override
	public int getDuration() {
		try{
			return videoPlayer.getDuration();			
		}catch (Exception e) {}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		try{
			return videoPlayer.getCurrentPosition();			
		}catch (Exception e) {}
		return 0;
	}

	@Override
	public boolean isPlaying() {
		try{
			return videoPlayer.isPlaying();			
		}catch (Exception e) {}
		return false;
	}

	@Override
	public boolean showinterstitial() {
		return false;
	}

	@Override
	public void hide() {
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Fixed answers: pausing and seeking backward are reported as supported, but seeking forward
	 * is not.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public boolean isFullscreen() {
		return false;
	}

	/**
	 * The icon shows pause while playing and play while paused.
	 */
	public void updatePlayButton(){
		try {
			if(videoPlayer.isPlaying()){
				playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
			}else{
				playPauseButton.setImageResource(android.R.drawable.ic_media_play);
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}

	}
	@Override
	public void onAdmBackPressed() {

	}

	@Override
	public void onAdmCreate() {
	}

	@Override
	public void onAdmDestroy() {
		vEvsalinCleanup();
		
	}

	/**
	 * Pauses only a playing player and shows the controls. Unlike pause(), it sends no tracking
	 * event and does not set resumeOnShow.
	 */
	@Override
	public void onAdmPause() {
		try {
			if (videoPlayer != null && videoPlayer.isPlaying()) {
				videoPlayer.pause();
				setControlsVisible(true);
				updatePlayButton();
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	}

	@Override
	public void onAdmResume() {
		if (videoPlayer != null) {
		}
	}

	@Override
	public void onAdmStart() {
	
	}

	@Override
	public void onAdmStop() {

	}

	/**
	 * super.onBackPressed is never called, so the back key closes only through currentView. With
	 * no ad, or a skippable ad, it closes at once; otherwise it closes only after completion or
	 * cleanup.
	 */
	@Override
	public void onBackPressed() {
		try {
			if(currentAd==null || currentAd.isVideo_skippable()){
				if ( currentView != null ) {
					currentView.vCloseView();
					rootLayout=null;
				}
			}else{
				if(completed){
					if ( currentView != null) {
						currentView.vCloseView();
						rootLayout=null;
					}
				}
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	
	}

	/**
	 * For a non-skippable ad without autoclose, the close button appears only now. For a
	 * non-skippable ad with autoclose, a CloseAckListener is installed only if no listener exists.
	 */
	@Override
	public void onCompletion(MediaPlayer mePlayer) {
		
		try {
			if(currentAd!=null && !currentAd.isVideo_skippable() && !currentAd.isVideo_autoclose()){
				tryShowOverlay();
			}else if(currentAd!=null && !currentAd.isVideo_skippable() && currentAd.isVideo_autoclose() && (EvsalinView.closeListener==null)){
				EvsalinView.closeListener = new CloseAckListener(this);
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
		
		try {
			EvsalinUtil.logMessage(logTag, Log.INFO, "onCompletion");
			// This also runs after player errors, since onError returns false.
			completed = true;
			if (notifyOnComplete) {
				sendTrackingEvent("complete");
			}

			updatePlayButton();
			setControlsVisible(true);
			//this is the case where ad is closed as soon as video completes
			if(currentAd.isVideo_autoclose()){
				currentView.vCloseView();
			}
			
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why the root frame is
		// created and set afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		rootLayout = new FrameLayout(this);
		FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLp);
		setContentView(rootLayout);
		
		context = getApplicationContext();
		resumeOnShow = false;
		isReady = false;
		notifyOnComplete = false;
		containerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		surfaceLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container = new AspectRatioLayout(this,context);
		container.setBackgroundColor(Color.BLACK);
		container.setLayoutParams(containerLayoutParams);
		surfaceLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		controlLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    controlLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    controlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		captionView = new TextView(context);
		captionView.setGravity(Gravity.CENTER_HORIZONTAL);
		captionView.setPadding(0, dpToPx(4), 0, dpToPx(4));
		captionView.setBackgroundColor(Color.parseColor("#9c000000"));
		captionView.setTextColor(Color.parseColor("#F7FE2E"));
		captionView.setText(clickHint);
		captionView.setVisibility(View.INVISIBLE);
		// The one-argument setTextSize uses scaled pixels, so this is 9sp.
		captionView.setTextSize(9);
		// Replaces any listener left from an earlier ad. As a result, showOverlay's null check
		// keeps this one.
		EvsalinView.closeListener = new CloseCommandListener(this);
		surfaceView = new SurfaceView(context);
		surfaceView.setOnClickListener(new VideoClickListener(this));
		surfaceView.setLayoutParams(surfaceLayoutParams);
		captionLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		captionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		captionLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		captionLayoutParams.setMargins(0, dpToPx(4), 0, 0);
		captionView.setLayoutParams(captionLayoutParams);
		container.setLayoutParams(containerLayoutParams);
		EvsalinUtil.logMessage(logTag, Log.DEBUG,"showVideo()");
		
		
		// surfaceCreated fires only after the view is attached and laid out, so the player created
		// below already exists by then.
		surfaceView.getHolder().addCallback(this);
		videoPlayer = new StreamingMediaPlayer(this.context, null, null, null,
				null, true);
		try {
			// With caching before play, a cached file plays at once. A missing file is downloaded
			// with this activity passed along, and no views are added on that branch.
			if (currentAd.cacheBeforePlay) {
				File videoFile = VideoCache.getInstance(context).getVideoFile(
						currentAd.getBannerUrl());
				if (videoFile != null && videoFile.exists()) {
					videoPlayer.setDataSource(videoFile
							.getAbsolutePath()); // ---Setting video
					videoPlayer.setOnPreparedListener(this);
					videoPlayer.setOnCompletionListener(this);
					videoPlayer.setOnVideoSizeChangedListener(this);
					progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
					progressBar.setLayoutParams(controlLayoutParams);
					progressBar.setVisibility(View.VISIBLE);
					container.addView(surfaceView);
					container.addView(captionView);
					createControls();
					container.addView(progressBar);
					runOnUiThread(new AttachContainerTask(this));		
					startUpdateThread();
				} else {
					videoPlayer.downloadVideo(this,currentAd.getBannerUrl(), videoFile);
				}
			} else {
				loadBannerVideo();
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(logTag, Log.ERROR,"Create, error:" + e.toString());
		}	
	}

	/**
	 * Returning false makes MediaPlayer call onCompletion after an error, so a failed video is
	 * treated as completed.
	 */
	@Override
	public boolean onError(MediaPlayer mePlayer, int whatError, int extra) {
		EvsalinUtil.logMessage(logTag, Log.ERROR, "onError");
		return false;
	}

	@Override
	protected void onPause() {
		onAdmPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		onAdmDestroy();
		super.onDestroy();
	}

  
	@Override
	public void onPrepared(MediaPlayer mePlayer) {
		EvsalinUtil.logMessage(logTag, Log.VERBOSE, "onPrepared");
		notifyOnComplete = true;
		// Hides the spinner. The next step shows the close button here only for skippable ads;
		// non-skippable ones get it in onCompletion.
		progressBar.setVisibility(View.GONE);
		
		try {
			if(currentAd!=null && currentAd.isVideo_skippable()){
				tryShowOverlay();
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
		
		try {
			int surfaceWidth = surfaceView.getWidth();
			int surfaceHeight = surfaceView.getHeight();
			float sourceWidth = videoPlayer.getVideoWidth();
			float sourceHeight = videoPlayer.getVideoHeight();
			float ratio = sourceWidth / sourceHeight;
			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			// Fits the video inside the surface while keeping its aspect ratio. For example, with
			// surface 1080x1920 and video 1280x720, 0.84 < 2.67, so the size is 1080 wide by
			// (int)(1080/1.78)=607 high. With surface 1920x1080 and video 640x480, 3.0 > 2.25, so
			// the size is (int)(1080*1.33)=1440 wide by 1080 high.
			if (surfaceWidth / sourceWidth > surfaceHeight / sourceHeight) {
				lp.width = (int) (surfaceHeight * ratio);
				lp.height = surfaceHeight;
			} else {
				lp.width = surfaceWidth;
				lp.height = (int) (surfaceWidth / ratio);
			}

			surfaceView.setLayoutParams(lp);
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
			
		try {
			videoPlayer.start();
			captionView.setVisibility(View.VISIBLE);
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
	}

	@Override
	protected void onResume() {
		onAdmResume();
		super.onResume();
	}


	@Override
	public void onVideoSizeChanged(MediaPlayer mePlayer, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		// The player reports 0 when the size is not known yet, and dividing by it would give a
		// non-finite ratio.
		if (videoWidth != 0 && videoHeight != 0) {
			if (surfaceView != null) {
				int surfaceWidth = surfaceView.getWidth();
				int surfaceHeight = surfaceView.getHeight();
				float ratio = videoWidth / (float) videoHeight;
				ViewGroup.LayoutParams lp =surfaceView.getLayoutParams();
				if (surfaceWidth / (float) videoWidth > surfaceHeight / (float) videoHeight) {
					lp.width = (int) (surfaceHeight * ratio);
					lp.height = surfaceHeight;
				} else {
					lp.width = surfaceWidth;
					lp.height = (int) (surfaceWidth / ratio);
				}
				surfaceView.setLayoutParams(lp);
			}

		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The display must be set before preparing. If either call fails, the error is
			// swallowed, onPrepared never arrives, and the spinner stays visible.
			videoPlayer.setDisplay(holder);
			videoPlayer.prepareAsync();
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	@Override
	public void vEvsalinCleanup() {
		try {
			// Marks the ad completed so that back press can close it. Setting the player to null
			// turns start, pause and onAdmPause into no-ops and makes the getters return their
			// defaults.
			completed = true;
			if (videoPlayer != null) {
				videoPlayer.pause();
				videoPlayer.stop();
				videoPlayer.release();
				videoPlayer = null;
			}
		} catch (Exception e) {EvsalinUtil.logMessage(null, Log.DEBUG, e);}
		
	}

}
