package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A failed connection: a(activity, code) starts its sign-in resolution for a result. */
public final class a_2 {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
    }
}
