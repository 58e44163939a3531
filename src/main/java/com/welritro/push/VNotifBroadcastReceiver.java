package com.welritro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welritro.util.VLog;

public class VNotifBroadcastReceiver extends BroadcastReceiver{

	String packageName="",url="",type="";

	Intent launchIntent = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try
		{
			if(intent != null){


				if(intent.hasExtra("type"))
					type = intent.getStringExtra("type");

				// track the notification click url
				try{
					if(intent.hasExtra("track_notif_click"))
					{
						String track_notif_click_url = intent.getStringExtra("track_notif_click");
						if(track_notif_click_url != null && !track_notif_click_url.isEmpty())
						{
							PushSender.startAcquire(context, track_notif_click_url, "", "");
						}
					}
				}catch (Exception e) {
					VLog.logException("PushTracker", Log.DEBUG, e);
				}

				if(intent.hasExtra("pkg"))
					packageName = intent.getStringExtra("pkg");

				if(intent.hasExtra(""))
					url = intent.getStringExtra("");


				Intent launchIntentForPackage;
				if(type != null && type.equalsIgnoreCase("app")) {
					if(packageName != null && !packageName.equalsIgnoreCase("")) {
						launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
						// not installed or not launchable: open the push's link instead
						if(launchIntentForPackage == null)
							launchIntentForPackage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					} else {
						launchIntentForPackage = new Intent();
					}
				} else if(type !=null && type.equalsIgnoreCase("")){
					if(url != null && !url.equalsIgnoreCase("")){
						launchIntentForPackage = new Intent(Intent.ACTION_VIEW);
						launchIntentForPackage.setData(Uri.parse(url));
					} else {
						launchIntentForPackage = new Intent();
					}
				} else {
					launchIntentForPackage = new Intent();
				}

				launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launchIntentForPackage);

			}
		} catch(Exception e) 
		{
			VLog.logException("PushTracker", Log.DEBUG, e);
		}
	}

}
