package com.google.android.gms.games;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. The players API: the current player, its id, and the player's connected players. */
public interface o {
    g_2 b(c client);

    String a(c client);

    PendingResult<a_2> a(c client, boolean forceReload);

    /** A loaded list of players: b() the status, c() the players. */
    interface a_2 {
        Status b();

        h_2 c();
    }
}
