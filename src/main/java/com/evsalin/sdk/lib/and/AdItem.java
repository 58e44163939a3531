/*
 * Holds one ad's title, subtitle, click URL, click count and icon, and can log the four text and
 * count values as one tab-separated debug line.
 */
package com.evsalin.sdk.lib.and;

import android.graphics.drawable.Drawable;
import android.util.Log;

class AdItem {
	String title = "";
	String subtitle = "";
	String clickUrl = "";
	int clickCount = 0;
	Drawable icon;

	final void logDetails() {
		EvsalinUtil.logMessage(null, Log.DEBUG, title + "\t " + subtitle + "\t " + clickUrl + "\t " + clickCount);
	}
}
