/*
 * Click listener on the video view that, whenever a player exists, sends click tracking for the
 * view's own ad through its own view and then lets that ad handle the click. Playing and paused do
 * the same; with no player nothing happens, and exceptions are logged at debug level.
 */
package com.evsalin.sdk.lib.and;

import android.util.Log;
import android.view.View;

class VideoViewClickListener implements View.OnClickListener {
	final EvsalinVideoView videoView;

	VideoViewClickListener(EvsalinVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	public void onClick(View v) {
		try {
			if (videoView.videoPlayer != null && videoView.videoPlayer.isPlaying()) {
				videoView.currentView.sendClickTrack(videoView.currentAd);
				videoView.currentAd.handleClick();
			} else if (videoView.videoPlayer != null && !videoView.videoPlayer.isPlaying()) {
				videoView.currentView.sendClickTrack(videoView.currentAd);
				videoView.currentAd.handleClick();
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
		}
	}
}
