package com.welritro.push;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

import com.welritro.tracking.SessionTracker;
import com.welritro.util.VLog;

/**
 * A class to generate device info
 */
public class DeviceInfo {

	/**
	 * Cached user agent for performance reasons
	 */
	private static String cachedUserAgent = "";
	
	/** The last recorded location */
	private static Location lastLocation    = null;
	
	/** The time of the last location update */
	private static long     lastLocationTime= 0;
	
	/** The listener of the last location request */
	private static LocationListener locationListener = null;
	
	/**
	 * Builds the Base64 encoded device info string, or an empty string on failure.
	 */
	public static String buildDeviceInfo(Context appContext) {
		String deviceId         = "";
		String mobileId         = "";
		String androidId        = "";

		final String  DEVICE_ID = "";
		final String  MOBILE_ID = "";
		final String  ANDROID_ID= "udaid";
		final String  VERSION   = "";
		
		String encodedKey = "";

		/*
		 * Dump all information in JSON object
		 */
		JSONObject jsonObject = new JSONObject();
		try {
			TelephonyManager telManager = (TelephonyManager) appContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			mobileId = telManager.getSubscriberId();
			deviceId = telManager.getDeviceId();
			
			if(deviceId == null) deviceId = "";
			if(mobileId == null) mobileId = "";
		}
		catch(Exception e){
			VLog.logException("PushTracker", Log.DEBUG, e);
			if(mobileId == null) mobileId = "";
		}
		finally {
			try {
				androidId = Settings.System.getString(appContext.getContentResolver(), Settings.System.ANDROID_ID);
			} catch(Exception e) {
				VLog.logException("PushTracker", Log.DEBUG, e);
				androidId = "";
			}
		}

		try {
			// \\ Put data into object

			jsonObject.put(DEVICE_ID, deviceId);
			jsonObject.put(MOBILE_ID, mobileId);
			jsonObject.put(ANDROID_ID, androidId);
			jsonObject.put(VERSION, "3.0");

			encodedKey = Base64Encoder.encode(jsonObject.toString().getBytes());
		} catch (Exception e) {
			VLog.logException("PushTracker", Log.DEBUG, e);
			encodedKey = "";
		}

        if(encodedKey == null) encodedKey = "";
        
		return encodedKey;
	}

	/**
	 * Get the connection info
	 */
    public static String getNetworkType(Context context)
    {
    	String netType = "unknown";
    	
    	try{
        	ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            
            if (networkInfo == null) netType= "offline";
            else switch (networkInfo.getState()) {
    			case DISCONNECTING:
    			case DISCONNECTED:
    				netType = "offline";
    			    break;
    			case UNKNOWN:
    				netType = "unknown";
    			    break;
    			default:
    			    int connectionType = networkInfo.getType();
    			    if (connectionType == ConnectivityManager.TYPE_MOBILE) netType = "cell";
    			    else if (connectionType == ConnectivityManager.TYPE_WIFI) netType = "wifi";
    			    else netType = "unknown";
    			    break;
    		} 
        }catch (Exception e) {
        }
        
        return netType;
    }
    
    /**
     * To get the user agent as per the mozilla standards.
     */
    public static String getUserAgent(Context context) {
        try {
            if (cachedUserAgent.length() > 0) return cachedUserAgent;
            StringBuffer tmpbuf=new StringBuffer();

            // Build the version string
            String ver=Build.VERSION.RELEASE;
            if (ver.length() > 0) tmpbuf.append(ver);
            else tmpbuf.append("1.0");

            // Add the language
            tmpbuf.append("; ");
            Locale locale=Locale.getDefault();
            String l=locale.getLanguage();

            // Sometimes getLanguage returns null
            if (l!=null) {
                tmpbuf.append(l.toLowerCase(Locale.US));
                String c=locale.getCountry();
                if (c!=null) {
                    tmpbuf.append("-");
                    tmpbuf.append(c.toLowerCase(Locale.US));
                }
            } else tmpbuf.append("");

            // To get the model number
            String m=Build.MODEL;
            if (m.length() > 0) {
                tmpbuf.append("; ");
                tmpbuf.append(m);
            }

            // To get the build Number
            String build=Build.ID;
            if (build.length() > 0) {
                tmpbuf.append(" Build/");
                tmpbuf.append(build);
            }
            
            cachedUserAgent = String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2", tmpbuf);

        } catch(Exception e){ VLog.logException("PushTracker", Log.DEBUG, e); }

        return cachedUserAgent;
    }
    
    /**
     * Asynchronously updates the last known location.
     * @param context The Android context to use.
     */
    public static void refreshLocation(Context context)
    {
        try
        {
            // do nothing in case of missing context
            if (context == null) return;

            // do not refresh more than every 15 minutes
            if (lastLocationTime+900000 > System.currentTimeMillis()) return;

            synchronized (context)
            {
                // we are double-checking manually her, to eliminate race-conditions in the above check, when two threads
                // fall through simultaneously.
                if (lastLocationTime+900000 > System.currentTimeMillis()) return;

                boolean coarse = SessionTracker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context);
                boolean fine   = SessionTracker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION,   context);

                // do nothing if we have neither coarse nor fine permissions
                if (!coarse && !fine) return;

                final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager == null) return;

                String provider = null;
                Criteria criteria = new Criteria();
                criteria.setCostAllowed(false);

                if (coarse)
                {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    provider = locationManager.getBestProvider(criteria, true);
                }

                if ((provider == null) && (fine))
                {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    provider = locationManager.getBestProvider(criteria, true);
                }

                if (provider == null) return;

                lastLocationTime = System.currentTimeMillis();
                // a request that never got a fix is replaced, not kept alongside the new one
                if (locationListener != null) locationManager.removeUpdates(locationListener);
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        lastLocation = location;
                        lastLocationTime = System.currentTimeMillis();
                        locationManager.removeUpdates(this);
                    }

                    public void onProviderDisabled(String provider) {}

                    public void onProviderEnabled(String provider) {}

                    public void onStatusChanged(String provider, int status, Bundle extras) {}
                }, context.getMainLooper());
            }
        }
        catch(Exception e)
        {
            VLog.logException("PushTracker", Log.DEBUG, e);
        }
    }
    
    /**
     * @return The last known location of the device.
     */
    public static Location getLastLocation()
    {
        return lastLocation;
    }
}
