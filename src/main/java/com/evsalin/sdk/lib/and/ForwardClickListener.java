/*
 * Moves the activity's web view one page forward on each click, and does nothing when there is no
 * forward history.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final EvsalinActivity activity;
	
	ForwardClickListener(EvsalinActivity activity){
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
