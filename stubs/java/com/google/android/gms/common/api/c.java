package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.PlayerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. The client: e() connects on the main thread and calls onConnected when a player is signed
 * in on this device (see signedIn), else onConnectionFailed with a sign-in resolution.
 */
public class c {
    /** The player signed in on this device; null when nobody is. */
    public static PlayerEntity signedIn = PlayerEntity.fromSettings();
    public final Context context;
    private final List<b_2> connectionCallbacks;
    private final List<c_2> failureListeners;
    private final List<Api> apis;
    private boolean connected;

    c(Context context, List<b_2> connectionCallbacks, List<c_2> failureListeners, List<Api> apis) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.failureListeners = failureListeners;
        this.apis = apis;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The signed-in player; throws when the client is not connected, as a call before e() does. */
    public PlayerEntity player() {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return signedIn;
    }

    public void e() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = signedIn != null;
                if (connected) {
                    for (b_2 callback : connectionCallbacks) {
                        callback.onConnected(new Bundle());
                    }
                } else {
                    for (c_2 listener : failureListeners) {
                        listener.onConnectionFailed(new com.google.android.gms.common.a_2(4));
                    }
                }
            }
        });
    }

    public interface b_2 {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface c_2 {
        void onConnectionFailed(com.google.android.gms.common.a_2 result);
    }

    public static final class a_2 {
        private final Context context;
        private final List<b_2> connectionCallbacks = new ArrayList<>();
        private final List<c_2> failureListeners = new ArrayList<>();
        private final List<Api> apis = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2 callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public a_2 a(c_2 listener) {
            failureListeners.add(listener);
            return this;
        }

        public a_2 a(Api api) {
            apis.add(api);
            return this;
        }

        public c b() {
            return new c(context, connectionCallbacks, failureListeners, apis);
        }
    }
}
