package com.evsalin.sdk.lib.and;

import android.view.ViewGroup;

/**
 * Adds the close button on any container event; a null container is ignored.
 */
class CloseButtonAdder implements AdContainerListener {
	
	@Override
	public void onAdContainer(ViewGroup viewGroup,AdContainerEvent event) {
		if (viewGroup!=null) {
			evsalinView.vAddCloseButton(viewGroup);
		}
	}
	final EvsalinView evsalinView;
	
	CloseButtonAdder(EvsalinView evsalinView) {		
		this.evsalinView = evsalinView;
	}
}
