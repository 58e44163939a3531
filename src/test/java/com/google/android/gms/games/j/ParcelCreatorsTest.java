/*
 * Checks that c and a_2 survive a write to an android.os.Parcel and a read back through their
 * CREATOR.a, and how that read copes with hand-built data. written() writes a value and rewinds
 * the parcel, so reading starts at its first byte. The later tests build parcels field by field
 * with the safeparcel.c.a calls and expect reads of malformed data to throw a_2.
 */
package com.google.android.gms.games.j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.b_2.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding, the read would
        // start past it.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void cComesBackWithEveryField() {
        // Every slot gets a distinct value, including a negative int, so a field read into the
        // wrong getter shows up as a mismatch.
        c back = c.CREATOR.a(written(new c(2, 7, -3, "first", "second", "third", "fourth", true)));
        assertEquals(2, back.a());
        assertEquals(7, back.b());
        assertEquals(-3, back.c());
        assertEquals("first", back.e());
        assertEquals("second", back.d());
        assertEquals("third", back.f());
        assertEquals("fourth", back.g());
        assertTrue(back.h());
    }

    @Test
    public void a2ComesBackWithEveryField() {
        // The arrays have different lengths, so swapped or truncated arrays are caught.
        boolean[] first = {true, false, true};
        boolean[] second = {false};
        com.google.android.gms.games.j.a_2 back = com.google.android.gms.games.j.a_2.CREATOR.a(
                written(new com.google.android.gms.games.j.a_2(5, true, false, true, first, second)));
        assertEquals(5, back.a());
        assertTrue(back.c());
        assertFalse(back.b());
        assertTrue(back.d());
        assertArrayEquals(first, back.e());
        assertArrayEquals(second, back.f());
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // The returned position is handed back to the closing call on this parcel, which is why it
        // is kept.
        int start = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, 4);
        // Id 99 is not a field c reads; the read must step over it and still reach the "last"
        // string written after it.
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 99, "from a newer writer", false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 6, "last", false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, start);
        parcel.setDataPosition(0);
        c back = c.CREATOR.a(parcel);
        assertEquals(4, back.b());
        // The unknown string lands in no field, so e() stays null.
        assertNull(back.e());
        assertEquals("last", back.g());
    }

    @Test
    public void badDataIsRejected() {
        // The object claims more bytes than the parcel holds.
        Parcel cut = written(new c(1, 1, 1, "a", "b", "c", "d", false));
        // Drops the final 4 bytes, one int, from the end of the written data.
        cut.setDataSize(cut.dataSize() - 4);
        assertThrows(a_2.class, () -> c.CREATOR.a(cut));

        // A field's size runs past the end of its object.
        Parcel over = Parcel.obtain();
        int start = com.google.android.gms.common.internal.safeparcel.c.a(over);
        // The header is written by hand with writeInt, so the test controls exactly the value the
        // reader sees.
        over.writeInt(8 << 16 | 99);
        over.writeInt(0);
        com.google.android.gms.common.internal.safeparcel.c.a(over, start);
        over.writeInt(0);
        over.setDataPosition(0);
        assertThrows(a_2.class, () -> c.CREATOR.a(over));

        // An int field that is not 4 bytes long.
        Parcel wide = Parcel.obtain();
        start = com.google.android.gms.common.internal.safeparcel.c.a(wide);
        wide.writeInt(8 << 16 | 1000);
        // writeLong puts 8 bytes after this header.
        wide.writeLong(1);
        com.google.android.gms.common.internal.safeparcel.c.a(wide, start);
        wide.setDataPosition(0);
        assertThrows(a_2.class, () -> c.CREATOR.a(wide));

        // A lone field where an object header should open the data.
        Parcel bare = Parcel.obtain();
        // Nothing opens an object before this field, so the reader meets the field first.
        com.google.android.gms.common.internal.safeparcel.c.a(bare, 1, 0);
        bare.setDataPosition(0);
        assertThrows(a_2.class, () -> c.CREATOR.a(bare));
    }
}
