/*
 * Uploads stored crash reports on a background thread. It lists the .vstacktrace files in
 * ExceptionHandler.storageDirectory and reads each one as seven header lines followed by the stack
 * trace. It posts these as form fields to ExceptionHandler.REPORT_URL. A file is deleted only
 * after an HTTP 200 reply, so a failed or rejected upload leaves it in place for the next run. Any
 * exception ends the whole pass, and the remaining files stay unsent.
 */
package com.evsalin.sdk.lib.exhandler;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class StackTraceSender extends Thread {
    
    @Override
    public void run() {
        try{
            Log.d(ExceptionHandler.TAG, "Looking for exceptions in: " + ExceptionHandler.storageDirectory);
            
            File dir = new File(ExceptionHandler.storageDirectory+"/");
            // Creates the directory when it is absent; if it already exists, mkdir just returns
            // false.
            dir.mkdir();  
            String[] list = dir.list(new StackTraceFileFilter(this));

            Log.d(ExceptionHandler.TAG, "Found "+list.length+" stacktrace(s)");
            
            for(int i=0; i < list.length; i++) {
                String filePath         = ExceptionHandler.storageDirectory + "/" + list[i];
                // The version is the file name up to the first hyphen, so 12-abc.vstacktrace gives
                // 12, and a name without a hyphen is used whole. The value is only logged.
                final String version    = list[i].split("-")[0];

                Log.d(ExceptionHandler.TAG, "Stacktrace in file '" + filePath + "' belongs to version " + version);
                
                BufferedReader reader   = new BufferedReader(new FileReader(filePath));
                StringBuilder result    = new StringBuilder();
                String line;

                String packageName      = null;
                String packageVersion   = null;
                String productVersion   = null;
                String make             = null;
                String model            = null;
                // The OS name is fixed rather than read from the file.
                String os               = "ANDROID";
                String osVersion        = null;
                String product          = null;

                // The first seven lines hold the report header, the rest is the stack trace
                while ((line = reader.readLine()) != null) {
                    // Each null check claims the next line for one header field, in this order:
                    // package name, package version, make, model, OS version, product, product
                    // version. This order differs from the order of the declarations above. An
                    // empty line still fills its field, because only null counts as unset.
                    if(packageName == null) {
                        packageName = line; continue;
                    }
                    if(packageVersion == null) {
                        packageVersion = line; continue;
                    }
                    if(make == null) {
                        make = line; continue;
                    }
                    if(model == null) {
                        model = line; continue;
                    }
                    if(osVersion == null) {
                        osVersion = line; continue;
                    }
                    if(product == null) {
                        product = line; continue;
                    }
                    if(productVersion == null) {
                        productVersion = line; continue;
                    }
                    // Lines after the seventh are rejoined with the platform line separator, so
                    // the trace keeps one frame per line.
                    result.append(line);
                    result.append(System.getProperty("line.separator"));
                }
                reader.close();
                final String stacktrace = result.toString();

                Log.d(ExceptionHandler.TAG, "Transmitting stack trace: " + stacktrace);

                DefaultHttpClient httpClient    = new DefaultHttpClient();
                HttpPost httpPost               = new HttpPost(ExceptionHandler.REPORT_URL);
                List <NameValuePair> nvps       = new ArrayList <NameValuePair>();
                nvps.add(new BasicNameValuePair("vpkg", packageName));
                nvps.add(new BasicNameValuePair("vpkgver", packageVersion));
                nvps.add(new BasicNameValuePair("vmake", make));
                nvps.add(new BasicNameValuePair("vmodel", model));
                nvps.add(new BasicNameValuePair("vos", os));
                nvps.add(new BasicNameValuePair("vosver", osVersion));
                nvps.add(new BasicNameValuePair("vprod", product));
                nvps.add(new BasicNameValuePair("vprodver", productVersion));
                nvps.add(new BasicNameValuePair("vtrace", stacktrace));
                // The fields are form-encoded as UTF-8, so multi-byte characters in the trace
                // survive the post.
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

                HttpResponse response = httpClient.execute(httpPost);
                int status = response.getStatusLine().getStatusCode();
                // Only status 200 counts as delivered. Any other code, including other 2xx codes,
                // keeps the file for a later sendStoredStackTraces() run.
                if (status == HttpStatus.SC_OK) {
                    Log.i(ExceptionHandler.TAG, "Send successfull");
                    new File(filePath).delete();
                } else {
                    Log.e(ExceptionHandler.TAG, "Send fail");
                }
                // The client is this report's alone; shutting it down releases its connection.
                httpClient.getConnectionManager().shutdown();
            }
        } catch(Exception e) {
            // The exception itself is not passed to the log, so this message is the only record of
            // the failure.
            Log.w(ExceptionHandler.TAG, "Impossible to send stored exception");
        }
    }
}
