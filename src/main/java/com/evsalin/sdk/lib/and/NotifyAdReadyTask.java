package com.evsalin.sdk.lib.and;

import android.util.Log;

class NotifyAdReadyTask implements Runnable {
	
	final VideoDownloadTask task;
	
	NotifyAdReadyTask(VideoDownloadTask task) {
		this.task = task;
	}
	/**
	 * Runs on the UI thread; listener exceptions are logged, not rethrown.
	 */
	public void run() {
		try {
			task.evsalinView.notifyListenerAdReady();
		}
		catch(Exception e) {
			EvsalinUtil.logMessage(null,Log.DEBUG,e);
		}
	}
}
