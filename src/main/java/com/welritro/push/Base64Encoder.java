package com.welritro.push;

public class Base64Encoder {

      public static String encode(byte[] src)
            {
                  StringBuffer dest = new StringBuffer();

                  for (int sidx = 0; sidx < src.length; sidx += 3)
                  {
                      char[] output = encodeBlock(src, sidx);

                      dest.append(output);
                 }

                  return dest.toString();
           }

     protected static char[] encodeBlock(byte[] input, int offset)
             {
	        char[] output = new char[4];
	
	        int burst = 0;     // contains the 3 bytes we encode in this block
	        int dlen = (input.length-offset-1) < 2 ? (input.length-offset-1) : 2;
	
	        for (int boff = 0; boff <= dlen; boff++)
	        {
	            int tmp = input[offset + boff];
	
	            if (tmp < 0)
	            {
	                tmp += 256;
	            }
	
	            burst += tmp << ((2-boff) * 8);
	        }
	
	        // split 24 bits into 4 x six bits
	        for (int ii = 0; ii < 4; ii++)
	        {
	             output[ii] = sixBitToChar( (burst >>> ((3-ii) * 6)) & 0x3F);
	        }
	
	        // padd with '=' as per spec
	        if (dlen < 1) output[2] = '=';
	        if (dlen < 2) output[3] = '=';
	
	        return output;
	    }

      protected static char sixBitToChar(int b)
      {
               if (b >= 0 && b <= 25)  return (char)(b+65);
               if (b >= 26 && b <= 51) return (char)((b-26)+97);
               if (b >= 52 && b <= 61) return (char)((b-52)+48);
               if (b == 62) return (char)43;
               if (b == 63) return (char)47;

               return '?';
     }


}
