package com.google.android.gms.games.multiplayer.realtime;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. Room updates: a created, b joined, a(int, String) left, c connected. */
public interface k {
    void a(int statusCode, d room);

    void b(int statusCode, d room);

    void a(int statusCode, String roomId);

    void c(int statusCode, d room);
}
