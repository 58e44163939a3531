package com.google.android.gms.common.api;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A result callback. */
public interface h<R> {
    void a(R result);
}
