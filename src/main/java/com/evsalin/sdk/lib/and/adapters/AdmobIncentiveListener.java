/*
 * Relays rewarded-video callbacks from Google Mobile Ads to the owning CustomAdapteradmobi,
 * turning each into an adapter event. A load failure reports code 1, a non-null reward reports a
 * points reward, b() reports an impression and c() reports readiness with no view. e() reports
 * completion by posting a CompletedCallbackRunnable to the Activity's UI thread when a context was
 * given, or directly when it is null.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * @description AdmobIncentive Listener
 */
class AdmobIncentiveListener implements RewardedVideoAdListener 
{
	final CustomAdapteradmobi adapter;
	/**
	 * Optional; when null, e() reports completion directly on the calling thread.
	 */
	final Context context;
	AdmobIncentiveListener(CustomAdapteradmobi adapter,Context context)
	{
		this.adapter = adapter;
		this.context = context;
	}

	//Started
	public void a() 
	{
		
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Ad started");
	}
	
	
	//Load failed
	public void onRewardedVideoAdFailedToLoad(int errorCode)
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Load Failed "+errorCode);
		this.adapter.adEventLoadFailed(1);
	}
	
	
	public void onRewarded(RewardItem reward) 
	{
		try
		{
			EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Ad rewarded callback");
			
			// A null reward is logged but nothing is reported, and any exception while building
			// the reward is only logged, so the adapter then hears nothing.
			if(reward!=null)
			{
				// Static shared field, set before the reward event so the value is already 100
				// when the adapter handles it.
				EvsalinView.percentVideoWatched = 100;
				EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Ad rewarded :: "+reward.b());
				this.adapter.adEventRewardSuccess(new EvsalinReward("points",reward.b(),true,"acme Admob incentive Ad reward success"));
			}
		}
		catch(Exception e)
		{
			EvsalinUtil.logMessage(null,Log.DEBUG, e);
		}
	}

	
	//Open 
	public void b() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Ad Opened");
		this.adapter.adEventImpression();
	}
	
	
	public void c()
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Interstitial Ad Ready");
		this.adapter.adEventReady(null);
	}
	
	
	//Clicked
	public void d() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Ad Clicked");
	}

	
	//Close
	public void e() 
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Admob incentive Ad closed");
		try
		{
			if(this.context!=null)
			{
				// The context must be an Activity; any other type makes this cast throw into the
				// catch below, which only logs, so completion is never reported.
				Activity exAct = (Activity)this.context;
				if(exAct!=null) {
					exAct.runOnUiThread(new CompletedCallbackRunnable(this));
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
}
