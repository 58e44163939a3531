/*
 * Shows the given message as a long toast on the start activity; it must run on a thread with a
 * Looper, normally the UI thread.
 */
package com.evsalin.sdk.lib.and;

import android.widget.Toast;

class ToastRunnable implements Runnable{
	final EvsalinAdStart start;
	final String message;
	
	ToastRunnable(EvsalinAdStart start, String message){
		this.start = start;
		this.message = message;
	}

	@Override
	public void run() {
    
	    Toast.makeText(start, message, Toast.LENGTH_LONG).show();
	}
}
