package com.evsalin.sdk.lib.and;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	public void onClick(View p0) {
	
		// The dialog is cancelled only while showing; the view is closed either way.
		if ((evsalinView.adDialog != null) && (evsalinView.adDialog.isShowing())) {
			evsalinView.adDialog.cancel();
		}
		evsalinView.vCloseView();
	
	}
	final EvsalinView evsalinView;
	
	CloseClickListener(EvsalinView evsalinView) {	
		this.evsalinView = evsalinView;
	}
}
