/*
 * ImageView showing the platform close icon on a translucent background; EvsalinView makes one for
 * each interstitial and places it with attachTo.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The close button of a shown ad, put at the top right corner of the ad's container.
 */
class CloseButton extends ImageView {

	CloseButton(Context context) {
		super(context);
		setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		setBackgroundColor(Color.parseColor("#9c000000"));
	}

	/** Moves the button into container; null params place it at the top right. */
	void attachTo(ViewGroup container, ViewGroup.LayoutParams params) {
		// A view can have only one parent, so the button leaves its old one first; otherwise
		// addView would throw IllegalStateException.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (params == null) {
			// A 40 dp square pinned to the top right, which assumes the container accepts
			// FrameLayout params.
			int size = EvsalinUtil.dpToPx(40);
			params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
		}
		container.addView(this, params);
	}
}
