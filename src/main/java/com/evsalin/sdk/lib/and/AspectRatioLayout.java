/*
 * Relative layout that, on each measure pass, resizes the activity's video surface so the video
 * fits inside the size it is offered while keeping its own aspect ratio. It reads the video size
 * and the surface view from the activity it was built with and changes only the surface's layout
 * params, then measures itself as usual. While either video dimension is zero or less, or there is
 * no surface view, the surface is left as it is.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class AspectRatioLayout extends RelativeLayout {
	final EvsalinVideoActivity activity;

	public AspectRatioLayout(EvsalinVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (activity.videoWidth > 0 && activity.videoHeight > 0) {
			// A 1080x1920 layout with a 1920x1080 video gives ratios of 0.56 and 1.78, so the width
			// is fitted: 1080x607.
			float widthRatio = originalWidth / (float) activity.videoWidth;
			float heightRatio = originalHeight / (float) activity.videoHeight;
			if (activity.surfaceView != null) {
				int surfaceWidth = activity.surfaceView.getWidth();
				int surfaceHeight = activity.surfaceView.getHeight();

				float videoRatio = (float) activity.videoWidth / (float) activity.videoHeight;
				ViewGroup.LayoutParams lp = activity.surfaceView.getLayoutParams();
				// The smaller ratio marks the tighter side: when height is tighter it is used in
				// full and width follows the video ratio, otherwise width is used in full.
				if (widthRatio > heightRatio) {
					lp.width = (int) (originalHeight * videoRatio);
					lp.height = originalHeight;
				} else {
					lp.width = originalWidth;
					lp.height = (int) (originalWidth / videoRatio);
				}
				activity.surfaceView.setLayoutParams(lp);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
