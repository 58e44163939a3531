package com.welritro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.util.Log;

import com.welritro.util.VLog;

public class PooshPullReceiver extends BroadcastReceiver {

	private static boolean registered = false;
	private static boolean initialized = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager.WakeLock wakeLock = null;
		try
		{
			//acquire a partial device wake lock
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
			wakeLock.acquire();
			
			if(intent != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				SharedPreferences myPrefs = context.getSharedPreferences("pushService", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = myPrefs.edit();
				editor.putBoolean("sleep", false);
				editor.commit();
			}
			
			if(intent != null && intent.getAction().equals(PooshService.WAKE_ACTION)) {
				SharedPreferences myPrefs = context.getSharedPreferences("pushService", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = myPrefs.edit();
				editor.putBoolean("sleep", false);
				editor.commit();
			}

			SharedPreferences myPrefs = context.getSharedPreferences("pushService", Context.MODE_PRIVATE);
			boolean sleep = myPrefs.getBoolean("sleep", false);
			
			if(isOnline(context) && !sleep)
			{
				Intent startServiceIntent = new Intent(context, PooshService.class);
				context.startService(startServiceIntent);
			}
			
		} catch(Exception e) 
		{
			VLog.logException("PushTracker", Log.DEBUG, e);
		} finally {
			//release the wake lock
			if(wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		}
	}

	private boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}




}
