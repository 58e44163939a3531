package com.evsalin.sdk.lib.and;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final EvsalinActivity activity;
	
	CloseClickListener(EvsalinActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The completion callback is sent only when both an ad and its listener are set; the activity
	 * finishes either way.
	 */
	public void onClick(View view) {
		if(null!=EvsalinActivity.currentAd){
			if(null!=EvsalinActivity.currentAd.getListener()){
				EvsalinActivity.currentAd.getListener().onAdmCompleted(EvsalinActivity.currentAd);
			}
		}
		activity.finish();
	}
}
