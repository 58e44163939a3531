/*
 * Each start of the service runs one PullTask. Its network read happens off the main thread, and
 * onPostExecute then shows every pushed object through showPush, always sets an alarm for the next
 * pull and stops that start. One failed fetch or parse costs a round of pushes but never the next
 * alarm.
 */
package com.welritro.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welritro.tracking.SessionTracker;
import com.welritro.util.VLog;

/**
 * Pulls the pending pushes from the push server (setting push.url) with the device info, shows each
 * as a notification whose tap reaches VNotifBroadcastReceiver with the push's fields as extras, keeps
 * an app push under its package in the tracking preferences (VAInstallReceiver reads it), then sets
 * the wake broadcast for the next pull and stops.
 */
public class PooshService extends Service {

	/**
	 * Name of the preferences file where app pushes are kept, keyed by package.
	 */
	static final String trackingPrefsName = "pushTracking";

	/**
	 * Action of the wake broadcast that PooshPullReceiver receives an hour later.
	 */
	static final String WAKE_ACTION = "com.welritro.mqtt.WAKE.SERVICE_SHUTDOWN";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start gets its own task carrying its startId, so it stops only the start it serves.
		new PullTask(startId).execute(SessionTracker.setting("push.url") + "?deviceids=" + DeviceInfo.buildDeviceInfo(this));
		// NOT_STICKY keeps the system from recreating the service after a kill; the hourly alarm
		// brings it back instead.
		return START_NOT_STICKY;
	}

	private class PullTask extends AsyncTask<String, Void, String> {
		private final int startId;

		PullTask(int startId) {
			this.startId = startId;
		}

		@Override
		protected String doInBackground(String... url_data) {
			String response = "";
			try {
				HttpURLConnection httpConn = (HttpURLConnection) new URL(url_data[0]).openConnection();
				httpConn.setReadTimeout(15000);
				httpConn.setConnectTimeout(15000);
				httpConn.setRequestProperty("User-Agent", DeviceInfo.getUserAgent(PooshService.this));

				// Any status other than 200 leaves the response empty, and the JSON parse then
				// fails.
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					String line;
					BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
					StringBuilder sb = new StringBuilder();
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					response = sb.toString();
					br.close();
				}
			} catch (Exception e) {
				VLog.logException("PushTracker", Log.DEBUG, e);
			}
			// An empty string here means no pushes: new JSONArray throws and the error is only
			// logged.
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				JSONArray pushes = new JSONArray(response);
				for (int i = 0; i < pushes.length(); i++) {
					showPush(pushes.getJSONObject(i));
				}
			} catch (Exception e) {
				VLog.logException("PushTracker", Log.DEBUG, e);
			}

			// The alarm is set after the try, so it is scheduled even when the fetch or parse
			// failed.
			Intent wake = new Intent(WAKE_ACTION).setClass(PooshService.this, PooshPullReceiver.class);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Request code 0 with UPDATE_CURRENT always yields the same PendingIntent, so each new
			// alarm replaces the previous one instead of adding another.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
					PendingIntent.getBroadcast(PooshService.this, 0, wake, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			// stopSelf with this startId stops the service only if no later start arrived
			// meanwhile.
			stopSelf(startId);
		}
	}

	private void showPush(JSONObject push) {
		// The id comes from the push's JSON text, so an identical push replaces its earlier
		// notification, while different pushes get separate notifications and separate tap
		// intents.
		int id = push.toString().hashCode();
		Intent tap = new Intent(this, VNotifBroadcastReceiver.class);
		Iterator<String> keys = push.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns every value into a string, so numbers and booleans reach the
			// receiver as text.
			tap.putExtra(key, push.optString(key));
		}

		String pkg = push.optString("pkg", "");
		// A later push for the same package overwrites the one stored before it.
		if (pkg.length() > 0) {
			getSharedPreferences(trackingPrefsName, Context.MODE_PRIVATE).edit().putString(pkg, push.toString()).commit();
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O a channel is required, and creating the existing "push" channel again
		// does not duplicate it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "push");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(push.optString("title"))
				.setContentText(push.optString("message"))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(this, id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		notificationManager.notify(id, builder.build());
	}
}
