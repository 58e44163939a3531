/*
 * Handles a control bar's fast-forward button by seeking the bar's player ahead, refreshing the
 * progress display, then rescheduling the bar's hide.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class FastForwardClickListener implements View.OnClickListener {
	final EvsalinVideoConView controlsView;

	FastForwardClickListener(EvsalinVideoConView controlsView) {
		super();
		this.controlsView = controlsView;
	}

	public void onClick(View v) {
		// With no player attached, the click does nothing.
		if (controlsView.mediaControl == null)
			return;
		int pos = controlsView.mediaControl.getCurrentPosition();
		// Moves forward 15000 ms. The value is passed to seekTo as it is, so it can exceed the
		// duration.
		pos += 15000;
		controlsView.mediaControl.seekTo(pos);
		// The progress is refreshed after the seek so the bar shows the new position.
		controlsView.updateProgress();
		controlsView.scheduleHide(1000);
	}
}
