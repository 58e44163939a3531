package com.evsalin.sdk.lib.and.adapters;

/**
 * Defers a call on the adapter's interstitial; the adapter field is read only when this runs.
 */
class AdmobiLoadRunnable implements Runnable
{
	final CustomAdapteradmobi adapter;

	AdmobiLoadRunnable(CustomAdapteradmobi adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		adapter.interstitial.b();
	}
}
