/*
 * Runnable that calls bufferFromUrl on the given player when run, typically on a new thread.
 */
package com.evsalin.sdk.lib.and;

import android.util.Log;

/**
 * Downloads the media into the player's buffer file off the UI thread; a failure is logged.
 */
class BufferingTask implements Runnable {
	final StreamingMediaPlayer player;
	final String url;

	BufferingTask(StreamingMediaPlayer player, String url) {
		this.player = player;
		this.url = url;
	}

	public void run() {
		try {
			player.bufferFromUrl(url);
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
		}
	}
}
