/*
 * Callback interface with a single hook that fires when an ad animation has finished.
 */
package com.evsalin.sdk.lib.and;

interface AdAnimationListener {
	void onAnimationFinished();
}
