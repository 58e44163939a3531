package com.google.android.gms.ads.reward;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: what a watched rewarded video earned; b() is the amount.
 */
public interface RewardItem {
    int b();
}
