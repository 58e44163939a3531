package com.vungle.publisher;

/** Stand-in for the Vungle publisher SDK (outside code that cannot be had here): how init ended. */
public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
