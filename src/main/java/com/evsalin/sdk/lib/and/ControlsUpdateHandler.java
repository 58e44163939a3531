/*
 * Message handler for a controls view, holding it only through a weak reference so pending
 * messages do not keep the view alive. Message 1 refreshes the controls; message 2 updates the
 * progress and, while playback goes on, schedules itself again.
 */
package com.evsalin.sdk.lib.and;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ControlsUpdateHandler extends Handler {
	private final WeakReference<EvsalinVideoConView> viewRef;

	ControlsUpdateHandler(EvsalinVideoConView view) {
		viewRef = new WeakReference<EvsalinVideoConView>(view);
	}

	public void handleMessage(Message msg) {
		EvsalinVideoConView conView = viewRef.get();
		// Drops the message once the view has been collected or has no media control.
		if (conView == null || conView.mediaControl == null) {
			return;
		}
		int position;
		switch (msg.what) {
		case 1:
			conView.updateControls();
			break;
		case 2:
			position = conView.updateProgress();
			if (!conView.userSeeking && conView.autoHide && conView.mediaControl.isPlaying()) {
				msg = obtainMessage(2);
				// Lands the next tick on the next whole second of playback: at position 3250 the
				// next tick comes 750 later. The loop stops during a seek, with auto hide off, or
				// when paused.
				sendMessageDelayed(msg, 1000 - position % 1000);
			}
			break;
		}
	}
}
