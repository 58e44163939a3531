package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.games.Player;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A participant with all it carries. */
public interface Participant extends e, Parcelable {
    String c();

    int d();

    boolean e();

    Uri g();

    Uri h();

    String getHiResImageUrl();

    Player j();

    h k();

    Object a();
}
