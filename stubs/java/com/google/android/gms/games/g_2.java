package com.google.android.gms.games;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A player: b() id, c() and e() display name, getIconImageUrl() picture. */
public interface g_2 {
    String b();

    String c();

    String e();

    String getIconImageUrl();
}
