/*
 * Click listener that pauses playback through the controls view, then calls scheduleHide with
 * 1000.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
	final EvsalinVideoConView controlsView;

	PauseClickListener(EvsalinVideoConView controlsView) {
		super();
		this.controlsView = controlsView;
	}

	public void onClick(View v) {
		controlsView.pause();
		controlsView.scheduleHide(1000);
	}
}
