package com.vungle.publisher;

/**
 * Stand-in for the Vungle publisher SDK (outside code that cannot be had here): how an ad plays.
 * An incentivized user id makes the view rewarded: the network reports it to the publisher. The
 * stand-in plays no sound, turns no screen and shows no cancel dialog, so it keeps no other setting.
 */
public class AdConfig {
    String incentivizedUserId;

    public void setSoundEnabled(boolean soundEnabled) {
    }

    public void setOrientation(Orientation orientation) {
    }

    public void setIncentivizedUserId(String userId) {
        this.incentivizedUserId = userId;
    }

    public void setIncentivizedCancelDialogTitle(String title) {
    }

    public void setIncentivizedCancelDialogBodyText(String body) {
    }
}
