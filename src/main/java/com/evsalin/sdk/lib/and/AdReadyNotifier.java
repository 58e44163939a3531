package com.evsalin.sdk.lib.and;

import android.util.Log;

/**
 * Notifies that the ad is ready; listener exceptions are logged and swallowed.
 */
class AdReadyNotifier implements Runnable {
	@Override
	public void run() {
		try {
			evsalinView.notifyListenerAdReady();			
		} catch(Exception e) {			
			EvsalinUtil.logMessage(null,Log.DEBUG,e);
		}
	}
	
	final EvsalinView evsalinView;
	
	AdReadyNotifier(EvsalinView evsalinView) {		
		this.evsalinView = evsalinView;
	}
}
