/*
 * Uses the same download steps as ActivityVideoDownloader but reports to a video view:
 * setDownloadstatus(true, absolute path) once the whole stream is written, or (false, "") after
 * logging any exception. The streams are closed again quietly in finally, which covers a failure
 * partway through.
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

class ViewVideoDownloader implements Runnable {
	final StreamingMediaPlayer player;
	final String url;
	final File file;
	final EvsalinVideoView view;

	ViewVideoDownloader(StreamingMediaPlayer player, String url, File file, EvsalinVideoView view) {
		this.player = player;
		this.url = url;
		this.file = file;
		this.view = view;
	}

	public void run() {
		InputStream input = null;
		OutputStream output = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.connect();

			input = new BufferedInputStream(connection.getInputStream(), 8192);
			output = new FileOutputStream(file);

			// Reads in 1 KB chunks through an 8 KB buffer until read returns -1 at the end of the
			// stream.
			byte[] data = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();

			this.view.setDownloadstatus(true, file.getAbsolutePath());

		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
			this.view.setDownloadstatus(false, "");
		} finally {
			EvsalinUtil.closeQuietly(output);
			EvsalinUtil.closeQuietly(input);
		}
	}
}
