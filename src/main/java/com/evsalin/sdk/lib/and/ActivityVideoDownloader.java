/*
 * Downloads a video from a URL into the given file on whatever thread runs it, then tells the
 * video activity through loadVideo: true and the file's absolute path on success, or false and an
 * empty string after logging any exception.
 */
package com.evsalin.sdk.lib.and;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ActivityVideoDownloader implements Runnable {
	final StreamingMediaPlayer player;
	final String url;
	final File file;
	final EvsalinVideoActivity activity;

	ActivityVideoDownloader(StreamingMediaPlayer player, String url, File file, EvsalinVideoActivity activity) {
		this.player = player;
		this.url = url;
		this.file = file;
		this.activity = activity;
	}

	public void run() {
		InputStream input = null;
		OutputStream output = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.connect();

			input = new BufferedInputStream(connection.getInputStream(), 8192);
			output = new FileOutputStream(file);

			byte[] data = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			// Runs only after both streams are flushed and closed, so the path it passes points at
			// a complete file.
			this.activity.loadVideo(true, file.getAbsolutePath());
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
			this.activity.loadVideo(false, "");
		} finally {
			// These quiet closes cover a failure partway through the copy.
			EvsalinUtil.closeQuietly(output);
			EvsalinUtil.closeQuietly(input);
		}
	}
}
