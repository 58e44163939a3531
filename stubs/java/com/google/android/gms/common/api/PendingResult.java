package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A call's result, handed to its callback on the main thread. */
public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void a(final h<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        });
    }
}
