package com.evsalin.sdk.lib.and;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsalin.sdk.lib.and.richmedia.EvsalinMraidView;

/**
 * Full-screen, title-less dialog with one FrameLayout that fills it and hosts the ad.
 */
class ExpandedAdDialog extends Dialog {
	final EvsalinView evsalinView;
	ViewGroup container = null;

	public ExpandedAdDialog(EvsalinView evsalinView, Context context) {
		super(context,android.R.style.Theme_NoTitleBar_Fullscreen);
		this.evsalinView = evsalinView;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		this.container = new FrameLayout(this.getContext());
		this.setContentView(this.container, layoutParams);
		this.container.setOnClickListener(new DialogClickListener(this,evsalinView));
		this.setOnDismissListener(new DialogDismissListener(this,evsalinView));
	}
	
	public void attachAdView(View adView) {
		// Only the listed ad view types are attached; others are ignored, as is a view already in
		// the container.
		if (adView instanceof AdWebView || adView instanceof EvsalinVideoView || adView instanceof TextAdView || adView instanceof EvsalinMraidView || adView instanceof BlankWebView) {
			if (adView.getParent() != this.container) {
				// A view can have only one parent, so it is detached before being added.
				if (adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
				container.addView(adView, layoutParams);
			}
		}
	}

	/**
	 * Replaces the container's content with adView, which must have no parent, and re-adds the
	 * close button.
	 */
	public void replaceAdView(View adView) {

		evsalinView.clearContainer(container);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		container.addView(adView, layoutParams);
		evsalinView.vAddCloseButton(container);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// close the view
		evsalinView.vCloseView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every show, so the close button is added again each time.
		evsalinView.vAddCloseButton(container);
	}

	@Override
	public void show() {
		super.show();
	}
}
