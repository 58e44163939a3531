package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: a banner size in dp.
 */
public final class d_2 {
    final int width;
    final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
