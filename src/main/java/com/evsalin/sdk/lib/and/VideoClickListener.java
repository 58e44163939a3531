/*
 * Click listener on the activity's video that, whenever a player exists, sends the current ad's
 * click tracking through the current view and then lets the ad handle the click. Playing and
 * paused lead to the same two calls; with no player nothing happens, and exceptions are logged at
 * debug level.
 */
package com.evsalin.sdk.lib.and;

import android.util.Log;
import android.view.View;

class VideoClickListener implements View.OnClickListener {
	final EvsalinVideoActivity activity;

	VideoClickListener(EvsalinVideoActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			if (activity.videoPlayer != null && activity.videoPlayer.isPlaying()) {
				EvsalinVideoActivity.currentView.sendClickTrack(EvsalinVideoActivity.currentAd);
				EvsalinVideoActivity.currentAd.handleClick();
			} else if (activity.videoPlayer != null && !activity.videoPlayer.isPlaying()) {
				EvsalinVideoActivity.currentView.sendClickTrack(EvsalinVideoActivity.currentAd);
				EvsalinVideoActivity.currentAd.handleClick();
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
		}
	}
}
