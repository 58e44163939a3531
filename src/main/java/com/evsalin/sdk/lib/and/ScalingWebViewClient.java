/*
 * Web view client that, once a page finishes loading, zooms the loading view's page so the body's
 * width matches the screen width in density-independent units. It reads the default display's
 * metrics, converts the width, and injects a script into the loading view that computes and
 * applies the zoom. Any exception is logged at debug level and leaves the page unscaled.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScalingWebViewClient extends WebViewClient {
	final EvsalinLoadingViewB loadingView;

	ScalingWebViewClient(EvsalinLoadingViewB loadingView) {
		this.loadingView = loadingView;
	}

	@SuppressWarnings("deprecation")
	public void onPageFinished(WebView view, String url) {
		try {
			WindowManager wm = (WindowManager) loadingView.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			// Converts pixels to density units: 1080 at density 3 gives 360, so a 720-wide body
			// gets a zoom of 0.5.
			metrics.widthPixels = (int) (metrics.widthPixels / metrics.density);
			loadingView.loadUrl("javascript:var scale = " + metrics.widthPixels
					+ " / document.body.scrollWidth; document.body.style.zoom = scale;");
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, e);
		}
	}
}
