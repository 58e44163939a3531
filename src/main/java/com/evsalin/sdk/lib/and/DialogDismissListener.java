package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	/**
	 * Dismissing the dialog triggers no extra work; onBackPressed closes the view itself.
	 */
	public void onDismiss(DialogInterface dialog) {
	}
	
	final ExpandedAdDialog dialog;
	final EvsalinView evsalinView;
	
	DialogDismissListener(ExpandedAdDialog dialog,EvsalinView evsalinView) {
		this.dialog = dialog;
		this.evsalinView = evsalinView;
	}
}
