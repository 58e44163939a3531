package com.evsalin.sdk.lib.and;

class ClickTracker implements Runnable {
	
	final EvsalinAd ad;
	final EvsalinView evsalinView;
	
	ClickTracker(EvsalinView evsalinView,EvsalinAd adEvsalin) {	
		this.evsalinView = evsalinView;
		this.ad = adEvsalin;
	}
	
	public void run() {
		// With no ad, or render type "na" in any case, no click is sent.
		if ((ad != null) && (!ad.getRenderType().equalsIgnoreCase("na"))) {
			evsalinView.vSendTracking(ad.getClickUrl(), "click");
		}							
	}

}
