// Stand-in for a Play games value class (outside code that can't be had), written from its
// creator games/j/d.java: the constructor and getters d calls, in the order its comments fix.
package com.google.android.gms.games.j;

import android.os.Parcel;
import android.os.Parcelable;

public class c implements Parcelable {
    public static final d CREATOR = new d();
    private final int versionCode;
    private final int firstInt;
    private final int secondInt;
    private final String firstString;
    private final String secondString;
    private final String thirdString;
    private final String fourthString;
    private final boolean flag;

    c(int versionCode, int firstInt, int secondInt, String firstString, String secondString, String thirdString, String fourthString, boolean flag) {
        this.versionCode = versionCode;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.firstString = firstString;
        this.secondString = secondString;
        this.thirdString = thirdString;
        this.fourthString = fourthString;
        this.flag = flag;
    }

    public int a() {
        return this.versionCode;
    }

    public int b() {
        return this.firstInt;
    }

    public int c() {
        return this.secondInt;
    }

    public String e() {
        return this.firstString;
    }

    public String d() {
        return this.secondString;
    }

    public String f() {
        return this.thirdString;
    }

    public String g() {
        return this.fourthString;
    }

    public boolean h() {
        return this.flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        d.a(this, parcel, flags);
    }
}
