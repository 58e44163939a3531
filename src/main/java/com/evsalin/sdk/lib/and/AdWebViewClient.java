/*
 * On the first page finish only, attaches the AdWebView to its EvsalinView, sends empty message 0
 * to its handler if one is set, reports the ad ready and, for view ad types other than 2, sends
 * the impression, ignoring any exception. Links open in an outside browsable activity, or load in
 * the view when no activity can handle them.
 */
package com.evsalin.sdk.lib.and;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient{

	final AdWebView webView;

	AdWebViewClient(AdWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			if (this.webView.pending) {
				this.webView.pending = false;
				super.onPageFinished(view, url);
				this.webView.view.vAddView(this.webView);
				if (null != this.webView.handler) {
					this.webView.handler.sendEmptyMessage(0);
				}

				this.webView.view.notifyListenerAdReady();
	    		if(this.webView.view.getAdType() != 2){ 
	    			this.webView.view.sendImpressionTrack(this.webView.ad);
	    		}
			}
		} catch (Exception e) {
		}
	}

	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.setComponent(null);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webView.getContext().startActivity(i);
		} catch (ActivityNotFoundException e) {
			view.loadUrl(url);
		}
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}
}
