/*
 * Receives the install-referrer broadcast, logs every extra it carries, URL-decodes the "referrer"
 * extra and stores it in the private "referrer" preferences file, where getReferrer reads it back
 * later. After storing, it clears the intent's component and asks the package manager for every
 * receiver matching the intent. It then builds each enabled, exported receiver from this app's own
 * package by reflection and calls its onReceive directly, skipping itself, so other referrer
 * receivers in the app still see the broadcast. Exceptions are caught and logged at debug level.
 */
package com.evsalin.sdk.lib.and;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.net.URLDecoder;
import java.util.List;
import java.util.Set;

/**
 * Gets the referral string from Google Play after app install via the relevant intent.
 */
public class EvsalinTracker extends BroadcastReceiver
{
	/**
	 * Tag passed to every log call; the log helper substitutes its own tag only when this is null.
	 */
	private String logTag = "EVSALIN_TRACKER";

    public EvsalinTracker()
    {
        EvsalinUtil.logMessage(logTag, Log.DEBUG, "Recieved Broadcast");
    }

    /**
     *
     * @param context : Application context from where the method is called.
     * @return the stored referrer string, or null if none was received.
     */
    public static String getReferrer(Context context)
    {
        // Reads the same private file and key that onReceive writes, so null means no referrer has
        // been stored yet.
        SharedPreferences prefs = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
        return prefs.getString("referrer", null);
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent)
    {    		    		
    	EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver.onReceive(Context, Intent)");    	
    	try
    	{
	    	//printing available intent values    	
	    	if (intent!=null){
	    		Bundle bundle = intent.getExtras();
	    		if (bundle != null) {
	    			Set<String> keySet = bundle.keySet();
	    			for (String key : keySet) {
	    				EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver"+ " : " + key + " -> " + bundle.get(key));
	    			}
	    		}
	    		else
	    			EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver : no extras");
	    	}
	    	
	    	{
		        // Only the install-referrer action is handled; any other broadcast ends after its
		        // extras have been logged.
		        if (intent != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
		        {
		            String referrer = intent.getStringExtra("referrer");
		            if (referrer != null)
		            {
		                // Percent escapes become characters, e.g. "utm_source%3Dx" becomes
		                // "utm_source=x"; only the decoded form is stored.
		                String decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
		
		                EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver.onReceive(Context, Intent)" + "context :: " + context + "\nRaw referrer: " + referrer + "\nReferrer: " + decodedReferrer);
		                
		                SharedPreferences prefs = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
		                // commit() writes synchronously, so the value is saved before the
		                // forwarded receivers run and may call getReferrer.
		                prefs.edit().putString("referrer", decodedReferrer).commit();
		
		                // Forward  tracker to receivers within app
		                intent.setComponent(null);
		
		                // With the component cleared, the query matches by action and can return
		                // receivers from other apps, which the package check below filters out.
		                List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		                for (ResolveInfo receiver : receivers)
		                {
		                    ActivityInfo info = receiver.activityInfo;
		                    if (info.enabled
		                     && info.exported
		                     && info.packageName.equals( context.getPackageName() ))
		                    {
		                        String className = info.name;
		
		                        // Skipping this class by name stops the forwarding loop from
		                        // calling back into itself.
		                        if (info.name.equals( getClass().getName() ))
		                            continue;
		
		                        try
		                        {
		                            Class<?> clazz = Class.forName( className );
		                            BroadcastReceiver broadcastReceiver = (BroadcastReceiver) clazz.newInstance();
		
		                            // The intent is addressed to each receiver in turn before its
		                            // onReceive is called.
		                            intent.setClassName(context, className);
		                            broadcastReceiver.onReceive(context, intent);
		                        }
		                        catch (Throwable t)
		                        {                        
		                        	// A failure in one receiver (class not found, no public
		                        	// no-argument constructor, or an error inside its onReceive)
		                        	// is logged, and the loop moves on to the next receiver.
		                        	EvsalinUtil.logMessage(logTag, Log.DEBUG, "Error with receiver " + className);                           
		                        }
		                    }
		                }
		            }
		        }
	    	}
    	}
    	catch(Exception e)
        {
            EvsalinUtil.logMessage(logTag, Log.DEBUG, "Exception"+e.toString());

        }
    }

}
