package com.vungle.publisher;

/**
 * Stand-in for the Vungle publisher SDK (outside code that cannot be had here): the events of a
 * placement's ad.
 */
public interface VungleAdEventListener {
    void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdStart(String placementReferenceId);

    void onUnableToPlayAd(String placementReferenceId, String reason);

    void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);
}
