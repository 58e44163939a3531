/*
 * The constructor stacks a SurfaceView and an EvsalinVideoConView in this FrameLayout and creates
 * a StreamingMediaPlayer. Playback waits for the file, taken from the cache or downloaded and
 * reported through setDownloadstatus, and then for preparation, after which onPrepared starts the
 * player and a VideoViewProgressTracker thread. This view is the MediaControl the controls drive
 * and the AdCallbacks that EvsalinView calls. vEvsalinCleanup releases the player and nulls it,
 * and every MediaControl method checks for null, so calls made after release do nothing.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Plays a video ad inside a view (when the app declares no EvsalinVideoActivity), with its
 * control bar. The video is played from the cache, downloaded there first when missing.
 */
public class EvsalinVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, MediaControl, AdCallbacks {

	private static String logTag = "EvsalinVideoView";
	EvsalinView currentView;
	EvsalinAd currentAd;
	StreamingMediaPlayer videoPlayer;
	EvsalinVideoConView controls;
	boolean completed = false;
	boolean impressionSent = false;
	boolean startSent = false;
	boolean firstQuartileSent = false;
	boolean midpointSent = false;
	boolean thirdQuartileSent = false;
	double percentPlayed = 0;

	public EvsalinVideoView(Context context, EvsalinView view, EvsalinAd ad) {
		super(context);
		this.currentView = view;
		this.currentAd = ad;
		setBackgroundColor(Color.BLACK);
		SurfaceView surfaceView = new SurfaceView(context);
		// Taps on the video go to VideoViewClickListener, which holds this view.
		surfaceView.setOnClickListener(new VideoViewClickListener(this));
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		controls = new EvsalinVideoConView(context, this);
		addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		videoPlayer = new StreamingMediaPlayer(context, null, null, null, null, true);
		videoPlayer.setOnPreparedListener(this);
		videoPlayer.setOnCompletionListener(this);
		// The cache maps the banner URL to a file, so a video already on disk is played without a
		// new download.
		File videoFile = VideoCache.getInstance(context).getVideoFile(ad.getBannerUrl());
		if (videoFile.exists()) {
			setDownloadstatus(true, videoFile.getAbsolutePath());
		} else {
			// This view is handed over so the download can report back through setDownloadstatus.
			videoPlayer.downloadVideoToView(this, ad.getBannerUrl(), videoFile);
		}
	}

	/**
	 * The download ended (on its thread): the file is prepared for playing on the UI thread, or
	 * the ad is closed when there is none.
	 */
	void setDownloadstatus(final boolean downloaded, final String path) {
		// The call comes from the download thread; posting to currentView.handler moves the player
		// setup onto that handler's thread.
		currentView.handler.post(new Runnable() {
			public void run() {
				try {
					if (!downloaded) {
						// A failed download closes the whole ad through the host instead of
						// leaving an empty player.
						currentView.vCloseView();
						return;
					}
					videoPlayer.setDataSource(path);
					// prepareAsync returns at once and onPrepared follows later; if cleanup has
					// already nulled videoPlayer, the NullPointerException is only logged.
					videoPlayer.prepareAsync();
				} catch (Exception e) {
					EvsalinUtil.logMessage(logTag, Log.DEBUG, e);
				}
			}
		});
	}

	/**
	 * "impression" goes to the ad's single impression URL, any other event goes to every URL
	 * listed under its name, and an event with no list sends nothing.
	 */
	static void trackEvent(EvsalinVideoView view, String event) {
		if (event.equals("impression")) {
			view.currentView.vSendTracking(view.currentAd.getImpressionUrl(), event);
		} else if (view.currentAd.trackingEvents.containsKey(event)) {
			view.currentView.vSendTracking(view.currentAd.trackingEvents.get(event), event);
		}
	}

	double roundTwoDecimals(double d) {
		// Scaling rounds to two decimals: 0.12345 gives round(12.345) = 12, and then 0.12.
		return Math.round(d * 100) / 100.0;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoPlayer.start();
		controls.updateControls();
		// The bar hides 3000 ms after playback starts unless the user touches it again.
		controls.scheduleHide(3000);
		controls.handler.removeMessages(2);
		controls.handler.sendEmptyMessage(2);
		// Every prepare starts one more tracker thread, which is given this view.
		new Thread(new VideoViewProgressTracker(this)).start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Cleanup also sets completed, so both a natural end and a release leave it true.
		completed = true;
		trackEvent(this, "complete");
		// The controls stay up from now on, to play the video again.
		controls.autoHide = false;
		// With autoHide already off, scheduleHide(0) only shows the bar and cancels any pending
		// hide.
		controls.scheduleHide(0);
		controls.updateControls();
		// The host's vCloseView calls onAdmDestroy on the shown view, and that releases this
		// player.
		if (currentAd.isVideo_autoclose()) {
			currentView.vCloseView();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Binds the new surface to the player; a failure is only logged.
			videoPlayer.setDisplay(holder);
		} catch (Exception e) {
			EvsalinUtil.logMessage(logTag, Log.DEBUG, e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void start() {
		// videoPlayer is null after vEvsalinCleanup, so these calls then do nothing and the
		// getters return 0 or false.
		if (videoPlayer != null) {
			videoPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (videoPlayer != null) {
			videoPlayer.pause();
		}
	}

	@Override
	public int getDuration() {
		return videoPlayer != null ? videoPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int ms) {
		if (videoPlayer != null) {
			videoPlayer.seekTo(ms);
		}
	}

	@Override
	public boolean isPlaying() {
		return videoPlayer != null && videoPlayer.isPlaying();
	}

	@Override
	public boolean showinterstitial() {
		// Always false; EvsalinView.showInterstitial puts this view in its dialog, so the view
		// never shows an interstitial of its own.
		return false;
	}

	@Override
	public void hide() {
	}

	@Override
	public int getBufferPercentage() {
		// Playback starts only from a complete file path, so 100 is always reported.
		return 100;
	}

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
		return true;
	}

	@Override
	public boolean isFullscreen() {
		return false;
	}

	@Override
	public void onAdmStart() {
	}

	@Override
	public void onAdmCreate() {
	}

	@Override
	public void onAdmStop() {
	}

	@Override
	public void onAdmPause() {
		// A host pause pauses playback, and resume leaves it paused until play is pressed.
		pause();
	}

	@Override
	public void onAdmResume() {
	}

	@Override
	public void onAdmDestroy() {
		vEvsalinCleanup();
	}

	@Override
	public void onAdmBackPressed() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching from the window, as when the dialog is dismissed, also releases the player;
		// cleanup may then run twice, which the null check allows.
		vEvsalinCleanup();
	}

	/** Stops the tracker and releases the player. */
	@Override
	public void vEvsalinCleanup() {
		completed = true;
		if (videoPlayer != null) {
			videoPlayer.release();
			// Nulling the field makes later cleanups and control calls do nothing.
			videoPlayer = null;
		}
	}
}
