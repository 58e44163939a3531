/*
 * Converts a_2 objects to and from a Parcel for the platform's Parcelable machinery. The static
 * writer stores five values under field ids 1 to 5 and a version value under id 1000, all between
 * a start call and a closing call that takes the start position. The reader walks headers until
 * the end position, assigns each typed local by the id in its header, and passes the collected
 * values to the a_2 constructor. Ids in the writer and the reader cases must stay paired, because
 * values are matched by id and not by their order in the parcel.
 */
package com.google.android.gms.games.j;

import android.os.Parcel;
import android.os.Parcelable;

public class b_2 implements Parcelable.Creator {
    /**
     * The flags argument is not read. The position from the first call is handed to the last call,
     * so every field write has to stay between those two calls.
     */
    static void a(a_2 value, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, value.c());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2, value.b());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 3, value.d());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 4, value.e(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 5, value.f(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1000, value.a());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, start);
    }

    /**
     * Locals start as null, false or 0, so a field missing from the parcel reaches the constructor
     * with that default. If an id occurs twice, the last value read wins.
     */
    public a_2 a(Parcel parcel) {
        boolean[] secondArray = null;
        boolean thirdFlag = false;
        int end = com.google.android.gms.common.internal.safeparcel.b_2.b(parcel);
        boolean[] firstArray = null;
        boolean secondFlag = false;
        boolean firstFlag = false;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.b_2.a(parcel);
            // The switch uses the id taken from each header. Any id without a case goes to the
            // default branch with the same header.
            switch (com.google.android.gms.common.internal.safeparcel.b_2.a(header)) {
                case 1:
                    firstFlag = com.google.android.gms.common.internal.safeparcel.b_2.c(parcel, header);
                    continue;
                case 2:
                    secondFlag = com.google.android.gms.common.internal.safeparcel.b_2.c(parcel, header);
                    continue;
                case 3:
                    thirdFlag = com.google.android.gms.common.internal.safeparcel.b_2.c(parcel, header);
                    continue;
                case 4:
                    firstArray = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    continue;
                case 5:
                    secondArray = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    continue;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.b_2.d(parcel, header);
                    continue;
                default:
                    com.google.android.gms.common.internal.safeparcel.b_2.b(parcel, header);
                    continue;
            }
        }

        // Any position other than end after the loop throws, with end in the message.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.common.internal.safeparcel.b_2.a_2(new StringBuilder(37)
                    .append("Overread allowed size end=").append(end).toString(), parcel);
        }

        // Constructor order differs from id order: the id 1000 value comes first, then ids 1, 2,
        // 3, 4 and 5.
        return new a_2(versionCode, firstFlag, secondFlag, thirdFlag, firstArray, secondArray);
    }

    /**
     * Gives an array of the given size holding only nulls. A negative size throws
     * NegativeArraySizeException.
     */
    public a_2[] a(int size) {
        return new a_2[size];
    }

    /**
     * Both Creator methods delegate to the typed overloads named a.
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
