package com.google.android.gms.ads.a;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: a publisher ad request, built by d.a_2.
 */
public final class d {
    d() {
    }

    /** The request builder: a() builds. */
    public static final class a_2 {
        public d a() {
            return new d();
        }
    }
}
