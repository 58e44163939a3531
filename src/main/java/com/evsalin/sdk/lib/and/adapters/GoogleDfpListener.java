/*
 * Forwards Google banner ad events to the Dfp adapter. A load hands the adapter's bannerAd to
 * adEventReady, opening counts as an impression, leaving the app counts as a click, and closing
 * reports nothing.
 */
package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for Dfp ads that reports the adapter's ad view when ready
 */
class GoogleDfpListener extends AdListener
{
	final CustomAdaptergoogledfp adapter;

	GoogleDfpListener(CustomAdaptergoogledfp adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onAdLoaded()
	{
		adapter.adEventReady(adapter.bannerAd);
	}

	@Override
	public void onAdFailedToLoad(int errCode)
	{
		// The adapter gets code 1 for every load failure; errCode is not passed on.
		adapter.adEventLoadFailed(1);
	}

	@Override
	public void onAdOpened()
	{
		adapter.adEventImpression();
	}

	@Override
	public void onAdClosed()
	{
	}

	@Override
	public void onAdLeftApplication()
	{
		adapter.adEventClicked();
	}
}
