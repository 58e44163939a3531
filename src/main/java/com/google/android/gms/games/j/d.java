/*
 * Converts c objects to and from a Parcel for the platform's Parcelable machinery, using field ids
 * 1 to 7 plus id 1000 for a version value. The static writer puts two ints, four strings and one
 * boolean between a start call and a closing call that takes the start position. The reader loops
 * over headers until the end position, picks a typed local by each header's id, and then calls the
 * c constructor. Because values are matched by id, a change to one side's ids or types has to be
 * made on the other side too.
 */
package com.google.android.gms.games.j;

import android.os.Parcel;
import android.os.Parcelable;

public class d implements Parcelable.Creator {
    /**
     * Only value and parcel are used, and flags is ignored. The start position must reach the
     * closing call after every field has been written.
     */
    static void a(c value, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, value.b());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2, value.c());
        // Id 3 is written from e() and id 4 from d(). The reader passes id 3 as the fourth
        // constructor argument and id 4 as the fifth, so each getter maps to a constructor slot by
        // its id, not by letter order.
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 3, value.e(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 4, value.d(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 5, value.f(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 6, value.g(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 7, value.h());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1000, value.a());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, start);
    }

    /**
     * Every local starts as 0, null or false, which is what the constructor gets for any id absent
     * from the parcel. A repeated id keeps the value read last.
     */
    public c a(Parcel parcel) {
        String fourthString = null;
        boolean flag = false;
        int end = com.google.android.gms.common.internal.safeparcel.b_2.b(parcel);
        String thirdString = null;
        String secondString = null;
        String firstString = null;
        int secondInt = 0;
        int firstInt = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.b_2.a(parcel);
            // The branch is chosen by the id decoded from the header. Ids with no case here are
            // handed, with their header, to the default call.
            switch (com.google.android.gms.common.internal.safeparcel.b_2.a(header)) {
                case 1:
                    firstInt = com.google.android.gms.common.internal.safeparcel.b_2.d(parcel, header);
                    continue;
                case 2:
                    secondInt = com.google.android.gms.common.internal.safeparcel.b_2.d(parcel, header);
                    continue;
                case 3:
                    firstString = com.google.android.gms.common.internal.safeparcel.b_2.i(parcel, header);
                    continue;
                case 4:
                    secondString = com.google.android.gms.common.internal.safeparcel.b_2.i(parcel, header);
                    continue;
                case 5:
                    thirdString = com.google.android.gms.common.internal.safeparcel.b_2.i(parcel, header);
                    continue;
                case 6:
                    fourthString = com.google.android.gms.common.internal.safeparcel.b_2.i(parcel, header);
                    continue;
                case 7:
                    flag = com.google.android.gms.common.internal.safeparcel.b_2.c(parcel, header);
                    continue;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.b_2.d(parcel, header);
                    continue;
                default:
                    com.google.android.gms.common.internal.safeparcel.b_2.b(parcel, header);
                    continue;
            }
        }

        // The loop must finish exactly at end. Any other position throws an exception that carries
        // end and the parcel.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.common.internal.safeparcel.b_2.a_2(new StringBuilder(37)
                    .append("Overread allowed size end=").append(end).toString(), parcel);
        }

        // Arguments run as the id 1000 value, then ids 1 through 7 in order. For example, the
        // string under id 6 becomes the seventh argument.
        return new c(versionCode, firstInt, secondInt, firstString, secondString, thirdString, fourthString, flag);
    }

    /**
     * Fills nothing in, so every element is null. A negative size throws
     * NegativeArraySizeException.
     */
    public c[] a(int size) {
        return new c[size];
    }

    /**
     * createFromParcel and newArray delegate to the a overloads above and return their results
     * unchanged.
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.a(size);
    }
}
