package com.google.android.gms.games;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A player, as a participant hands it on. */
public interface Player extends g_2 {
}
