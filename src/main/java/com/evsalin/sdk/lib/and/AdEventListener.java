/*
 * Callback interface with a single hook for the end of an ad animation.
 */
package com.evsalin.sdk.lib.and;

interface AdEventListener {
	void onAnimationEnd();
}
