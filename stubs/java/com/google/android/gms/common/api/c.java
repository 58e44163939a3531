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
    /**
     * Two players' clients can run in one process, while the game reaches its client through one
     * static: whatever the game calls from inside a room listener of one player's client answers
     * for that client, as it would on that player's own device.
     */
    private static final ThreadLocal<c> answering = new ThreadLocal<>();
    private final List<b_2> connectionCallbacks;
    private final List<c_2> failureListeners;
    /** The player signed in when this client connected; null while not connected. */
    private PlayerEntity player;

    c(List<b_2> connectionCallbacks, List<c_2> failureListeners) {
        this.connectionCallbacks = connectionCallbacks;
        this.failureListeners = failureListeners;
    }

    /** The player signed in when it connected; throws when the client is not connected, as a call before e() does. */
    public PlayerEntity player() {
        c client = answering.get() != null ? answering.get() : this;
        if (client.player == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return client.player;
    }

    /** Runs a room listener of this client's player, see answering. */
    public void call(Runnable listener) {
        answering.set(this);
        try {
            listener.run();
        } finally {
            answering.remove();
        }
    }

    /**
     * Never reaches Play services: the player comes only from signedIn, and onConnectionSuspended
     * is never called, whereas the library's client binds to the service and can report
     * suspensions.
     */
    public void e() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                player = signedIn;
                if (player != null) {
                    for (b_2 callback : connectionCallbacks) {
                        callback.onConnected(new Bundle());
                    }
                } else {
                    for (c_2 listener : failureListeners) {
                        listener.onConnectionFailed(new com.google.android.gms.common.a_2());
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
        private final List<b_2> connectionCallbacks = new ArrayList<>();
        private final List<c_2> failureListeners = new ArrayList<>();

        public a_2(Context context) {
        }

        public a_2 a(b_2 callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public a_2 a(c_2 listener) {
            failureListeners.add(listener);
            return this;
        }

        /** Every client of this stand-in serves all its APIs and scopes. */
        public a_2 a(Api api) {
            return this;
        }

        /**
         * Builds even when no API was added, where the library's builder throws.
         */
        public c b() {
            return new c(connectionCallbacks, failureListeners);
        }
    }
}
