package com.evsalin.sdk.lib.and.adapters;

/**
 * @description Invokes the adapter's interstitial ad
 */
class BannerCloseRunnable implements Runnable 
{
	final CustomAdapteradmob adapter;
	/**
	 * Keeps only the adapter; the call is made on whichever thread runs this.
	 */
	BannerCloseRunnable(CustomAdapteradmob adapter)
	{
		this.adapter = adapter;
	}
	
	public void run() 
	{
		adapter.interstitial.c();
		
	}
}
