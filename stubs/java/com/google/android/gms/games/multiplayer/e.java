package com.google.android.gms.games.multiplayer;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A room participant: b() status (2 = joined), f() name, i() participant id. */
public interface e {
    int b();

    String f();

    String i();

    String getIconImageUrl();
}
