package com.vungle.publisher;

/**
 * Stand-in for the Vungle publisher SDK (outside code that cannot be had here): how an ad plays.
 * An incentivized user id makes the view rewarded: the network reports it to the publisher.
 */
public class AdConfig {
    boolean soundEnabled;
    Orientation orientation = Orientation.matchVideo;
    String incentivizedUserId;
    String cancelDialogTitle;
    String cancelDialogBody;

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setIncentivizedUserId(String userId) {
        this.incentivizedUserId = userId;
    }

    public void setIncentivizedCancelDialogTitle(String title) {
        this.cancelDialogTitle = title;
    }

    public void setIncentivizedCancelDialogBodyText(String body) {
        this.cancelDialogBody = body;
    }
}
