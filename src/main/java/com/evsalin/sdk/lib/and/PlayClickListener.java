/*
 * Click listener that starts playback through the controls view, then calls scheduleHide with
 * 1000.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final EvsalinVideoConView controlsView;

	PlayClickListener(EvsalinVideoConView controlsView) {
		super();
		this.controlsView = controlsView;
	}

	public void onClick(View v) {
		controlsView.play();
		controlsView.scheduleHide(1000);
	}
}
