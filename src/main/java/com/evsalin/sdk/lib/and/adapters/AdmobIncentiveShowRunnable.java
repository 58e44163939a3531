/*
 * Wraps one call on a CustomAdapteradmobi so it can be posted to a thread and run later.
 */
package com.evsalin.sdk.lib.and.adapters;

/**
 * Defers showing the adapter's rewarded video; the adapter field is read only when this runs.
 */
class AdmobIncentiveShowRunnable implements Runnable
{
	final CustomAdapteradmobi adapter;

	AdmobIncentiveShowRunnable(CustomAdapteradmobi adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		// A null interstitial at this point throws NullPointerException from run.
		adapter.interstitial.b();
	}
}
