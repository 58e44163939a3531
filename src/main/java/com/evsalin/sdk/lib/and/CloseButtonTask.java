/*
 * Runnable that asks the loading view's host to add that view's close button from outside the
 * view.
 */
package com.evsalin.sdk.lib.and;

class CloseButtonTask implements Runnable {
	final EvsalinLoadingViewB view;

	CloseButtonTask(EvsalinLoadingViewB view) {
		super();
		this.view = view;
	}

	public void run() {
		view.host.vAddCloseButtonExtern(view);
	}
}
