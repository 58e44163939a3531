/*
 * Checks connectivity in the background with a GET to test.html under URL_LIVE, giving true only
 * for HTTP 200 and false for any other code or exception.
 */
package com.evsalin.sdk.lib.and;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

class ConnectivityCheckTask extends AsyncTask<Void, Void, Boolean> {
	
	protected Boolean doInBackground(Void... params) {
		try {
			URL url = new URL(EvsalinConstants.URL_LIVE + "/test.html");
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			// The connect timeout is 999 ms; no read timeout is set.
			connection.setConnectTimeout(999);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.connect();
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				return true;
			}else{
				return false;
			}				
		} catch (Exception e) {
			return false;
		}
    }
}
