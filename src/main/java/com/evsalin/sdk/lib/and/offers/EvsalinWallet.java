package com.evsalin.sdk.lib.and.offers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;

import java.util.List;

import org.json.JSONObject;

/**
 * Coin wallet: transactions go to the wallet server when online and to a local balance and trail
 * when offline. Its own callback methods are empty; events reach only the listener set through
 * setCallBackListener.
 */
public class EvsalinWallet implements EvsalinOffersCallback {
	String userAgent = "";
	// context
	Context context = null ;
	// internal listener
	EvsalinOffersCallback callback = null ;
	// ad view passed to the callbacks
	EvsalinView view = null ;

	// default provider
	String provider = "evsalin" ;
	// request parameters
	List postParams = null ;
	// appId
	String appId = "" ;
	
	private SharedPreferences prefs = null ;
	private String prefsName = "ADM_WALLET" ;
	private String logTag = "Evsalin Reward" ;
	// to store current coins offline
	private int currentCoins = 0 ;
	// deviceId
	String deviceId = "" ;
	// device SIM Operator
	private String simOperator = "" ;

	// mobile country code
	String mobileCountryCode = "" ;
	// mobile network code
	String mobileNetworkCode = "" ;
	// SIM Serial
	String simSerial = "" ;
	// app package
	String appPackage = "" ;
	

	public EvsalinWallet() {
		
	}

	public EvsalinWallet(Context context, EvsalinView view, String adMaid) {
		this.appId = adMaid;
		if (view != null) {
			this.view = view;
		}

		if (context != null) {
			// Only an Activity has the user agent loaded here; for another context the request
			// builds it when it is first needed.
			this.context = context;
			// read the telephony info
			readTelephonyInfo();
			// set the user agent
			if (context instanceof Activity)
				EvsalinUtil.setUA((Activity) context);

			// Without a context prefs stays null, so the balance stays 0 and offline transactions
			// do nothing.
			prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		}
		// read current coins offline
		loadCurrentCoins();
	}

	/**
	 * set provider
	 * 
	 * @param providerStr
	 */
	public void setProvider(String providerStr) {
		// An empty provider restores the "evsalin" default; providerStr must not be null.
		if (!providerStr.equals("")) {
			this.provider = providerStr;
		} else {
			this.provider = "evsalin";
		}
	}

	/**
	 * set callback
	 * 
	 * @param listener
	 */
	public void setCallBackListener(EvsalinOffersCallback listener) {
		if (listener != null) {
			this.callback = listener;
		}
	}

	/**
	 * returns offline coins
	 * 
	 * @return
	 */
	final String getOfflineCoins() {
		String offlineCoins = "";
		// Returns "" unless both the trail and its currency have been stored.
		if (prefs.contains("offlineCoins") && prefs.contains("offlineCurrency")) {
			String currency = prefs.getString("offlineCurrency", "");
			offlineCoins = prefs.getString("offlineCoins", "");
			if (!offlineCoins.equalsIgnoreCase("")) {
				if (offlineCoins.indexOf(",") > 0) {
				}
			}
		}
		return offlineCoins;
	}

	/**
	 * stores the offline transaction trail
	 * 
	 * @param val
	 */
	private void saveOfflineCoins(String val) {
		if (prefs != null) {
			Editor prefEditor = prefs.edit();
			prefEditor.putString("offlineCoins", val);
			prefEditor.commit();
		}
	}

	private void setCurrentCoins(String curr, int val) {
		// curr is not stored; only the amount is, as a string that loadCurrentCoins parses back.
		this.currentCoins = val;
		if (prefs != null) {
			Editor prefEditor = prefs.edit();
			prefEditor.putString("currentcoins", ""+val);
			prefEditor.commit();
		}
	}

	/**
	 * applies a transaction locally while offline
	 * 
	 * @param action
	 * @param curr
	 * @param val
	 */
	void applyTransaction(String action, String curr, int val) {
		try {
			if (action.equals("status")) {
				EvsalinReward cReward = new EvsalinReward(curr, this.currentCoins, true, "Transaction Success");
				this.callback.onAdmWalletGetStatus(this.view, cReward, "Transaction Success");
			}else{
				// Credits and debits need prefs, a positive amount and a listener; otherwise
				// nothing happens and no callback fires.
				if (prefs != null) {
					if (val > 0) {
						if (this.callback != null) {
							String newCoins = "";
							boolean req = action.equals("credit");
							Editor prefEditor = prefs.edit();
							prefEditor.putString("offlineCurrency", curr);
							// The trail holds entries like "c50," or "d20,". A stored trail is
							// kept only if a comma follows its first character; otherwise it
							// restarts with this entry. Example: "c50," then a debit of 20 gives
							// "c50,d20,".
							if (prefs.contains("offlineCoins")) {
								String offlineCoins = prefs.getString("offlineCoins", "");
								if (!offlineCoins.equalsIgnoreCase("")) {
									if (offlineCoins.indexOf(",") > 0) {
										if (req) {
											newCoins = offlineCoins + "c" + val + ",";
										} else {
											newCoins = offlineCoins + "d" + val + ",";
										}
									}
								}
							}
							if (newCoins.equals("")) {
								if (req) {
									newCoins = "c" + val + ",";
								} else {
									newCoins = "d" + val + ",";
								}
							}
							// A debit above the balance fails without committing, so trail and
							// balance stay unchanged.
							if (!req && this.currentCoins < val) {
								this.callback.onAdmWalletFailed(this.view, "Balance Too Low");
							} else {
								EvsalinReward cReward = null;
								if (req) {
									this.currentCoins = this.currentCoins + val;
									cReward = new EvsalinReward(curr, this.currentCoins, true, "Transaction Success");
								} else {
									this.currentCoins = this.currentCoins - val;
									cReward = new EvsalinReward(curr, this.currentCoins, true, "Transaction Success");
								}
								// The listener hears of success before the trail and balance are
								// committed.
								this.callback.onAdmWalletTransactionSuccess(this.view, cReward, "Transaction Success");
								prefEditor.putString("offlineCoins", newCoins);
								prefEditor.commit();
								this.setCurrentCoins(curr,this.currentCoins);
							}
					
						}
					}
				}
			}

		} catch (Exception ee) {
		}
	}

	/**
	 * starts a wallet transaction on a background thread
	 * 
	 * @param action
	 * @param curr
	 * @param val
	 */
	private void requestTransaction(String action, String curr, String val) {
		// Without view, context and listener the request is dropped silently. Debits are checked
		// against the cached balance before any network call, and val must parse as an int.
		if (this.view != null && this.context != null && this.callback != null) {
			// check if balance is high enough

			if (action.equals("debit") && this.currentCoins < Integer.parseInt(val)) {
				this.callback.onAdmWalletFailed(this.view, "Balance Too Low");
			} else {
				new Thread(new WalletRequestTask(this, action, curr, val), "EvsalinRewardThread").start();
			}

		}

	}

	/**
	 * handle wallet transaction response
	 * from server
	 * 
	 * @param response
	 */
	void handleServerResponse(JSONObject response) {
		try {
			if (this.callback != null) {
				// Missing fields fall back to defaults; a non-numeric "coins" throws and is only
				// logged, with no callback.
				String action = response.optString("action", "NA");
				String responseStatus = response.optString("status", "failed");
				String credCurr = response.optString("curr", "points");
				String ftrac = response.optString("ftrac","");				
				int credCoins = Integer.parseInt(response.optString("coins", "0"));

				// On failure the listener gets onAdmWalletFailed once, through
				// notifyListenerRewardFailed.
				if (responseStatus.equalsIgnoreCase("failed")) {
					this.notifyListenerRewardFailed(new EvsalinReward("", 0, false, "Transaction Failed"));
				} else  {
					// Any other status is ignored. On success the server's balance and trail
					// overwrite the local copies, including entries applied offline.
					if (responseStatus.equalsIgnoreCase("success")) {
						// set current coins
						this.setCurrentCoins(credCurr, credCoins);
						// save balance offline
						this.saveOfflineCoins(ftrac);
						if( action.equalsIgnoreCase("status") ){
							EvsalinReward cReward = new EvsalinReward(credCurr,credCoins,true,"");
							this.callback.onAdmWalletGetStatus(this.view, cReward, "GetStatus Transaction Successful");
						}else{
							EvsalinReward cReward = new EvsalinReward(credCurr,credCoins,true,"");
							this.callback.onAdmWalletTransactionSuccess(this.view, cReward, "Transaction Successful");
						}
						
					}
				}
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(logTag, Log.DEBUG, e.getMessage());
		}
	}

	/**
	 * get network type
	 * 
	 * @param context
	 * @return
	 */
	static String getNetworkType(Context context) {
		// Returns "offline", "cell", "wifi" or "unknown"; any exception gives "unknown".
		String result = "unknown";
		try {
			final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info == null) {
				return "offline";
			}

			// A disconnecting or disconnected network is offline and one of unknown state unknown;
			// any other state counts by the network's type.
			switch (info.getState()) {
			case DISCONNECTING:
			case DISCONNECTED:
				result = "offline";
				break;
			case UNKNOWN:
				result = "unknown";
				break;
			default:
				result = (info.getType() == ConnectivityManager.TYPE_MOBILE) ? "cell"
						: ((info.getType() == ConnectivityManager.TYPE_WIFI) ? "wifi"
								: "unknown");
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * reads device and SIM info
	 */
	private void readTelephonyInfo() {
		try {

			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.deviceId = telMgr.getDeviceId();

			// The operator string is the 3-digit country code followed by the network code, e.g.
			// "12345" gives "123" and "45". A shorter value throws, leaving simSerial unread;
			// deviceId is already set.
			this.simOperator = telMgr.getSimOperator();
			this.mobileCountryCode = this.simOperator.substring(0, 3);
			this.mobileNetworkCode = this.simOperator.substring(3);
			this.simSerial = telMgr.getSimSerialNumber();

		} catch (Exception e) {
		}
	}

	/**
	 * load current coins
	 */
	private void loadCurrentCoins() {
		try {

			if (prefs != null) {
				if (prefs.contains("currentcoins")) {
					// A non-numeric stored value is swallowed and leaves the balance at 0.
					this.currentCoins = Integer.parseInt(prefs.getString(
							"currentcoins", "0"));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @param curr
	 * @param val
	 */
	public void addPoints(String curr, int val) {
		// Zero or negative amounts are ignored with no callback.
		if (val > 0) {
			requestTransaction("credit", curr, Integer.toString(val));
		}
	}

	/**
	 * 
	 * @param curr
	 * @param val
	 */
	public void consumePoints(String curr, int val) {
		if (val > 0) {
			requestTransaction("debit", curr, Integer.toString(val));
		}
	}

	/**
	 * returns appid
	 * 
	 * @return
	 */
	public String getAppId() {
		return appId;
	}
	/**
	 * get current status of visitor
	 */
	public void getStatus(){
		requestTransaction("status", "", "0");
	}

	/**
	 * reward failed
	 * 
	 * @param val
	 */
	public void notifyListenerRewardFailed(EvsalinReward val) {
		if (this.callback != null) {
			this.callback.onAdmWalletFailed(this.view, val.getMessage());
		} else {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"EvsalinWallet Callback Listener not set");
		}
	}

	/**
	 * reward success
	 * 
	 * @param val
	 */
	public void notifyListenerRewardSuccess(EvsalinReward val) {
		if (this.callback != null && val != null) {
			// A reward is credited through addPoints, so it reaches the server or the offline
			// trail like any other credit.
			this.addPoints(val.getCurrencyName(), val.getCurrencyValue());
		} else {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"EvsalinWallet Callback Listener not set");
		}
	}

	@Override
	public void onAdmWalletException(EvsalinView view, Exception e, String msg) {

	}

	@Override
	public void onAdmWalletFailed(EvsalinView view, String err) {

	}

	@Override
	public void onAdmWalletGetStatus(EvsalinView view, EvsalinReward info,
			String msg) {

	}

	@Override
	public void onAdmWalletTransactionSuccess(EvsalinView view,
			EvsalinReward info, String msg) {

	}

}
