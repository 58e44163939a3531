package com.google.android.gms.ads.d;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welritro.tracking.SessionTracker;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here): the rewarded video ad
 * that com.google.android.gms.ads.i hands out. Its unit is asked of the ad service (ads.c); a
 * shown video plays as c and earns the points that the setting admob.reward.points names.
 */
public class b implements b_2 {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private c playing;

    public b(Context context) {
        this.context = context;
    }

    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void a(String unitId, c_2 request) {
        com.google.android.gms.ads.c.load(context, unitId, new AdListener() {
            public void onAdLoaded() {
                loaded = true;
                listener.c();
            }

            public void onAdFailedToLoad(int errorCode) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }
        });
    }

    public void b() {
        if (loaded) {
            loaded = false;
            playing = new c(listener, Integer.parseInt(SessionTracker.setting("admob.reward.points")));
            playing.start();
        }
    }

    public void a(Context context) {
        if (playing != null) {
            playing.pause();
        }
    }

    public void b(Context context) {
        if (playing != null) {
            playing.resume();
        }
    }
}
