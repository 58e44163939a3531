/*
 * Gathers the start activity's admaId, the app name, version and package, and the Android ID and
 * MAC address from the util helpers, plus the given IMEI, serial and registration id, into form
 * fields. It posts them once with a fresh HttpClient. Failures are logged and dropped, the
 * response is not read, and the client's connection manager is shut down afterwards in every case.
 */
package com.evsalin.sdk.lib.and;

import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the registration id, app details and device identifiers as a URL-encoded form POST to
 * EvsalinConstants.URL_GCM. This does network I/O, so it must run off the UI thread.
 */
class GcmRegistrationSender implements Runnable{
	final EvsalinAdStart start;
	final String imei;
	final String serial;
	final String regId;

	GcmRegistrationSender(EvsalinAdStart start, String imei, String serial, String regId){
		this.start = start;
		this.imei = imei;
		this.serial = serial;
		this.regId = regId;
	}
	
	public void run() {
    	HttpClient httpclient = null;
    	try {
    		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    		
    		nvps.add(new BasicNameValuePair("admaid",start.admaId));
    		nvps.add(new BasicNameValuePair("an",EvsalinUtil.getApplicationName(start.getApplicationContext())));
    		nvps.add(new BasicNameValuePair("av",EvsalinUtil.getApplicationVersion(start.getApplicationContext())));
    		nvps.add(new BasicNameValuePair("ap",EvsalinUtil.getApplicationPackage(start.getApplicationContext())));
    		nvps.add(new BasicNameValuePair("udaid",EvsalinUtil.getAndroidID(start.getApplicationContext())));		
    		nvps.add(new BasicNameValuePair("mac",EvsalinUtil.getMacAddress(start.getApplicationContext())));
    		nvps.add(new BasicNameValuePair("im",imei));
    		nvps.add(new BasicNameValuePair("is",serial));
    		nvps.add(new BasicNameValuePair("regid",regId));
    		    		
    		URL url = new URL(EvsalinConstants.URL_GCM);
    		httpclient = new DefaultHttpClient();
    		HttpPost httpPost = new HttpPost(url.toURI());
    		// With no charset given, the entity is encoded in HttpClient's default charset,
    		// ISO-8859-1.
    		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps);
    		httpPost.setEntity(entity);
    		httpclient.execute(httpPost);
    	} catch (Exception e) {
    		// Only the message is logged, not the exception type or stack.
    		Log.d("sendGcm","Exception:" + e.getMessage());
    	} finally {
    		// The client is null only when the failure came before it was built, for example a
    		// malformed URL_GCM.
    		if (httpclient != null) {
    			httpclient.getConnectionManager().shutdown();
    		}
    	}
    }
}
