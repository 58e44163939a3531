package com.evsalin.sdk.lib.and;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	
	public void onClick(View view) {
	
		// Steps back in the web view's history; does nothing on its first page.
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
	final EvsalinActivity activity;
	
	BackButtonListener(EvsalinActivity activity) {
		this.activity = activity;
	}
}
