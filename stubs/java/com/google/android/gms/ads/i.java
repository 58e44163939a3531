package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: a(context) gives a rewarded video ad.
 */
public class i {
    public static com.google.android.gms.ads.d.b_2 a(Context context) {
        return new com.google.android.gms.ads.d.b(context);
    }
}
