/*
 * Wraps the completion callback in a Runnable: running it calls adEventCompleted on the listener's
 * adapter.
 */
package com.evsalin.sdk.lib.and.adapters;

class CompletedCallbackRunnable implements Runnable
{
	final AdmobIncentiveListener listener;

	CompletedCallbackRunnable(AdmobIncentiveListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.adapter.adEventCompleted();
	}
}
