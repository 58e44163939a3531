/*
 * Global layout listener that, on the first layout pass, records the text's width on its owner and
 * places the text centred horizontally in the container, raised by the owner's line count. It then
 * unregisters itself so that later passes leave the text where it is.
 */
package com.evsalin.sdk.lib.and;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TextView textView;
	final int topOffset;
	final int lineHeight;
	final int containerWidth;
	final TextAdView owner;

	TextLayoutListener(TextAdView owner, TextView textView, int topOffset, int lineHeight, int containerWidth) {
		super();
		this.owner = owner;
		this.textView = textView;
		this.topOffset = topOffset;
		this.lineHeight = lineHeight;
		this.containerWidth = containerWidth;
	}

	public void onGlobalLayout() {
		owner.textWidth = textView.getWidth();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With offset 106, line height 20 and two lines the margin is 53 minus 40, so 13; with
		// enough lines it goes negative.
		lp.topMargin = ((topOffset / 2) - (owner.lineCount * lineHeight));
		// A 640 container and 300-wide text give 320 minus 150, so a left margin of 170.
		lp.leftMargin = ((containerWidth / 2) - (owner.textWidth / 2));
		// Once placed, the text keeps its place: placing it again on every layout would lay it out
		// again without end.
		textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		textView.setLayoutParams(lp);
	}
}
