package com.welritro.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welritro.util.VLog;

public class PushSender {
	
	static Context appContext = null;
	
	public static void startAcquire(Context context, String acqUrl, String action, String pushID) {
		appContext = context;
		new AcquireTask().execute(acqUrl, action, pushID);
		
	}
	
	private static class AcquireTask extends AsyncTask<String, Void, String> {
		
		String action = "";
		String pushId = "";
		
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... url_data) {
			return request(url_data);
		} 

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String response) {
			updatePendingList(response);
		}
		
		protected String request(String... data) {
			String response = null;
			try {
				action = data[1];
				pushId = data[2];
				
				HttpURLConnection httpConn = null;
				try{
					
					String requestUrl = data[0]+"&deviceids="+DeviceInfo.buildDeviceInfo(appContext);
					URL url = new URL(requestUrl);
					httpConn = (HttpURLConnection) url.openConnection();

					httpConn.setReadTimeout(15000);
					httpConn.setConnectTimeout(15000);
					httpConn.setRequestMethod("GET");
					httpConn.setDoInput(true);
					httpConn.setDoOutput(true);
							
					OutputStream os = httpConn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(os, "UTF-8"));  
					writer.flush();
					writer.close();
					os.close();
					
					int responseCode=httpConn.getResponseCode();

					response = "";
					if (responseCode == HttpURLConnection.HTTP_OK) {
						String line; 
						InputStream is = httpConn.getInputStream();

						BufferedReader br=new BufferedReader(new InputStreamReader(is));
						StringBuilder sb=new StringBuilder();
						while ((line=br.readLine()) != null) {
							sb.append(line);
						}
						response=sb.toString(); 
						br.close();
					}

				}catch (Exception e) {
					VLog.logException("PushTracker", Log.DEBUG, e);
					response = "";
				} finally {
					if(httpConn != null) httpConn.disconnect();
				}

			} catch (Exception e) {
				VLog.logException("PushTracker", Log.DEBUG, e);
				response = "";
			}
			return response;
		}
		

		@SuppressLint("NewApi")
		protected void updatePendingList(String response) {

			/*
			 * Keep track of failed acquires in the pending list.
			 */
			SharedPreferences myPrefs = appContext.getSharedPreferences(PooshService.trackingPrefsName, Context.MODE_PRIVATE);		
			SharedPreferences.Editor editor = myPrefs.edit();
			JSONArray acq_positions	= new JSONArray();

			if(response.contains("success") && (action.equals("acquire"))){

				if(myPrefs.contains(pushId)){
					editor.remove(pushId);
					editor.commit();
					try{
						if(myPrefs.contains("pending")){
							String acq_pending = "";
							acq_pending = myPrefs.getString("pending", "");
							JSONArray push_status_pending = new JSONArray(acq_pending);

							for(int i = 0; i < push_status_pending.length(); i++){
								if(!push_status_pending.getJSONObject(i).getString("").equalsIgnoreCase(pushId)){
									acq_positions.put(push_status_pending.get(i)); 	
								}
							}
							editor.putString("pending", acq_positions.toString());
							editor.commit();
						}
					} catch(Exception e) {
						VLog.logException("PushTracker", Log.DEBUG, e);
					}
				}
			} else if((response == null || response.contains("")) && action.contains("acquire")){

				try{
					
					if(myPrefs.contains(pushId)){
						if(myPrefs.contains("pending")){
							String acq_pending = "";
							acq_pending = myPrefs.getString("pending", "");
							JSONArray push_status_pending = new JSONArray(acq_pending);

							for(int i = 0; i < push_status_pending.length(); i++){
								acq_positions.put(push_status_pending.get(i)); 
							}
						}
						JSONObject acq_push = new JSONObject();
						acq_push.put("", pushId);
						acq_positions.put(acq_push);

						editor.putString("pending", acq_positions.toString());
						editor.commit();
					}
				} catch(Exception e) {
					VLog.logException("PushTracker", Log.DEBUG, e);
				}
			}
		} 	

	} //-> End of AcquireTask

}
