/*
 * Polling loop for a video view that runs until the view's completed flag is set, checking the
 * player every 50 ms and blocking while it runs. While playing it sends impression and start once
 * the position passes zero, then stores the percentage played on the view and fires the first
 * quartile, midpoint and third quartile once each. Exceptions in a poll are swallowed and the loop
 * polls again.
 */
package com.evsalin.sdk.lib.and;

class VideoViewProgressTracker implements Runnable {
	final EvsalinVideoView videoView;
	int pollInterval;

	VideoViewProgressTracker(EvsalinVideoView videoView) {
		super();
		this.videoView = videoView;
		this.pollInterval = 50;
	}

	public void run() {
		while (!videoView.completed) {
			try {
				Thread.sleep(pollInterval);
				if (videoView.videoPlayer.isPlaying()) {
					Double currentPos = (double) (videoView.videoPlayer.getCurrentPosition());
					Double totalDuration = (double) (videoView.videoPlayer.getDuration());
					if (!videoView.completed) {

						if (!videoView.impressionSent && currentPos > 0.0) {
							EvsalinVideoView.trackEvent(videoView, "impression");
							videoView.impressionSent = true;
						}
						// The poll that sends start skips the percentage; milestones are checked
						// from the next poll on.
						if (!videoView.startSent && currentPos > 0.0) {
							EvsalinVideoView.trackEvent(videoView, "start");
							videoView.startSent = true;
						} else {
							if (totalDuration > 0.0) {
								Double diff = totalDuration - currentPos;
								// Position 45000 of 60000 leaves 25 percent, so 75 percent has
								// played.
								double diffPer = diff / totalDuration * 100.0;
								Double per = 100.0 - diffPer;
								videoView.percentPlayed = videoView.roundTwoDecimals(per);
								// At most one milestone per poll: a jump straight to 80 percent
								// sends the three on three polls in a row.
								if (videoView.percentPlayed >= 25.0 && !videoView.firstQuartileSent) {
									videoView.firstQuartileSent = true;
									EvsalinVideoView.trackEvent(videoView, "firstquartile");
								} else if (videoView.percentPlayed >= 50.0 && !videoView.midpointSent) {
									videoView.midpointSent = true;
									EvsalinVideoView.trackEvent(videoView, "midpoint");
								} else if (videoView.percentPlayed >= 75.0 && !videoView.thirdQuartileSent) {
									videoView.thirdQuartileSent = true;
									EvsalinVideoView.trackEvent(videoView, "thirdquartile");
								}
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}
}
