package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads service (outside code that cannot be had here), under the names the
 * ad SDK's adapters use: the service that answers an ad request for an ad unit. A unit id of the
 * form "ca-app-pub-NUMBER/NUMBER" fills; another id is an invalid request (error 1), and without a
 * network the request fails with a network error (2). Answers come on the main thread.
 */
public class c {
    public static final Handler main = new Handler(Looper.getMainLooper());

    /** The error code of a request for unitId, or -1 when the unit fills. */
    static int answer(Context context, String unitId) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return 2;
        }
        return unitId != null && unitId.matches("ca-app-pub-\\d+/\\d+") ? -1 : 1;
    }

    /** Requests an ad for unitId and tells the listener on the main thread. */
    public static void load(Context context, String unitId, final AdListener listener) {
        final int error = answer(context, unitId);
        main.post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error < 0) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
