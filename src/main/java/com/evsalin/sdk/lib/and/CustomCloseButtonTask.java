/*
 * Runnable that asks the custom loading view's host to add that view's close button from outside
 * the view.
 */
package com.evsalin.sdk.lib.and;

class CustomCloseButtonTask implements Runnable {
	final EvsalinLoadingViewCustom view;

	CustomCloseButtonTask(EvsalinLoadingViewCustom view) {
		super();
		this.view = view;
	}

	public void run() {
		view.host.vAddCloseButtonExtern(view);
	}
}
