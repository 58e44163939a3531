/*
 * Click listener that seeks 5000 back from the current position, refreshes the progress display
 * and reschedules hiding.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
	final EvsalinVideoConView controlsView;

	RewindClickListener(EvsalinVideoConView controlsView) {
		super();
		this.controlsView = controlsView;
	}

	public void onClick(View v) {
		if (controlsView.mediaControl == null)
			return;
		int pos = controlsView.mediaControl.getCurrentPosition();
		// At a position of 3000 the target becomes -2000 and is passed to seekTo unchanged.
		pos -= 5000;
		controlsView.mediaControl.seekTo(pos);
		controlsView.updateProgress();
		controlsView.scheduleHide(1000);
	}
}
