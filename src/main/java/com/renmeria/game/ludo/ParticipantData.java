/*
 * Holds a participant's values as passed to the public constructor and returns them through the
 * Participant interface methods. Nothing is written to or read from a Parcel. As a result, an
 * instance that CREATOR builds from a Parcel has every field at its default value: null
 * references, zero and false.
 */
package com.renmeria.game.ludo;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.h;

/**
 * Simple data storage for a Participant.
 */
public class ParticipantData implements Participant {

    public static final Creator<ParticipantData> CREATOR = new Creator<ParticipantData>() {
        @Override
        public ParticipantData createFromParcel(Parcel source) {
            // Goes through the Parcel constructor, which reads nothing, so the source Parcel's
            // read position does not move.
            return new ParticipantData( source);
        }

        @Override
        public ParticipantData[] newArray(int size) {
            return new ParticipantData[size];
        }
    };

    private int index;
    private String displayName;
    private String participantId;
    private Uri iconImageUri;
    private Uri hiResImageUri;
    private int status;
    private String nickname;
    private boolean connected;
    private PlayerEntity player;
    private int capabilities;
    private h result;
    private String iconImageUrl;
    private String hiResImageUrl;

    @Override
    public int b() {
        return status;
    }

    /**
     * c always returns null and d always returns 0, whatever the constructor received.
     */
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
    public String f() {
        return participantId;
    }

    /**
     * g and h both return iconImageUri; hiResImageUri is stored but never returned.
     */
    @Override
    public Uri g() {
        return iconImageUri;
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    @Override
    public Uri h() {
        return iconImageUri;
    }

    @Override
    public String getHiResImageUrl() {
        return hiResImageUrl;
    }

    @Override
    public String i() {
        return displayName;
    }

    @Override
    public Player j() {
        return player;
    }

    @Override
    public h k() {
        return result;
    }

    /**
     * Delegates to asParticipant, which returns null, so a yields null for every instance.
     */
    @Override
    public Object a() {
        return asParticipant();
    }

    public Participant asParticipant() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor that reads nothing, so parceling this object
     * carries none of its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ParticipantData(Parcel in) {
    }

    /**
     * Stores each argument as given. index, nickname, capabilities and hiResImageUri are kept but
     * no method of this class returns them.
     */
    public ParticipantData(int index, String displayName,
                           String participantId,Uri iconImageUri, Uri hiResImageUri, int status, String nickname, boolean connected,
                           PlayerEntity player, int capabilities, h result, String iconImageUrl, String hiResImageUrl) {
        this.index = index;
        this.displayName = displayName;
        this.participantId = participantId;
        this.iconImageUri = iconImageUri;
        this.hiResImageUri = hiResImageUri;
        this.status = status;
        this.nickname = nickname;
        this.connected = connected;
        this.player = player;
        this.capabilities = capabilities;
        this.result = result;
        this.iconImageUrl = iconImageUrl;
        this.hiResImageUrl = hiResImageUrl;
    }
}
