/*
 * Runnable that reports completion to the listener's adapter, letting
 * AdmobInterstitialListener.onAdClosed run it on the UI thread.
 */
package com.evsalin.sdk.lib.and.adapters;

/**
 * @description Close callback
 */
class InterstitialCloseRunnable implements Runnable 
{
	final AdmobInterstitialListener listener;
	InterstitialCloseRunnable(AdmobInterstitialListener listener)
	{
		this.listener = listener;
	}
	@Override
	public void run() 
	{
		listener.adapter.adEventCompleted();
	}
}
