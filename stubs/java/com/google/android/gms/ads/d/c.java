package com.google.android.gms.ads.d;

import android.os.SystemClock;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here): a rewarded video as it
 * plays. It opens and starts at once; after 30 seconds of play the reward is earned and the ad
 * closes. Pausing stops the clock until it is resumed.
 */
class c implements Runnable {
    static final long LENGTH_MS = 30000;
    private final RewardedVideoAdListener listener;
    private final int points;
    private long left = LENGTH_MS;
    private long resumedAt = -1;

    c(RewardedVideoAdListener listener, int points) {
        this.listener = listener;
        this.points = points;
    }

    void start() {
        listener.b();
        listener.a();
        resume();
    }

    void pause() {
        if (resumedAt >= 0) {
            com.google.android.gms.ads.c.main.removeCallbacks(this);
            left -= SystemClock.uptimeMillis() - resumedAt;
            resumedAt = -1;
        }
    }

    void resume() {
        if (resumedAt < 0 && left > 0) {
            resumedAt = SystemClock.uptimeMillis();
            com.google.android.gms.ads.c.main.postDelayed(this, left);
        }
    }

    public void run() {
        left = 0;
        resumedAt = -1;
        listener.onRewarded(new a(points));
        listener.e();
    }
}
