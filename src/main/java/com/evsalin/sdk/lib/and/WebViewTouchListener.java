/*
 * Touch listener for AdWebView that consumes no event: it returns false for every action, so
 * touches always go on to the view's own handling.
 */
package com.evsalin.sdk.lib.and;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final AdWebView webView;

	WebViewTouchListener(AdWebView webView) {
		this.webView = webView;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (!(event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_UP)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

			}
		}
		return false;
	}
}
