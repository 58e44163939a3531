package com.evsalin.sdk.lib.and;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads url into file in 1 KB chunks, replacing its contents. Every failure is silently
 * dropped and the player is not told.
 */
class BufferDownloadTask implements Runnable {

	final String url;
	final File file;
	final StreamingMediaPlayer player;

	BufferDownloadTask(StreamingMediaPlayer player, String url, File file) {
		this.player = player;
		this.url = url;
		this.file = file;
	}

	public void run() {
		try {
			// Waits 10 s first; an interrupted wait still downloads.
			Thread.sleep(10000);
		} catch (Exception e1) {
		}
		InputStream is = null;
		OutputStream os = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.connect();
			is = new BufferedInputStream(connection.getInputStream(), 8192);
			os = new FileOutputStream(file);
			byte data[] = new byte[1024];
			int count;
			while ((count = is.read(data)) != -1) {
				os.write(data, 0, count);
			}
			os.flush();
			os.close();
			is.close();
		} catch (Exception e) {
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
