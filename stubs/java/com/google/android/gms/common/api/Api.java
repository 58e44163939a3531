package com.google.android.gms.common.api;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. An API or scope that a client is built with. */
public final class Api {
}
