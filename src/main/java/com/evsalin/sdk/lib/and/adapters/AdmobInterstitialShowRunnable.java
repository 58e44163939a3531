/*
 * Wraps one call on a CustomAdapteradmob so it can be posted and run later, typically on another
 * thread.
 */
package com.evsalin.sdk.lib.and.adapters;

/**
 * @description Shows the adapter's interstitial ad
 */
class AdmobInterstitialShowRunnable implements Runnable 
{
	final CustomAdapteradmob adapter;
	/**
	 * Keeps only the adapter; the call is made on whichever thread runs this.
	 */
	AdmobInterstitialShowRunnable(CustomAdapteradmob adapter)
	{
		this.adapter = adapter;
	}
	
	public void run() 
	{
		// A null interstitial at this point throws NullPointerException from run.
		adapter.interstitial.c();
		
	}
}
