// Stand-in for Play services' safe-parcel reader (outside code that can't be had), written from
// its callers in games/j: reads what safeparcel.c writes and throws a_2 on data that does not fit.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class b_2 {
    public static class a_2 extends RuntimeException {
        public a_2(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    public static int a(int header) {
        return header & 0xFFFF;
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        if (a(header) != c.OBJECT) {
            throw new a_2("Expected object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int size = size(parcel, header);
        return parcel.dataPosition() + size;
    }

    public static void b(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static boolean c(Parcel parcel, int header) {
        return d(parcel, header) != 0;
    }

    public static int d(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size != 4) {
            throw new a_2("Expected size 4 got " + size, parcel);
        }
        return parcel.readInt();
    }

    public static String i(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static boolean[] n(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        boolean[] value = parcel.createBooleanArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    /** The field's size, which must lie within what is left of the parcel. */
    private static int size(Parcel parcel, int header) {
        int size = header >>> 16;
        if (size == c.LONG_SIZE) {
            size = parcel.readInt();
        }
        if (size < 0 || size > parcel.dataAvail()) {
            throw new a_2("Field size " + size + " runs past the end", parcel);
        }
        return size;
    }
}
