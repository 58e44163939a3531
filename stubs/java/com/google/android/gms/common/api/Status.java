package com.google.android.gms.common.api;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. The status of a call: e() is its code, 0 for success. */
public final class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int e() {
        return code;
    }
}
