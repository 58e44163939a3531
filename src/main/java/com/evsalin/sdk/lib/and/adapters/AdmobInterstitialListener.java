/*
 * Relays Google Mobile Ads interstitial callbacks to the owning CustomAdapteradmob. Load success
 * reports ready with no view, load failure reports code 1, opening reports an impression and
 * leaving the app reports a click. On close, completion goes through InterstitialCloseRunnable on
 * the Activity's UI thread when a context exists, or is reported directly when it is null.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

/**
 * @description AdmobInterstitial Listener
 */
class AdmobInterstitialListener extends AdListener 
{
	final CustomAdapteradmob adapter;
	final Context context;
	AdmobInterstitialListener(CustomAdapteradmob adapter,Context context)
	{
		this.adapter = adapter;
		this.context = context;
	}
	
	//Load success
	@Override
	public void onAdLoaded() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob Interstitial Ad Ready");
		this.adapter.adEventReady(null);
	}

	//Load failed
	public void onAdFailedToLoad(int errorCode)
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob Load Failed "+errorCode);
		this.adapter.adEventLoadFailed(1);
	}
	
	//Open 
	@Override
	public void onAdOpened() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob Ad Opened");
		this.adapter.adEventImpression();
	}
	//Close
	@Override
	public void onAdClosed() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob Ad closed");
		try
		{
			if(this.context!=null)
			{
				// A non-Activity context makes this cast throw; the catch only logs, so completion
				// is then never reported.
				Activity exAct = (Activity)this.context;
				if(exAct!=null) {
					exAct.runOnUiThread(new InterstitialCloseRunnable(this));
				}
			}
			else
				this.adapter.adEventCompleted();
		}
		catch(Exception e)
		{
			EvsalinUtil.logMessage(null,Log.DEBUG, e);
		}
	}
	
	//Clicked
	@Override
	public void onAdLeftApplication() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob Ad Clicked");
		this.adapter.adEventClicked();
	}

}
