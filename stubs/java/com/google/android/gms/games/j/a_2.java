// Stand-in for a Play games value class (outside code that can't be had), written from its
// creator games/j/b_2.java: the constructor and getters b_2 calls, in the order its comments fix.
package com.google.android.gms.games.j;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    public static final b_2 CREATOR = new b_2();
    private final int versionCode;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final boolean thirdFlag;
    private final boolean[] firstArray;
    private final boolean[] secondArray;

    a_2(int versionCode, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean[] firstArray, boolean[] secondArray) {
        this.versionCode = versionCode;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.firstArray = firstArray;
        this.secondArray = secondArray;
    }

    public int a() {
        return this.versionCode;
    }

    public boolean c() {
        return this.firstFlag;
    }

    public boolean b() {
        return this.secondFlag;
    }

    public boolean d() {
        return this.thirdFlag;
    }

    public boolean[] e() {
        return this.firstArray;
    }

    public boolean[] f() {
        return this.secondArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        b_2.a(this, parcel, flags);
    }
}
