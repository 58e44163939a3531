/*
 * Forwards Google Mobile Ads banner callbacks to the owning CustomAdapteradmob. A load reports the
 * adapter's banner as ready, opening reports an impression, close does nothing, and leaving the
 * application is only logged.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

/**
 * @description AdmobBanner Listener
 */
class AdmobBannerListener extends AdListener
{
	final CustomAdapteradmob adapter;
	AdmobBannerListener(CustomAdapteradmob adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onAdLoaded() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob banner ready ");
		this.adapter.adEventReady(this.adapter.banner);
	}

	//Load failed
	public void onAdFailedToLoad(int errorCode)
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob banner Load Failed "+errorCode);
		// Every load failure maps to code 1; the SDK error code only reaches the log.
		this.adapter.adEventLoadFailed(1);
	}
	
	@Override
	public void onAdOpened() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob banner impression");
		this.adapter.adEventImpression();
	}
	//Close
	@Override
	public void onAdClosed() 
	{
	}
	
	//Clicked
	@Override
	public void onAdLeftApplication() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob banner clicked");
	}
}
