package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Builds a WebView only to read its default user agent, then destroys it.
 */
final class UserAgentLoader implements Runnable {
	final Activity activity;

	UserAgentLoader(Activity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			WebView webview = new WebView(activity);
			EvsalinUtil.userAgent = webview.getSettings().getUserAgentString();
			webview.destroy();
			// An agent containing "UNAVAILABLE" is stored as empty. On failure the static keeps
			// its old value.
			if (EvsalinUtil.userAgent.contains("UNAVAILABLE"))
				EvsalinUtil.userAgent = "";
		} catch (Exception ex) {
		}
	}
}
