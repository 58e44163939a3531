package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a video ad to a local file, then reports the ad as ready on the UI thread.
 */
class VideoDownloadTask implements Runnable {
	
	final File file;
	final String url;
	final EvsalinView evsalinView;
	
	VideoDownloadTask(final EvsalinView evsalinView, final File file, final String url) {
		this.evsalinView = evsalinView;
		this.file = file;
		this.url = url;
	}
	public void run() {
		InputStream is = null;
		OutputStream os = null;
		try {
			EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin downloading video ad :: " + file.getAbsolutePath());
			URLConnection connection = new URL(url).openConnection();
			connection.connect();
			is = new BufferedInputStream(connection.getInputStream(), 8192); 
			os = new FileOutputStream(file); 	
			byte data[] = new byte[1024]; 	
			 int count; 	
			 // Copies in 1 KB chunks until read returns -1 at end of stream.
			 while ((count = is.read(data)) != -1) { 		
				 os.write(data, 0, count); 	
			} 	
			os.flush(); 	
			os.close(); 	
			is.close();
			EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin downloaded video ad :: " + file.getAbsolutePath());
			// activityContext must be an Activity; any other context fails the cast and is
			// reported as an ad failure.
			try {
				((Activity) evsalinView.activityContext).runOnUiThread(new NotifyAdReadyTask(this));												
			} catch (Exception ex) {
				EvsalinUtil.logMessage(null,Log.DEBUG,ex);
				evsalinView.vThirdPartyAdFailed(evsalinView.currentAd.getAdnetwork(),3);
			}					
		} catch (Exception e) {
			EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin downloading video ad failed ");
			EvsalinUtil.logMessage(null,Log.DEBUG,e);
			evsalinView.vThirdPartyAdFailed(evsalinView.currentAd.getAdnetwork(),3);
		} finally {
			EvsalinUtil.closeQuietly(os);
			EvsalinUtil.closeQuietly(is);
		}
	}
}
