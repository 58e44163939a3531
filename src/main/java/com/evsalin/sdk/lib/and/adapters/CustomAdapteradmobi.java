/*
 * Drives AdMob's incentive interstitial for type 2 ads only, reporting any other type as code 4.
 * loadAd checks the SDK classes, then loadInterstitial stores the context, obtains the object from
 * the static i.a call, attaches a listener and requests an ad with the unescaped key when a() is
 * false. The stored context is reused for pause and resume and decides how showinterstitial
 * displays the ad. SDK exceptions are logged, and load failures are reported as code 3.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;

/**
 * Adapter for AdMob incentive (rewarded) interstitials.
 */
public class CustomAdapteradmobi extends  CustomAdapterImpl  {

	public CustomAdapteradmobi(Context context) {
		super(context);

	}

	com.google.android.gms.ads.d.b_2 interstitial;
	/**
	 * Set only by loadInterstitial, so until a load runs, pause and resume pass null and
	 * showinterstitial calls b() directly.
	 */
	private Context context=null;

	private void loadInterstitial(Context context,EvsalinAd ad) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Admob incentive Load Interstitial");

			// Stored before any SDK call, so it stays set even when the rest of the load throws.
			this.context = context;

			String adapterKey = ad.getAdapterKey(0);

			// keys may arrive with JSON-escaped slashes
			if (adapterKey.contains("\\/")) {
				adapterKey = adapterKey.replace("\\/", "/");
			}

			interstitial = com
					.google.android.gms.ads.i.a(context);

			interstitial.a(new AdmobIncentiveListener(this,context));
			if (!interstitial.a()) {
				com.google.android.gms.ads.c_2.a_2 builder = new
						com.google.android.gms.ads.c_2.a_2();

				// Unlike the banner adapter, the key is passed with the request instead of being
				// set on the object beforehand.
				interstitial.a(adapterKey, builder.a());
			}
		} catch (Exception ex) {
			EvsalinUtil.logMessage(null, Log.DEBUG, ex);
			adEventLoadFailed(3);
		}
	}

	@Override
	public void loadAd(Handler aHandler, EvsalinView theView, EvsalinAd theAd,String theAdapterKey) {

		super.loadAd(aHandler, theView, theAd, theAdapterKey);
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob incentive checking classes  ");
			// Any missing class marks the adapter unsupported and reports code 3 before any SDK
			// object is created.
			Class.forName("com.google.android.gms.ads.d.a");
			Class.forName("com.google.android.gms.ads.d.c");
			Class.forName("com.google.android.gms.ads.c");
			Class.forName("com.google.android.gms.ads.i");
			Class.forName("com.google.android.gms.ads.h");
			Class.forName("com.google.android.gms.ads.d.b");
		} catch (Exception e) {
			super.setSupported(false);

			adEventLoadFailed(3);

			return;
		}

		super.setSupported(true);

		if (theAd.getAdType() == 2) {
			loadInterstitial(mContext, theAd);
		} else {
			adEventLoadFailed(4);
		}
	}

	
	@Override
	public void onAdmBackPressed() {

	}

	/**
	 * Forwards the stored context to the interstitial, logs any exception, then still runs the
	 * base hook.
	 */
	@Override
	public void onAdmPause() {
		try {

			if (interstitial != null) {
				interstitial.a(context);
			}

		} catch (Exception e) {

			EvsalinUtil.logMessage(null, Log.DEBUG,e);

		}
		super.onAdmPause();
	}

	/**
	 * Mirrors onAdmPause with b(context); the base hook runs even if the call throws.
	 */
	@Override
	public void onAdmResume() {
		try {
			if (interstitial != null) {
				interstitial.b(context);
			}
		} catch (Exception e) {

			EvsalinUtil.logMessage(null, Log.DEBUG,e);

		}
		super.onAdmResume();
	}

	@Override
	public void onAdmStart() {

	}
	@Override
	public void onAdmStop() {

	}

	@Override
	public boolean showinterstitial() {
		// getAd is null-checked, so calling this before loadAd returns false instead of throwing.
		if (getAd() != null && getAd().getAdType() == 2
				&& interstitial != null && interstitial.a()) {

			EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob incentive Ad Show Interstitial");

			try {

				// Posting to the UI thread requires the stored context to be an Activity; a
				// ClassCastException is caught and logged, and true is still returned.
				if (context != null) {
					((Activity) context).runOnUiThread(new AdmobIncentiveShowRunnable(this));
				} else {

					interstitial.b();
				}

			} catch (Exception e) {

				EvsalinUtil.logMessage(null, Log.DEBUG,e);

			}

			return true;
		}

		return false;
	}

	@Override
	public void vEvsalinCleanup() {

		// Cleanup only logs when an interstitial exists; nothing is released.
		try {

			if (interstitial != null) {

				EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob incentive Cleanup");
			}

		} catch (Exception e) {

			EvsalinUtil.logMessage(null, Log.DEBUG,e);

		}
	}

}
