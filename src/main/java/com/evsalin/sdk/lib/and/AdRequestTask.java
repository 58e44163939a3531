package com.evsalin.sdk.lib.and;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one ad request. It must run off the UI thread, since it sleeps and does blocking network
 * I/O. The parsed ad goes back through the view's handler.
 */
class AdRequestTask implements Runnable {

	final EvsalinView evsalinView;

	AdRequestTask(final EvsalinView evsalinView) {
		this.evsalinView = evsalinView;
	}
	
	public void run() {

		try {
			// adDelay is in seconds, e.g. 3 becomes 3000 ms. The 1000L keeps the product in long.
			// An interrupted or failed sleep is logged and the request goes ahead.
			if (evsalinView.adDelay > 0) {
				EvsalinUtil.logMessage(null,Log.DEBUG,
						"SLEEPING ON AD DELAY " + evsalinView.adDelay);
				Thread.sleep(evsalinView.adDelay * 1000L);
				EvsalinUtil.logMessage(null,Log.DEBUG,
						"SLEEPING ON AD DELAY NOW WOKEN");
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(null,Log.DEBUG, e);
			EvsalinUtil.logMessage(null,Log.DEBUG,
					"SLEEPING ON AD DELAY Exception " + e);
		}

		evsalinView.network = EvsalinUtil.getNetwork(evsalinView.getContext());
		// Offline means no request is sent: fetching stops and the listener is told.
		if (evsalinView.network.equals("")) {
			evsalinView.setFetchingAdsEnabled(false);
			if (evsalinView.adListener != null) {
				evsalinView.adListener.onAdmErrorNoNetwork(evsalinView);
			}
		} else {
			OutputStreamWriter wr = null;
			BufferedReader rd = null;
			HttpsURLConnection urlConnection = null;
			// sslReset stays false while the request runs and is restored from this saved value on
			// the way out.
			boolean savedSslReset = evsalinView.sslReset;
			evsalinView.sslReset = false;

			// setup SSL security with the bundled CA certificate
			SSLSocketFactory sslSocketFactory = null;

			// Connections using sslSocketFactory trust only the bundled CA. If any step fails, it stays null and
			// the platform's default trust applies.
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				AssetManager assetManager = evsalinView.getContext()
						.getApplicationContext().getAssets();
				InputStream caInput = new BufferedInputStream(
						assetManager.open("admca.pem"));
				Certificate ca;
				try {
					ca = cf.generateCertificate(caInput);
				} finally {
					caInput.close();
				}
				KeyStore keyStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				// A keystore must be loaded before entries can be set; null, null creates an empty
				// one.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, tmf.getTrustManagers(), null);
				sslSocketFactory = context.getSocketFactory();
			} catch (Exception e) {
				EvsalinUtil.logMessage(null,Log.DEBUG, "Error setting Secure Cert: "
						+ e);
			}

			// create post parameters subject to the following order.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("admaid",
					evsalinView.appId));

			// A retry after a failed ad reuses its request id and keeps the blacklist. A fresh
			// request sends "0" and starts with an empty blacklist.
			if (evsalinView.currentAd != null && evsalinView.currentAd.adFailed) {
				nameValuePairs.add(new BasicNameValuePair("uniqadid",
						evsalinView.currentAd.getRequestId()));
			}
			else {
				evsalinView.blacklist = "";
				nameValuePairs.add(new BasicNameValuePair("uniqadid", "0"));
			}
			nameValuePairs.add(new BasicNameValuePair("devip", "true"));
			nameValuePairs.add(new BasicNameValuePair("app", "1"));
			nameValuePairs.add(new BasicNameValuePair("conn",
					evsalinView.network));
			nameValuePairs.add(new BasicNameValuePair("conntype", EvsalinView
					.getNetworkClass(evsalinView.activityContext)));
			nameValuePairs.add(new BasicNameValuePair("googleadid",
					EvsalinConstants.GOOGLE_ADVERTISING_ID));
			nameValuePairs.add(new BasicNameValuePair("googlelimit",String.valueOf(
					EvsalinConstants.GOOGLE_ADVERTISING_LIMIT_AD_TRACKING)));
			if (evsalinView.userAgent=="") {
				evsalinView.userAgent = EvsalinUtil.getUA(evsalinView.activityContext);
			}
			nameValuePairs.add(new BasicNameValuePair("ua", evsalinView.userAgent));
			nameValuePairs.add(new BasicNameValuePair("sdk", "ADMAND1000"));
			nameValuePairs.add(new BasicNameValuePair("apiver", "3.3"));
			nameValuePairs.add(new BasicNameValuePair("apibuild", "1"));
			nameValuePairs.add(new BasicNameValuePair("fmt", "json"));

			// sh and sw use the size from before the re-read further down.
			nameValuePairs.add(new BasicNameValuePair("sh", Integer
					.toString(evsalinView.screenSize.y)));
			nameValuePairs.add(new BasicNameValuePair("sw", Integer
					.toString(evsalinView.screenSize.x)));
			nameValuePairs.add(new BasicNameValuePair("adtype", Integer
					.toString(evsalinView.adType)));

			if (evsalinView.age != null && !evsalinView.age.equals("")) {
				nameValuePairs.add(new BasicNameValuePair("age", evsalinView.age));
			}
			nameValuePairs.add(new BasicNameValuePair("mraid", Boolean
					.toString(evsalinView.mraidEnabled)));

			if (evsalinView.gender != null
					&& !evsalinView.gender.equals("")) {
				nameValuePairs.add(new BasicNameValuePair("gender",
						evsalinView.gender));
			}

			try {

				// The size is re-read after sh and sw were added, so only device_orientation and
				// screenWidth see this reading. If the read fails, the new Point stays at 0 x 0.
				evsalinView.screenSize = new Point();
				EvsalinUtil
				.overrideGetSize(evsalinView.display, evsalinView.screenSize);
				EvsalinView.screenWidth = evsalinView.screenSize.x;
			} catch (Exception e) {
				EvsalinUtil.logMessage(null,Log.DEBUG, e);
			}

			// A square or 0 x 0 size counts as portrait.
			String devOrientation = (evsalinView.screenSize.x > evsalinView.screenSize.y) ? "landscape"
					: "portrait";
			nameValuePairs.add(new BasicNameValuePair("device_orientation",
					devOrientation));

			// lat and lon are only sent when a location is known
			EvsalinUtil.refreshCoordinates(evsalinView.getContext()
					.getApplicationContext());
			if(EvsalinUtil.getLocation()!= null) {
				nameValuePairs.add(new BasicNameValuePair("lat", Double
						.toString(EvsalinUtil.getLocation()
								.getLatitude())));
				nameValuePairs.add(new BasicNameValuePair("lon", Double
						.toString(EvsalinUtil.getLocation()
								.getLongitude())));
			}
			nameValuePairs.add(new BasicNameValuePair("an", EvsalinUtil
					.getApplicationName(evsalinView.getContext()
							.getApplicationContext())));
			nameValuePairs.add(new BasicNameValuePair("av", EvsalinUtil
					.getApplicationVersion(evsalinView.getContext()
							.getApplicationContext())));
			nameValuePairs.add(new BasicNameValuePair("ap", EvsalinUtil
					.getApplicationPackage(evsalinView.getContext()
							.getApplicationContext())));
			nameValuePairs.add(new BasicNameValuePair("udaid", EvsalinUtil
					.getAndroidID(evsalinView.getContext())));
			nameValuePairs.add(new BasicNameValuePair("mac", EvsalinUtil
					.getMacAddress(evsalinView.getContext())));
			nameValuePairs.add(new BasicNameValuePair("mcc", evsalinView.mcc));
			nameValuePairs.add(new BasicNameValuePair("mnc", evsalinView.mnc));
			nameValuePairs.add(new BasicNameValuePair("im", evsalinView.imei));
			nameValuePairs.add(new BasicNameValuePair("is", evsalinView.imsi));
			nameValuePairs.add(new BasicNameValuePair("sden", evsalinView.screenDensity));
			nameValuePairs.add(new BasicNameValuePair("bdimen",evsalinView.bannerDimension + ""));
			nameValuePairs.add(new BasicNameValuePair("blist",evsalinView.blacklist));
			nameValuePairs.add(new BasicNameValuePair("blistre",evsalinView.blacklistResult));

			// Extra params follow the fixed ones; a name already added above is sent a second
			// time, not replaced.
			Iterator<NameValuePair> iterator = evsalinView.extraParams.values().iterator();
			while (iterator.hasNext()) {
				nameValuePairs.add(iterator.next());
			}
			UrlEncodedFormEntity entity = null;
			try {
				try {
					// clear the request failure flag
					if (evsalinView.lastAd != null || EvsalinView.requestFailed == true) {
						EvsalinView.requestFailed = false;
					}

				} catch (Exception e) {
					EvsalinUtil.logMessage(null,Log.DEBUG, e);
				}

				entity = new UrlEncodedFormEntity(nameValuePairs);
			} catch (UnsupportedEncodingException e1) {
				EvsalinUtil.logMessage(null,Log.DEBUG, e1);
			}

			synchronized (this) {
				EvsalinUtil.logMessage(null,Log.DEBUG,
						"INITIATING HTTP CONNECTION");
				try {
					// POSTs the form to URL_LIVE.
					urlConnection = (HttpsURLConnection) new URL(
							EvsalinConstants.URL_LIVE).openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setDoOutput(true);
					urlConnection.setDoInput(true);
					urlConnection.setUseCaches(false);
					urlConnection.setAllowUserInteraction(false);
					urlConnection.setRequestProperty("User-Agent",
							evsalinView.userAgent);
					urlConnection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=utf-8");
					urlConnection.setConnectTimeout(5000);
					if (sslSocketFactory != null) {
						urlConnection.setSSLSocketFactory(sslSocketFactory);
					}
					urlConnection.setReadTimeout(5000);
					DataOutputStream output = new DataOutputStream(
							urlConnection.getOutputStream());
					String response;
					entity.writeTo(output);
					output.close();
					EvsalinUtil.logMessage(null,Log.DEBUG,
							"Sending request");
					int responseCode = urlConnection.getResponseCode();
					// Only 200 is parsed. Any other status stops fetching and reports the code
					// with an empty message.
					if (responseCode == HttpsURLConnection.HTTP_OK) {
						response = EvsalinUtil
								.convertStreamToString(urlConnection
										.getInputStream());
						EvsalinUtil.logMessage(null,Log.DEBUG,
								"response :: " + response);
						JSONObject json = new JSONObject(response);
						// The ad is built on this thread; adLoadedRunnable is posted so the view
						// work runs on the handler's thread.
						evsalinView.fetchedAd = new EvsalinAd(
								evsalinView.getContext()
								.getApplicationContext(), json,
								evsalinView.adType,
								evsalinView.adListener, evsalinView);
						evsalinView.blacklistResult = "NA";
						evsalinView.sslReset = savedSslReset;
						evsalinView.handler.post(evsalinView.adLoadedRunnable);
					} else {
						evsalinView.blacklistResult = "NA";
						evsalinView.setFetchingAdsEnabled(false);
						if (evsalinView.adListener != null) {
							evsalinView.adListener
							.onAdmIllegalHttpStatusCode(evsalinView,
									responseCode,
									"");
						}
					}
				} catch (ClientProtocolException e) {
					evsalinView.blacklistResult = "NA";
					EvsalinUtil.logMessage(null,Log.DEBUG,
							"Error in HTTP request / protocol");
					// stop refreshing ads
					evsalinView.setFetchingAdsEnabled(false);
					if (evsalinView.adListener != null) {
						evsalinView.adListener.onAdmException(evsalinView, e);
					}
					EvsalinUtil.logMessage(null,Log.DEBUG, e);

				} catch (IOException e) {

					evsalinView.blacklistResult = "NA";
					EvsalinUtil.logMessage(null,Log.DEBUG,
							"Could not receive a http response on an ad request");
					// stop refreshing ads
					evsalinView.setFetchingAdsEnabled(false);

					// Only this failure path marks the request as failed.
					EvsalinView.requestFailed = true;

					if (evsalinView.adListener != null) {
						evsalinView.adListener.onAdmException(evsalinView, e);
					}
					EvsalinUtil.logMessage(null,Log.DEBUG, e);

				} catch (JSONException e) {
					// Every failure path stops fetching and passes the exception to the listener
					// if one is set.
					evsalinView.blacklistResult = "NA";
					EvsalinUtil.logMessage(null,Log.DEBUG,
							"Could not parse json object");
					// stop refreshing ads
					evsalinView.setFetchingAdsEnabled(false);
					if (evsalinView.adListener != null) {
						evsalinView.adListener.onAdmException(evsalinView, e);
					}
					EvsalinUtil.logMessage(null,Log.DEBUG, e);

				} catch (Exception e) {
					evsalinView.blacklistResult = "NA";
					EvsalinUtil.logMessage(null,Log.DEBUG,
							"Could not receive a http response on an ad request");
					// stop refreshing ads
					evsalinView.setFetchingAdsEnabled(false);
					if (evsalinView.adListener != null) {
						evsalinView.adListener.onAdmException(evsalinView, e);
					}
					EvsalinUtil.logMessage(null,Log.DEBUG, e);

				} finally {
					// blacklistResult goes back to "NA" after every request, whatever the outcome.
					evsalinView.blacklistResult = "NA";
					// close the handles
					try {
						if (wr != null) {
							wr.close();
						}
					} catch (IOException e) {
						EvsalinUtil.logMessage(null,Log.DEBUG, e);
					}
					try {
						if (rd != null) {
							rd.close();
						}
					} catch (IOException e) {
						EvsalinUtil.logMessage(null,Log.DEBUG, e);
					}
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}

			evsalinView.blacklistResult = "NA";
			// The offline branch never reaches this, so there sslReset keeps its value unchanged.
			evsalinView.sslReset = savedSslReset;
		}
	}
}
