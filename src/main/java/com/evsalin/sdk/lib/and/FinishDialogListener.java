/*
 * Finishes the start activity through its AdStartHandler when a dialog button is pressed,
 * whichever button it is.
 */
package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final AdStartHandler handler;
	
	FinishDialogListener(AdStartHandler handler){
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		handler.finishStart();
	}
}
