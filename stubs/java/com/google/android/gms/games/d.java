package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. Leaderboard results: a_2.a_3 is a submitted score's result, b() its status. */
public interface d {
    interface a_2 {
        interface a_3 {
            Status b();
        }
    }
}
