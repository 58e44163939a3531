package com.welritro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

import com.welritro.util.VLog;

public class VAInstallReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SharedPreferences myPrefs = context.getSharedPreferences(PooshService.trackingPrefsName, Context.MODE_PRIVATE);	

		if(intent != null){
			try{
				if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					
					JSONObject tracking = null;
					String packageName = "";
				
					try{
						packageName =  intent.getDataString().substring(8);
						String pushData = myPrefs.getString(packageName, "");
						tracking = new JSONObject(pushData);
						String acquire_url = URLDecoder.decode(tracking.optString("tacq", ""), "UTF-8");
						PushSender.startAcquire(context, acquire_url, "acquire", packageName);

					} catch(Exception e) {
						VLog.logException("PushTracker", Log.DEBUG, e);
					}
					
					/*
					 * Delete the apk downloaded if the application is already installed
					 */
					try{
						String apk_filename = String.valueOf(URLDecoder.decode(tracking.optString("apk_dwn_url", ""), "UTF-8").hashCode());

						File apk_file = new File(StorageHelper.getDownloadPath(context)+apk_filename+".apk");
						if(apk_file.exists())	apk_file.delete();
											
					} catch(Exception e) {
						VLog.logException("PushTracker", Log.DEBUG, e);
					}
				}
			} catch(Exception e) {
				VLog.logException("PushTracker", Log.DEBUG, e);
			}
		}
	}
}
