package com.google.android.gms.ads.a;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: a publisher interstitial, an interstitial that a(request) loads and a()
 * shows.
 */
public class f {
    private final h interstitial;

    public f(Context context) {
        interstitial = new h(context);
    }

    public void a(String unitId) {
        interstitial.a(unitId);
    }

    public void a(AdListener listener) {
        interstitial.a(listener);
    }

    public void a(d request) {
        interstitial.a(new c_2.a_2().a());
    }

    public void a() {
        interstitial.c();
    }
}
