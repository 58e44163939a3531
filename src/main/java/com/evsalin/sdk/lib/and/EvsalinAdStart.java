/*
 * onCreate reads both extras, and a new thread then checks the connection and posts the result to
 * AdStartHandler: message 2 when connected, message 4 with a text when not. proceed reads the
 * telephony identifiers, starts GcmRegistrationSender on its own thread and posts messages 1 and
 * 5. showStatus and showNotice are the two ways a text reaches the user.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The SDK's start screen. It checks that the ad server answers, then sends the push registration
 * id it was handed (extra "regid") for the app id (extra "admaid") to the registration server
 * and closes. Without a connection a dialog says so and its Ok closes the screen; without an id
 * a notice says so.
 */
public class EvsalinAdStart extends Activity {
	/**
	 * Static and package-visible, so dialogs built from other classes can use the title once
	 * onCreate has set it.
	 */
	static String dialogTitle = "";
	String admaId = "";
	private String regId = "";
	private AdStartHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		admaId = getIntent().hasExtra("admaid") ? getIntent().getStringExtra("admaid") : "";
		regId = getIntent().hasExtra("regid") ? getIntent().getStringExtra("regid") : "";
		dialogTitle = EvsalinUtil.getApplicationName(this);
		handler = new AdStartHandler(this);
		// The check runs on a new thread and reports only through the handler, so onCreate returns
		// at once.
		new Thread(new Runnable() {
			public void run() {
				if (EvsalinUtil.isConnectionAvailable()) {
					handler.sendEmptyMessage(2);
				} else {
					handler.obtainMessage(4, "No connection to the ad server").sendToTarget();
				}
			}
		}).start();
	}

	/** Connected: the registration id goes to the server and the screen closes. */
	void proceed() {
		// An empty id, including one from a missing extra, stops here before any network call.
		if (regId.length() == 0) {
			handler.obtainMessage(3, "No registration id to send").sendToTarget();
			return;
		}
		String imei = "";
		String serial = "";
		// getDeviceId and getSimSerialNumber throw SecurityException without the phone-state
		// permission; the catch keeps the empty strings and goes on.
		try {
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephony.getDeviceId();
			serial = telephony.getSimSerialNumber();
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, "No device identifiers: " + e);
		}
		// Messages 1 and 5 are posted right away, without waiting for the post to finish.
		new Thread(new GcmRegistrationSender(this, imei, serial, regId)).start();
		handler.obtainMessage(1, "Registered for notifications").sendToTarget();
		handler.sendEmptyMessage(5);
	}

	void showStatus(String text) {
		// runOnUiThread lets this be called from any thread, including the background check.
		runOnUiThread(new ToastRunnable(this, text));
	}

	void showNotice(String text) {
		AlertDialog.Builder notice = new AlertDialog.Builder(this);
		notice.setTitle(dialogTitle);
		notice.setMessage(text);
		notice.setPositiveButton("Ok", new NoOpDialogListener(this));
		notice.show();
	}
}
