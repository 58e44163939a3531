package com.appupdate.checker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welritro.tracking.SessionTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the app-update checker library (outside code): check asks the update server (the
 * setting update.url) for the newest version name and where to get it, compares it with the
 * installed version and tells the listener; showUpdateDialog offers the update.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private volatile String storeUrl;

    public void check(final Activity activity, final boolean onlyOnce, final UpdateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean available = false;
                try {
                    String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    HttpURLConnection connection = (HttpURLConnection) new URL(SessionTracker.setting("update.url") + "?package=" + activity.getPackageName()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                        String newest = in.readLine();
                        storeUrl = in.readLine();
                        available = newest != null && storeUrl != null && compare(newest.trim(), installed) > 0;
                    }
                } catch (Exception ex) {
                    Log.w(TAG, "update check failed: " + ex);
                }
                listener.onUpdateChecked(available);
            }
        }).start();
    }

    public void showUpdateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A newer version of this app is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /** Compares dotted version names part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
