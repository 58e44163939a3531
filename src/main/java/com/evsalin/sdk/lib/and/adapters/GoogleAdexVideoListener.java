/*
 * Forwards Google ad events to the Adex adapter for an ad without a view. A load reports ready
 * with null, opening counts as an impression, leaving the app counts as a click, and closing
 * reports completion.
 */
package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for Adex ads that also reports completion when the ad is closed
 */
class GoogleAdexVideoListener extends AdListener
{
	final CustomAdaptergoogleadex adapter;

	GoogleAdexVideoListener(CustomAdaptergoogleadex adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onAdLoaded()
	{
		adapter.adEventReady(null);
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
		adapter.adEventCompleted();
	}

	@Override
	public void onAdLeftApplication()
	{
		adapter.adEventClicked();
	}
}
