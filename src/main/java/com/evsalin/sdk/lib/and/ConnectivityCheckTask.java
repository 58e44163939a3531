package com.evsalin.sdk.lib.and;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

class ConnectivityCheckTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * True only for HTTP 200 from the test page. Any exception gives false, including a connect
	 * that takes more than 999 ms.
	 */
	protected Boolean doInBackground(Void... v) {
		try {
			URL s = new URL(EvsalinConstants.URL_LIVE + "/test.html");
			HttpURLConnection u = (HttpURLConnection)s.openConnection();
			u.setConnectTimeout(999);
			u.setRequestMethod("GET");
			u.setDoInput(true);
			u.connect();
			if(u.getResponseCode() == HttpURLConnection.HTTP_OK){
				return true;
			}else{
				return false;
			}				
		} catch (Exception e) {
			return false;
		}
    }
}
