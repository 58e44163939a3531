/*
 * Click listener that passes every click on its view to the activity's play/pause toggle.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class ControlToggleListener implements View.OnClickListener {
	final EvsalinVideoActivity activity;

	ControlToggleListener(EvsalinVideoActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.togglePlayPause();
	}
}
