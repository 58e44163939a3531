package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A loaded list of players; b() is their count. */
public class h_2 implements Iterable<g_2> {
    private final List<g_2> players;

    public h_2(List<? extends g_2> players) {
        this.players = new ArrayList<g_2>(players);
    }

    public int b() {
        return players.size();
    }

    @Override
    public Iterator<g_2> iterator() {
        return players.iterator();
    }
}
