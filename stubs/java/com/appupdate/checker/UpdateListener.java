package com.appupdate.checker;

/** Stand-in for the app-update checker library (outside code): told whether an update exists. */
public interface UpdateListener {
    void onUpdateChecked(boolean updateAvailable);
}
