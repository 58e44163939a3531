package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: an ad request, built by c_2.a_2.
 */
public final class c_2 {
    c_2() {
    }

    /** The request builder: a() builds. */
    public static final class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
