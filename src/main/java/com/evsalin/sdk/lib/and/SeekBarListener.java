/*
 * Links the controls view's seek bar to playback: user drags seek at once, and during a drag the
 * progress ticks and hiding are held off.
 */
package com.evsalin.sdk.lib.and;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final EvsalinVideoConView controlsView;

	SeekBarListener(EvsalinVideoConView controlsView) {
		super();
		this.controlsView = controlsView;
	}

	public void onProgressChanged(SeekBar seekBarView, int progress, boolean fromUser) {
		if (controlsView.mediaControl == null || !fromUser)
			return;
		long duration = controlsView.mediaControl.getDuration();
		// Progress is in thousandths of the duration: 300 on a 60000 duration seeks to 18000.
		long newPos = duration * progress / 1000L;
		controlsView.mediaControl.seekTo((int) newPos);
		if (controlsView.timeView != null) {
			controlsView.timeView.setText(controlsView.formatTime((int) newPos));
		}
	}

	public void onStartTrackingTouch(SeekBar bar) {
		// A 3600000 delay keeps the controls up through the drag, and removing message 2 stops the
		// ticks from moving the bar under the finger.
		controlsView.scheduleHide(3600000);
		controlsView.userSeeking = true;
		controlsView.handler.removeMessages(2);
	}

	public void onStopTrackingTouch(SeekBar bar) {
		controlsView.userSeeking = false;
		controlsView.updateProgress();
		controlsView.refreshControls();
		controlsView.scheduleHide(1000);
		// Sends message 2 again so progress ticks resume after the drag.
		controlsView.handler.sendEmptyMessage(2);
	}
}
