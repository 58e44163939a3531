/*
 * Callback that receives an ad container together with the event that happened to it.
 */
package com.evsalin.sdk.lib.and;

import android.view.ViewGroup;

interface AdContainerListener {
	void onAdContainer(ViewGroup container, AdContainerEvent event);
}
