package com.evsalin.sdk.lib.and;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Fetches the advertising ID into shared static fields; the call blocks, so this must run off the
 * main thread.
 */
class AdvertisingIdFetcher implements Runnable {
	
	final EvsalinView evsalinView;
	
	AdvertisingIdFetcher(EvsalinView evsalinView) {
		this.evsalinView = evsalinView;
	}
	
	public void run() {
		try {
			// With no context nothing is fetched; every failure below is ignored, keeping the
			// previous values.
			if(evsalinView.activityContext  != null) {
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(evsalinView.activityContext);
				if (adInfo != null) {
					EvsalinConstants.GOOGLE_ADVERTISING_ID = adInfo.getId();
					EvsalinConstants.GOOGLE_ADVERTISING_LIMIT_AD_TRACKING=adInfo.isLimitAdTrackingEnabled();				
				}					
			}
		} 
		catch (IOException e) {		
		}
		catch (GooglePlayServicesNotAvailableException e) {
		}
		catch (IllegalStateException e) {
		}
		catch (GooglePlayServicesRepairableException e) {
		}
		catch(Exception e) {
		}
		
	}

}
