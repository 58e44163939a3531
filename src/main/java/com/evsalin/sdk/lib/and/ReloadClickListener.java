/*
 * Reloads the current page of the activity's web view on each click.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final EvsalinActivity activity;
	
	ReloadClickListener(EvsalinActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.webView.reload();
	}
}
