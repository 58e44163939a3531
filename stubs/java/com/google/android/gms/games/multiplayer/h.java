package com.google.android.gms.games.multiplayer;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A participant's result in a match: version, participant id, result and placing. */
public class h {
    /**
     * All arguments are dropped, whereas the library's class keeps them for its getters.
     */
    public h(int version, String participantId, int result, int placing) {
    }
}
