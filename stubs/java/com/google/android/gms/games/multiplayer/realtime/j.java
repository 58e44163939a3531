package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. Room status: a connecting, b auto-matching, a/b/c/d(room, ids) peers invited, declined,
 * joined, left, c/d(room) connected to and disconnected from the room, e/f(room, ids) peers
 * connected and disconnected, a/b(id) peer-to-peer connected and disconnected.
 */
public interface j {
    void a(d room);

    void b(d room);

    void a(d room, List<String> participantIds);

    void b(d room, List<String> participantIds);

    void c(d room, List<String> participantIds);

    void d(d room, List<String> participantIds);

    void c(d room);

    void d(d room);

    void e(d room, List<String> participantIds);

    void f(d room, List<String> participantIds);

    void a(String participantId);

    void b(String participantId);
}
