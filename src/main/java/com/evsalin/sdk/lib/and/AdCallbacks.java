/*
 * EvsalinView casts its ad views to this interface to destroy them, and EvsalinVideoView
 * implements it, sending pause and destroy to its player.
 */
package com.evsalin.sdk.lib.and;

/**
 * Life-cycle calls the host passes on to an ad's view.
 */
public interface AdCallbacks {
	void onAdmStart();

	void onAdmCreate();

	void onAdmStop();

	void onAdmPause();

	void onAdmResume();

	void onAdmDestroy();

	boolean showinterstitial();

	void onAdmBackPressed();

	void vEvsalinCleanup();
}
