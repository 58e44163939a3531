package com.google.android.gms.games.multiplayer.realtime;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A real-time message: b() its bytes, a() the sender's participant id. */
public final class a_2 {
    private final byte[] data;
    private final String senderId;

    public a_2(byte[] data, String senderId) {
        this.data = data;
        this.senderId = senderId;
    }

    public byte[] b() {
        return data;
    }

    public String a() {
        return senderId;
    }
}
