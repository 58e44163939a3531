package com.evsalin.sdk.lib.and;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * One-shot listener: stores the first fix and its time in shared static fields, then unregisters
 * itself so updates stop.
 */
final class LocationRefreshListener implements LocationListener {

	final LocationManager locationManager;
	
	LocationRefreshListener(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	public void onLocationChanged(Location loc) {
		EvsalinUtil.logMessage(null,Log.DEBUG,"Refreshing location");
		EvsalinUtil.lastLocation=loc;
		EvsalinUtil.lastLocationRefreshTime=System.currentTimeMillis();
		
		locationManager.removeUpdates(this);
	}

	/**
	 * Provider and status changes are only logged.
	 */
	public void onProviderDisabled(String provider) {
		EvsalinUtil.logMessage(null,Log.DEBUG,"location onProviderDisabled");
	}

	public void onProviderEnabled(String provider) {
		EvsalinUtil.logMessage(null,Log.DEBUG,"location  onProviderEnabled");

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		EvsalinUtil.logMessage(null,Log.DEBUG,"location  onStatusChanged");
	}
}
