package com.google.android.gms.games.multiplayer.realtime;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. Receives real-time messages. */
public interface b_2 {
    void a(a_2 message);
}
