/*
 * The activity is kept in a final field, so the runnable can be queued and run later on the thread
 * that owns its queue.
 */
package com.evsalin.sdk.lib.and;

/**
 * Defers attachContainer on the activity until the runnable is run.
 */
class AttachContainerTask implements Runnable {
	final EvsalinVideoActivity activity;

	AttachContainerTask(EvsalinVideoActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.attachContainer();
	}
}
