/*
 * Builds a fixed-size ad view that holds one text, places that text once layout gives its real
 * width, and turns the destroy lifecycle call into a cleanup. The constructor adds the text,
 * estimates whether it needs a second line, registers a layout listener that positions the text
 * using that estimate, adds a caption to the host and sends message 0 to the handler. Animation
 * end is passed on to the event listener while one is set.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fixed-size text ad showing centred bold text of at most five lines. A small caption is handed to
 * the host instead of being added here.
 */
class TextAdView extends RelativeLayout implements AdCallbacks {
	private EvsalinView host = null;
	private float density;
	/**
	 * Both fields are read by the layout listener: textWidth is written there, lineCount is set in
	 * the constructor.
	 */
	int textWidth;
	int lineCount;
	private AdEventListener callback;
	private Handler handler;

	public TextAdView(Context context, String text, int textSize, int textColor, Handler handler,
			AdEventListener listener, EvsalinView host) {
		super(context);
		this.callback = listener;
		this.handler = handler;
		this.host = host;
		this.density = this.getContext().getApplicationContext().getApplicationContext().getResources()
				.getDisplayMetrics().density;

		// Text
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView myText = new TextView(this.getContext().getApplicationContext());
		myText.setGravity(Gravity.CENTER);
		myText.setText(text);
		myText.setTextSize(textSize);
		myText.setTextColor(textColor);
		myText.setTypeface(Typeface.DEFAULT_BOLD);
		myText.setLayoutParams(lp);
		myText.setId(12345);
		myText.setMaxLines(5);
		this.addView(myText);

		// The ad area is 320 by 53 density units; at density 2 that is 640 by 106 pixels.
		int width = (int) (320 * this.density);
		int height = (int) (53 * this.density);

		Paint textPaint = new Paint();
		textPaint.setTextSize(textSize);
		this.lineCount = 1;
		// Only one or two lines are estimated: size 20 at density 2 with text measuring 400 scales
		// to 800, which exceeds 640 and gives two; longer text still counts as two.
		if ((textPaint.measureText(text) * this.density) > width) {
			lineCount++;
		}

		// Passes the area height as the listener's top offset and the text size as its line
		// height.
		getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(this, myText, height, textSize, width));

		// Add EvsalinText at bottom-right
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Places the caption 235 right and 39 down in density units, in the bottom-right corner of
		// the 320 by 53 area.
		lp1.leftMargin = (int) (235 * density);
		lp1.topMargin = (int) (39 * density);

		TextView textView = new TextView(this.getContext().getApplicationContext());
		textView.setText("ad by Evsalin");
		textView.setTextSize(10);
		textView.setLayoutParams(lp1);
		host.vAddView(textView);
		if (this.handler != null)
			this.handler.sendEmptyMessage(0);

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = (int) (density * 320);
		// Both measured sides are 320 density units, whatever the parent offers.
		int height = (int) (density * 320);
		setMeasuredDimension(width, height);
	}

	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (this.callback != null) {
			this.callback.onAnimationEnd();
		}
	}

	/**
	 * Never shown as an interstitial.
	 */
	public boolean showinterstitial() {
		return false;
	}

	public void onAdmCreate() {
	}

	public void onAdmStart() {
	}

	public void onAdmResume() {
	}

	public void onAdmStop() {
	}

	public void onAdmBackPressed() {
	}

	/**
	 * Destroy is the only lifecycle call that does anything here.
	 */
	public void onAdmDestroy() {
		vEvsalinCleanup();
	}

	public void onAdmPause() {
	}

	public void vEvsalinCleanup() {
		// Drops the host, listener and handler and hides the view; any exception is swallowed.
		try {
			host = null;
			this.callback = null;
			this.handler = null;
			this.setVisibility(View.GONE);
		} catch (Exception e) {

		}
	}
}
