/*
 * Polling loop that reports playback events for the activity until its completed flag is set, and
 * blocks while it runs. Every 50 ms, while the player is playing, it reads position and duration,
 * sends impression and start once the position is past zero, then stores the percentage played on
 * the activity and fires each quartile milestone once. Exceptions in a poll, such as a missing
 * player, are swallowed and polling continues.
 */
package com.evsalin.sdk.lib.and;

class VideoProgressTracker implements Runnable {
	final EvsalinVideoActivity activity;
	int pollInterval;

	VideoProgressTracker(EvsalinVideoActivity activity) {
		super();
		this.activity = activity;
		this.pollInterval = 50;
	}

	public void run() {
		while (!activity.completed) {
			try {
				Thread.sleep(pollInterval);
				if (activity.videoPlayer.isPlaying()) {
					Double currentPos = (double) (activity.videoPlayer.getCurrentPosition());
					Double totalDuration = (double) (activity.videoPlayer.getDuration());
					// Checked again after the sleep and reads so that no event is sent once
					// completion has been set.
					if (!activity.completed) {
						if (!activity.impressionSent && currentPos > 0.0) {
							EvsalinVideoActivity.trackEvent(activity, "impression");
							activity.impressionSent = true;
						}
						// The poll that sends start computes no percentage; progress starts on the
						// next poll.
						if (!activity.isStarted && currentPos > 0.0) {
							EvsalinVideoActivity.trackEvent(activity, "start");
							activity.isStarted = true;
						} else {
							if (totalDuration > 0.0) {
								Double diff = totalDuration - currentPos;
								// At 15000 of 60000 the remaining 45000 is 75 percent, so 25
								// percent has played and the first quartile fires.
								double diffPer = diff / totalDuration * 100.0;
								Double per = 100.0 - diffPer;
								activity.playbackPosition = activity.roundTwoDecimals(per);
								// At most one milestone fires per poll; after a jump they follow
								// on later polls.
								if (activity.playbackPosition >= 25.0 && !activity.firstQuartileSent) {
									activity.firstQuartileSent = true;
									EvsalinVideoActivity.trackEvent(activity, "firstquartile");
								} else if (activity.playbackPosition >= 50.0 && !activity.midpointSent) {
									activity.midpointSent = true;
									EvsalinVideoActivity.trackEvent(activity, "midpoint");
								} else if (activity.playbackPosition >= 75.0 && !activity.thirdQuartileSent) {
									activity.thirdQuartileSent = true;
									EvsalinVideoActivity.trackEvent(activity, "thirdquartile");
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
