package com.google.android.gms.ads.a;

import android.content.Context;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: a publisher banner view, a banner that a(request) loads and a() destroys.
 */
public class e extends e_2 {
    public e(Context context) {
        super(context);
    }

    public void setAdSizes(d_2... sizes) {
        setAdSize(sizes[0]);
    }

    public void a(d request) {
        a(new c_2.a_2().a());
    }

    public void a() {
        c();
    }
}
