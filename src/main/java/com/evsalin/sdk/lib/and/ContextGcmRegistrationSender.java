/*
 * All fields are set once in the constructor and only read in run, so the sender can be built on
 * one thread and run on another. The form holds the app name, version and package, the Android id
 * and MAC address, all read through EvsalinUtil from the given context, and also the IMEI, SIM
 * serial and registration id passed in.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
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
 * Posts the registration id as a form, together with app and device identifiers, to URL_GCM. This
 * is a blocking network call, so it must run off the main thread. It makes the same post as
 * GcmRegistrationSender, for EvsalinUtil.sendGcm: the app id and context are handed in instead of
 * being read from the start screen.
 */
final class ContextGcmRegistrationSender implements Runnable {
	final String admaId;
	final Context context;
	final String imei;
	final String simSerial;
	final String regId;

	ContextGcmRegistrationSender(String admaId, Context context, String imei, String simSerial, String regId) {
		super();
		this.admaId = admaId;
		this.context = context;
		this.imei = imei;
		this.simSerial = simSerial;
		this.regId = regId;
	}

	/**
	 * The Apache HttpClient classes used here are deprecated on Android, so their warnings are
	 * suppressed.
	 */
	@SuppressWarnings("deprecation")
	public void run() {
		// Declared outside the try so finally can shut the connection manager down whether or not
		// execute threw.
		HttpClient httpClient = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The parameter names are the form field keys the endpoint receives, sent in this
			// order.
			nameValuePairs.add(new BasicNameValuePair("admaid", admaId));
			// The name, version and package are read from the given context at run time, not when
			// the sender is built.
			nameValuePairs.add(new BasicNameValuePair("an", EvsalinUtil.getApplicationName(context)));
			nameValuePairs.add(new BasicNameValuePair("av", EvsalinUtil.getApplicationVersion(context)));
			nameValuePairs.add(new BasicNameValuePair("ap", EvsalinUtil.getApplicationPackage(context)));
			nameValuePairs.add(new BasicNameValuePair("udaid", EvsalinUtil.getAndroidID(context)));
			nameValuePairs.add(new BasicNameValuePair("mac", EvsalinUtil.getMacAddress(context)));
			nameValuePairs.add(new BasicNameValuePair("im", imei));
			nameValuePairs.add(new BasicNameValuePair("is", simSerial));
			nameValuePairs.add(new BasicNameValuePair("regid", regId));
			// Building a URL first makes a malformed setting fail before any client is created;
			// toURI then converts it for HttpPost.
			URL url = new URL(EvsalinConstants.URL_GCM);
			httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(url.toURI());
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// The response is ignored, and success is not checked.
			httpClient.execute(request);
		} catch (Exception ex) {
			// Any failure, including a malformed URL, is only logged at debug level. Nothing is
			// retried.
			Log.d("sendGcm", "Exception:" + ex.getMessage());
		} finally {
			// Null when the failure came before the client existed, as with a malformed URL, so
			// there is nothing to shut down.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
