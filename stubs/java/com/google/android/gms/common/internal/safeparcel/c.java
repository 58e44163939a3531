// Stand-in for Play services' safe-parcel writer (outside code that can't be had), written from
// its callers in games/j: each field is a header (id in the low 16 bits, size in the high 16 bits,
// or 0xFFFF there and the size in the next int) followed by its data; an object is a field with
// id OBJECT whose size covers all its fields.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class c {
    static final int OBJECT = 0x4F42;
    static final int LONG_SIZE = 0xFFFF;

    public static int a(Parcel parcel) {
        return begin(parcel, OBJECT);
    }

    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        a(parcel, id, value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            empty(parcel, id, writeNull);
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        a(parcel, start);
    }

    public static void a(Parcel parcel, int id, boolean[] value, boolean writeNull) {
        if (value == null) {
            empty(parcel, id, writeNull);
            return;
        }
        int start = begin(parcel, id);
        parcel.writeBooleanArray(value);
        a(parcel, start);
    }

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(LONG_SIZE << 16 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void empty(Parcel parcel, int id, boolean writeNull) {
        if (writeNull) {
            parcel.writeInt(id);
        }
    }
}
