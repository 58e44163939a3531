/*
 * Forwards Google banner ad events to the Adex adapter. A load hands the adapter's bannerAd to
 * adEventReady, opening counts as an impression, leaving the app counts as a click, and closing
 * reports nothing.
 */
package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for Adex ads that reports the adapter's ad view when ready
 */
class GoogleAdexListener extends AdListener
{
	final CustomAdaptergoogleadex adapter;

	GoogleAdexListener(CustomAdaptergoogleadex adapter)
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
		// Every load failure reaches the adapter as code 1, whatever errCode says.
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
