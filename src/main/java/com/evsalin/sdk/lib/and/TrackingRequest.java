package com.evsalin.sdk.lib.and;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fires one tracking request for an event; the response code is only logged, and failures are not
 * retried.
 */
class TrackingRequest implements Runnable {

	final String event;
	final String url;
	final EvsalinView evsalinView;

	TrackingRequest(final EvsalinView evsalinView,final String url,final String event) {
		this.evsalinView = evsalinView;
		this.url = url;
		this.event = event;
	}
	@Override
	public void run() {
		// An empty URL sends nothing; url must not be null.
		if (url.length() != 0) {
			synchronized (this) {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url)
					.openConnection();
					connection.setRequestProperty("User-Agent",
							EvsalinUtil.getUA());
					connection
					.setConnectTimeout(5000);
					// Connect and read each give up after 5000 ms.
					connection.setReadTimeout(5000);
					EvsalinUtil.logMessage(null,Log.DEBUG,
							"Sending request");
					int responseCode = connection.getResponseCode();
					EvsalinUtil.logMessage(null,Log.DEBUG,
							"Response Code => " + responseCode);
					EvsalinUtil.logMessage("EvsalinView", Log.DEBUG, "Tracking:"
							+ event + ":" + responseCode + ":" + url);
				} catch (Exception e) {
					EvsalinUtil.logMessage(null,Log.DEBUG, e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}
	}
}
