/*
 * Builds its layout in code: a vertical root with a row of four equal-width image buttons above a
 * WebView that fills the rest. Each button's listener holds this activity and reaches webView
 * through the package-private field. EvsalinAd.handleClick sets currentAd just before it starts
 * this activity.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The in-app browser that shows an ad's landing page (extra "url") with back, forward, reload
 * and close buttons.
 */
public class EvsalinActivity extends Activity {
	/** The view whose ad was clicked; it hears of completion on close. */
	static EvsalinView currentAd;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		addButton(bar, android.R.drawable.ic_media_previous, new BackButtonListener(this));
		addButton(bar, android.R.drawable.ic_media_next, new ForwardClickListener(this));
		addButton(bar, android.R.drawable.ic_popup_sync, new ReloadClickListener(this));
		addButton(bar, android.R.drawable.ic_menu_close_clear_cancel, new CloseClickListener(this));
		root.addView(bar);
		webView = new WebView(this);
		// JavaScript is on for landing pages that need it, and a plain WebViewClient keeps
		// followed links inside this WebView instead of handing them to another app.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 gives the WebView all the height left below the button bar.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	private void addButton(LinearLayout bar, int icon, View.OnClickListener listener) {
		ImageButton button = new ImageButton(this);
		button.setImageResource(icon);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 makes the four buttons share the bar's width equally.
		bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}
}
