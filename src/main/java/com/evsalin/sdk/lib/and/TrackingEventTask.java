/*
 * Runnable that sends one tracking event for the activity's current ad through the current view.
 * An impression goes to the ad's impression URL; any other event is sent only when the ad's
 * tracking map holds a URL for it. Any exception is logged at debug level rather than thrown.
 */
package com.evsalin.sdk.lib.and;

import android.util.Log;

class TrackingEventTask implements Runnable {
	final EvsalinVideoActivity activity;
	final String event;

	TrackingEventTask(EvsalinVideoActivity activity, String event) {
		super();
		this.activity = activity;
		this.event = event;
	}

	public void run() {
		try {
			if (event.equals("impression") && EvsalinVideoActivity.currentView != null
					&& EvsalinVideoActivity.currentAd != null) {
				EvsalinVideoActivity.currentView.vSendTracking(EvsalinVideoActivity.currentAd.getImpressionUrl(),
						"impression");
			} else if (EvsalinVideoActivity.currentAd.trackingEvents.containsKey(event)
					&& EvsalinVideoActivity.currentView != null && EvsalinVideoActivity.currentAd != null
					&& EvsalinVideoActivity.currentAd.trackingEvents != null) {
				EvsalinVideoActivity.currentView.vSendTracking(
						EvsalinVideoActivity.currentAd.trackingEvents.get(event), event);
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
		}
	}
}
