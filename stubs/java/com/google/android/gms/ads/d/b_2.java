package com.google.android.gms.ads.d;

import android.content.Context;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: a rewarded video ad. a(listener) sets its listener, a(unit, request) loads,
 * a() tells whether it is loaded, b() shows it; a(context) and b(context) pause and resume it.
 */
public interface b_2 {
    void a(RewardedVideoAdListener listener);

    boolean a();

    void a(String unitId, c_2 request);

    void b();

    void a(Context context);

    void b(Context context);
}
