/*
 * The close timer is posted in the constructor, so it counts from construction. CloseButtonTask is
 * given this view and reaches the close button through host. JavaScript is enabled before loadUrl,
 * so scripts already run on the first page load.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.webkit.WebView;

/**
 * A hosted web page shown for the host view: once loaded it is zoomed to the screen width
 * (ScalingWebViewClient), and the host's close button is put beside it CLOSE_DELAY_MS after the
 * page is shown.
 */
public class EvsalinLoadingViewB extends WebView {
	static final int CLOSE_DELAY_MS = 3000;
	final EvsalinView host;

	public EvsalinLoadingViewB(Context context, EvsalinView host, String url) {
		super(context);
		this.host = host;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new ScalingWebViewClient(this));
		loadUrl(url);
		postDelayed(new CloseButtonTask(this), CLOSE_DELAY_MS);
	}
}
