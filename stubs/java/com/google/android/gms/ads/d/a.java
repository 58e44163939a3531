package com.google.android.gms.ads.d;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here): the reward a watched
 * video earned; b() is its amount.
 */
class a implements RewardItem {
    private final int amount;

    a(int amount) {
        this.amount = amount;
    }

    public int b() {
        return amount;
    }
}
