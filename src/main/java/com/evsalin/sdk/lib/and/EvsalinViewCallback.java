/*
 * Receives the lifecycle events of an ad view; every method gets the EvsalinView concerned, so one
 * listener can serve several views, and failures arrive split by kind: no network, exception or
 * HTTP status.
 */
package com.evsalin.sdk.lib.and;

/**
 * Events of an EvsalinView: fetch results and errors, display, click and completion.
 */
public interface EvsalinViewCallback {
	void onAdmAdLoaded(EvsalinView view, boolean shown);

	void onAdmAdReady(EvsalinView view);

	void onAdmErrorNoNetwork(EvsalinView view);

	void onAdmException(EvsalinView view, Exception ex);

	void onAdmIllegalHttpStatusCode(EvsalinView view, int statusCode, String message);

	void onAdmAdClicked(EvsalinView view);

	void onAdmCompleted(EvsalinView view);

	void onAdmNoAd(EvsalinView view);
}
