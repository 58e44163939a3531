/*
 * Runs one wallet transaction (credit, debit or status) on the thread that EvsalinWallet starts
 * for it. With no network, it applies the transaction to the locally stored balance through
 * applyTransaction. Otherwise it takes the wallet's lock and fills the wallet's shared postParams
 * with provider, device, app and trail fields. It then POSTs them form-encoded to the wallet
 * endpoint and hands a 200 JSON reply to handleServerResponse. Every other outcome reaches the
 * callback as onAdmWalletException.
 */
package com.evsalin.sdk.lib.and.offers;

import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class WalletRequestTask implements Runnable
{
	/**
	 * EvsalinWallet passes action as "credit", "debit" or "status", and amount as a decimal
	 * integer string, "0" for status.
	 */
	final String action, currency, amount;
	final EvsalinWallet wallet;

	WalletRequestTask(EvsalinWallet wallet, String action, String currency, String amount)
	{
		this.wallet = wallet;
		this.action = action;
		this.currency = currency;
		this.amount = amount;
	}

	@Override
	public void run()
	{
		// getNetworkType returns "offline" when there is no active network or it is disconnecting
		// or disconnected; "cell", "wifi" and "unknown" all take the server path.
		if (EvsalinWallet.getNetworkType(wallet.context).equals("offline"))
		{
			if (wallet.context != null)
			{
				// The offline path runs without the wallet lock. applyTransaction updates the
				// stored trail and balance and reports through the callback.
				wallet.applyTransaction(action, currency, Integer.parseInt(amount));
			}
		}
		else synchronized (wallet)
		{
			// The wallet lock keeps two tasks from rebuilding the shared postParams list at the
			// same time.
			UrlEncodedFormEntity entity = null;

			try
			{
				// A new list each time, so no field from an earlier request carries over.
				wallet.postParams = new ArrayList();

				// set provider
				wallet.postParams.add(new BasicNameValuePair("network", wallet.provider));
				// currency
				wallet.postParams.add(new BasicNameValuePair("curr", currency));
				// set mobileCountryCode
				wallet.postParams.add(new BasicNameValuePair("mcc", wallet.mobileCountryCode));
				// set mobileNetworkCode
				wallet.postParams.add(new BasicNameValuePair("mnc", wallet.mobileNetworkCode));
				// set deviceId
				wallet.postParams.add(new BasicNameValuePair("im", wallet.deviceId));
				// set simSerial
				wallet.postParams.add(new BasicNameValuePair("is", wallet.simSerial));
				// useragent
				if (wallet.userAgent == "")
				{
					// The user agent and package are looked up once and kept on the wallet for
					// later requests.
					wallet.userAgent = EvsalinUtil.getUA(wallet.context);
				}
				wallet.postParams.add(new BasicNameValuePair("ua", wallet.userAgent));
				// app package
				if (wallet.appPackage == "")
				{
					wallet.appPackage = EvsalinUtil.getApplicationPackage(wallet.context.getApplicationContext());
				}
				wallet.postParams.add(new BasicNameValuePair("ap", wallet.appPackage));
				// offline transaction trail
				String offlineCoins = wallet.getOfflineCoins();
				// Only a stored trail with a comma after its first character is extended. With
				// "c5," stored, a credit of 3 sends "c5,c3,". With nothing stored, a debit of 2
				// sends "d2,". A status request sends the stored trail unchanged.
				String trac = offlineCoins;
				if (offlineCoins.indexOf(",") > 0)
				{
					if (action.equals("credit"))
					{
						trac = offlineCoins + "c" + amount + ",";
					}
					else if (action.equals("debit"))
					{
						trac = offlineCoins + "d" + amount + ",";
					}
				}
				else
				{
					if (action.equals("credit"))
					{
						trac = "c" + amount + ",";
					}
					else if (action.equals("debit"))
					{
						trac = "d" + amount + ",";
					}
				}
				wallet.postParams.add(new BasicNameValuePair("action", action));
				wallet.postParams.add(new BasicNameValuePair("admaid", wallet.appId));
				wallet.postParams.add(new BasicNameValuePair("coins", trac));
				// The form body is encoded from the list, with fields in the order they were
				// added.
				entity = new UrlEncodedFormEntity(wallet.postParams);
			}
			catch (UnsupportedEncodingException e)
			{
				EvsalinUtil.logMessage(null, Log.DEBUG, e);
			}

			// Transactions of one wallet already run one at a time under the wallet's lock, so
			// each sends the trail the one before left.
			synchronized (this)
			{
				EvsalinUtil.logMessage(null, Log.DEBUG, "INITIATING HTTP CONNECTION EVSALIN WALLET");
				OutputStreamWriter writer = null;
				BufferedReader reader = null;
				HttpURLConnection conn = null;
				try
				{
					URL url = new URL(EvsalinOffersConstants.WALLET_URL);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setAllowUserInteraction(false);
					conn.setRequestProperty("User-Agent", wallet.userAgent);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					// Connecting and reading each wait at most 5000 ms. A timeout surfaces as an
					// IOException and is reported by that branch.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);

					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					entity.writeTo(out);
					out.close();
					EvsalinUtil.logMessage(null, Log.DEBUG, "Sending request");
					int responseCode = conn.getResponseCode();
					// Only status 200 reads the body. Any other code reaches the callback with a
					// null exception and the code in the message.
					if (responseCode == HttpURLConnection.HTTP_OK)
					{
						String responseText = EvsalinUtil.convertStreamToString(conn.getInputStream());
						EvsalinUtil.logMessage(null, Log.DEBUG, "Response => " + responseText);
						JSONObject response = new JSONObject(responseText);
						// handleServerResponse runs on this background thread, so any callback it
						// fires also runs here, not on the caller's thread.
						wallet.handleServerResponse(response);
					}
					else
					{
						if (wallet.callback != null)
						{
							wallet.callback.onAdmWalletException(wallet.view, null, "EvsalinWallet Error " + responseCode);
						}
					}
				}
				catch (ClientProtocolException e)
				{
					EvsalinUtil.logMessage(null, Log.DEBUG, "Error in HTTP request / protocol");
					if (wallet.callback != null)
					{
						wallet.callback.onAdmWalletException(wallet.view, e, "Error in HTTP request / protocol");
					}
					EvsalinUtil.logMessage(null, Log.DEBUG, e);
				}
				catch (IOException e)
				{
					EvsalinUtil.logMessage(null, Log.DEBUG, "Could not receive a http response on request");
					if (wallet.callback != null)
					{
						wallet.callback.onAdmWalletException(wallet.view, e, "Could not receive a http response on request");
					}
					EvsalinUtil.logMessage(null, Log.DEBUG, e);
				}
				catch (JSONException e)
				{
					EvsalinUtil.logMessage(null, Log.DEBUG, "Could not parse json object");
					if (wallet.callback != null)
					{
						wallet.callback.onAdmWalletException(wallet.view, e, "Could not parse json object");
					}
					EvsalinUtil.logMessage(null, Log.DEBUG, e);
				}
				catch (Exception e)
				{
					// Any exception not caught above is reported with the same message as the
					// IOException case.
					EvsalinUtil.logMessage(null, Log.DEBUG, "Could not receive a http response on request");
					if (wallet.callback != null)
					{
						wallet.callback.onAdmWalletException(wallet.view, e, "Could not receive a http response on request");
					}
					EvsalinUtil.logMessage(null, Log.DEBUG, e);
				}
				finally
				{
					if (writer != null)
					{
						try
						{
							writer.close();
						}
						catch (IOException e)
						{
							EvsalinUtil.logMessage(null, Log.DEBUG, e);
						}
					}

					if (reader != null)
					{
						try
						{
							reader.close();
						}
						catch (IOException e)
						{
							EvsalinUtil.logMessage(null, Log.DEBUG, e);
						}
					}

					if (conn != null)
					{
						// The connection is released whether the request succeeded or failed.
						conn.disconnect();
					}
				}
			}
		}
	}
}
