package com.evsalin.sdk.lib.and;

class ImpressionTracker implements Runnable {
	
	final EvsalinView evsalinView;
	final EvsalinAd ad;
	
	ImpressionTracker(EvsalinView evsalinView,EvsalinAd adEvsalin) {		
		this.evsalinView = evsalinView;
		this.ad = adEvsalin;
	}
	
	
	/**
	 * Sends the impression unconditionally; ad must not be null.
	 */
	public void run() {
		evsalinView.vSendTracking(ad.getImpressionUrl(), "impression");
	}
}
