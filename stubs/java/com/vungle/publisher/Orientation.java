package com.vungle.publisher;

/** Stand-in for the Vungle publisher SDK (outside code that cannot be had here): how an ad turns. */
public enum Orientation {
    /**
     * Only autoRotate is given here; Vungle's Orientation also has matchVideo.
     */
    autoRotate
}
