package com.evsalin.sdk.lib.and;

/**
 * Wraps refreshAd as a Runnable so it can be posted or scheduled.
 */
class AdRefreshTask implements Runnable {

	final EvsalinView evsalinView;

	AdRefreshTask(final EvsalinView evsalinView) {
		this.evsalinView = evsalinView;
	}
	
	public void run() {
		evsalinView.refreshAd();
	}
}
