package com.evsalin.sdk.lib.and;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	public void onClick(View view) {
		// In the in-app browser: the completion callback is sent only when both an ad and its
		// listener are set; the activity finishes either way.
		if (activity != null) {
			if(null!=EvsalinActivity.currentAd){
				if(null!=EvsalinActivity.currentAd.getListener()){
					EvsalinActivity.currentAd.getListener().onAdmCompleted(EvsalinActivity.currentAd);
				}
			}
			activity.finish();
			return;
		}
		// The dialog is cancelled only while showing; the view is closed either way.
		if ((evsalinView.adDialog != null) && (evsalinView.adDialog.isShowing())) {
			evsalinView.adDialog.cancel();
		}
		evsalinView.vCloseView();
	
	}
	final EvsalinView evsalinView;
	final EvsalinActivity activity;
	
	CloseClickListener(EvsalinView evsalinView) {	
		this.evsalinView = evsalinView;
		this.activity = null;
	}

	CloseClickListener(EvsalinActivity activity){
		this.evsalinView = null;
		this.activity = activity;
	}
}
