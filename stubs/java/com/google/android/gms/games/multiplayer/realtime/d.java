package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.e;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. One client's view of a room: b() its id, a(playerId) that player's participant id, l() the participants. */
public final class d {
    private final String roomId;
    private final ArrayList<e> participants;
    private final Map<String, String> participantIdsByPlayer;

    public d(String roomId, ArrayList<e> participants, Map<String, String> participantIdsByPlayer) {
        this.roomId = roomId;
        this.participants = participants;
        this.participantIdsByPlayer = participantIdsByPlayer;
    }

    public String b() {
        return roomId;
    }

    public String a(String playerId) {
        return participantIdsByPlayer.get(playerId);
    }

    /** A new list each call: callers may change theirs. */
    public ArrayList<e> l() {
        return new ArrayList<>(participants);
    }
}
