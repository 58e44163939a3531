package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: an interstitial. a(unit) and a(listener) set it up, a(request) loads, b()
 * tells whether a load is under way, a() whether an ad is loaded, c() shows it (opened, then
 * closed when the viewer leaves it).
 */
public class h {
    private final Context context;
    private String unitId;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public h(Context context) {
        this.context = context;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public boolean b() {
        return loading;
    }

    public boolean a() {
        return loaded;
    }

    public void a(c_2 request) {
        loading = true;
        c.load(context, unitId, new AdListener() {
            public void onAdLoaded() {
                loading = false;
                loaded = true;
                listener.onAdLoaded();
            }

            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void c() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            c.main.post(new Runnable() {
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
    }
}
