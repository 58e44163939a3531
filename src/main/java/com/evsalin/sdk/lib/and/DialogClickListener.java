package com.evsalin.sdk.lib.and;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
	
	/**
	 * Taps on the dialog's backdrop are consumed and do nothing.
	 */
	public void onClick(View view) {
	}
	
	final ExpandedAdDialog dialog;
	final EvsalinView evsalinView;
	
	DialogClickListener(ExpandedAdDialog dialog,EvsalinView evsalinView) {
		this.dialog = dialog;
		this.evsalinView = evsalinView;
	}
}
