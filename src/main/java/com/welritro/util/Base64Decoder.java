package com.welritro.util;

public class Base64Decoder {

    public static byte[] decode(String base64)
    {

// the length of the data is six bits per character, less one byte for
// every padding character

        int pCount = 0;
        for (int ii = base64.length() - 1; base64.charAt(ii) == '='; ii--)
        {
            pCount++;
        }
        byte data[] = new byte[base64.length()*6/8 - pCount];

// now do the decoding work

        int c = 0;

        for (int dpos = 0; dpos < base64.length(); dpos += 4)
        {
            int bd = ((sixBitValue(base64.charAt(dpos))<<18) +
                    (sixBitValue(base64.charAt(dpos+1))<<12));
            bd += (sixBitValue(base64.charAt(dpos+2))<<6) +
                    sixBitValue(base64.charAt(dpos+3));

            // extract the bytes
            for (int xx = 0; xx < 3; xx++)
            {
                if (c + xx < data.length)
                {
                    data[c + xx] = (byte)((bd >> (2-xx) * 8) & 0xFF);
                }
            }
            c += 3;
        }

        return data;
    }

    protected static int sixBitValue(char c)
    {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+') return 62;
        if (c == '/') return 63;
        if (c == '=') return 0;

        return -1;
    }

}
