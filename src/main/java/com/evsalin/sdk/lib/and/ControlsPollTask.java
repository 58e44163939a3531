package com.evsalin.sdk.lib.and;

/**
 * Defers attachContainer on the activity until the runnable is run.
 */
class ControlsPollTask implements Runnable {
	final EvsalinVideoActivity activity;

	ControlsPollTask(EvsalinVideoActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.attachContainer();
	}
}
