package com.google.android.gms.ads.reward;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: the listener of a rewarded video ad. c() loaded, b() opened, a() started,
 * onRewarded when watched, e() closed; onRewardedVideoAdFailedToLoad with the error code.
 */
public interface RewardedVideoAdListener {
    void c();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void b();

    void a();

    void onRewarded(RewardItem reward);

    void e();
}
