/*
 * The given content becomes the only child, and content that already has a parent makes addView
 * throw. The delayed CustomCloseButtonTask is posted in the constructor, so its 3000 ms count from
 * construction.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The app's own view shown for the host view; the host's close button is put beside it
 * EvsalinLoadingViewB.CLOSE_DELAY_MS after it is shown.
 */
public class EvsalinLoadingViewCustom extends FrameLayout {
	final EvsalinView host;

	public EvsalinLoadingViewCustom(Context context, EvsalinView host, View content) {
		super(context);
		this.host = host;
		addView(content);
		postDelayed(new CustomCloseButtonTask(this), EvsalinLoadingViewB.CLOSE_DELAY_MS);
	}
}
