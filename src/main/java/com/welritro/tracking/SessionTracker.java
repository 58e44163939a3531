/*
 * Reads settings.properties lazily through setting and posts analytics events. trackEvent builds
 * the JSON on the caller's thread from the values init stored, then queues the send. A single
 * worker thread posts the events one after another in call order, and a failed post is logged and
 * dropped without a retry.
 */
package com.welritro.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tracks the app's session events: each trackEvent is posted, with its parameters, to the tracking
 * server that the setting tracking.url names, one at a time off the calling thread.
 */
public class SessionTracker {
    private static final String TAG = "SessionTracker";
    private static final SessionTracker instance = new SessionTracker();
    private static Properties settings;
    /**
     * A single thread keeps the posts in order and off the caller's thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Context context;
    private String appId;

    public static SessionTracker getInstance() {
        return instance;
    }

    /** The value of a setting in settings.properties, or null. */
    public static synchronized String setting(final String key) {
        // The file is loaded only once; the method is synchronized so concurrent first calls don't
        // both load it.
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = SessionTracker.class.getResourceAsStream("/settings.properties")) {
                // A missing resource gives a null stream, which load rejects; settings then stays
                // empty, so every key returns null and the load is not retried.
                settings.load(in);
            } catch (Exception ex) {
                Log.e(TAG, "no settings", ex);
            }
        }
        return settings.getProperty(key);
    }

    public static boolean hasPermission(final String permission, final Context context) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void init(final Context context, final String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void trackEvent(final String name, final HashMap<String, String> params, final int count) {
        final JSONObject event = new JSONObject();
        try {
            event.put("app_id", appId);
            // Before init, the package is empty rather than a crash.
            event.put("package", context == null ? "" : context.getPackageName());
            event.put("event", name);
            event.put("count", count);
            // Null params are sent as an empty object, so "params" is always present.
            event.put("params", new JSONObject(params == null ? new HashMap<String, String>() : params));
            // The time is taken when the event is tracked, not when it is sent.
            event.put("time", System.currentTimeMillis());
        } catch (Exception ex) {
            Log.e(TAG, "event not built", ex);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(event.toString());
            }
        });
    }

    private void send(final String body) {
        try {
            // The URL is read on every send; a missing setting makes new URL throw, and the event
            // is only logged as not sent.
            final HttpURLConnection connection = (HttpURLConnection) new URL(setting("tracking.url")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any other status is only logged; the event is not resent.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "tracking answered " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (Exception ex) {
            Log.w(TAG, "event not sent: " + ex);
        }
    }
}
