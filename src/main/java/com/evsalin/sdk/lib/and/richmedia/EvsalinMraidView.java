/*
 * A plain View subclass with only a Context constructor, so it can be built from code but not
 * inflated from an XML layout.
 */
package com.evsalin.sdk.lib.and.richmedia;

import android.content.Context;
import android.view.View;

/**
 * The view of a rich media (MRAID) ad.
 */
public class EvsalinMraidView extends View {
	public EvsalinMraidView(Context context) {
		super(context);
	}
}
