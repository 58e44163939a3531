package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A frozen copy of a participant. */
public class ParticipantEntity implements Participant {
    private final String participantId;
    private final String name;
    private final String iconUrl;
    private final int status;
    private final boolean connected;
    private final Player player;
    private final h result;

    public ParticipantEntity(Participant participant) {
        this(participant.i(), participant.f(), participant.getIconImageUrl(), participant.b(), participant.e(), participant.j(), participant.k());
    }

    /** A joined, connected participant for player. */
    public ParticipantEntity(String participantId, PlayerEntity player) {
        this(participantId, player.e(), player.getIconImageUrl(), 2, true, player, null);
    }

    private ParticipantEntity(String participantId, String name, String iconUrl, int status, boolean connected, Player player, h result) {
        this.participantId = participantId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.status = status;
        this.connected = connected;
        this.player = player;
        this.result = result;
    }

    @Override
    public int b() {
        return status;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public String i() {
        return participantId;
    }

    @Override
    public String getIconImageUrl() {
        return iconUrl;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public int d() {
        return 0;
    }

    @Override
    public boolean e() {
        return connected;
    }

    @Override
    public Uri g() {
        return iconUrl == null ? null : Uri.parse(iconUrl);
    }

    @Override
    public Uri h() {
        return g();
    }

    @Override
    public String getHiResImageUrl() {
        return iconUrl;
    }

    @Override
    public Player j() {
        return player;
    }

    @Override
    public h k() {
        return result;
    }

    @Override
    public Object a() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the id, name, icon and status, and with no CREATOR it cannot be read back,
     * unlike the library's entity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(participantId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(status);
    }
}
