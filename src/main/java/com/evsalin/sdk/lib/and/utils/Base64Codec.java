package com.evsalin.sdk.lib.and.utils;

/**
 * Encoder and decoder for the standard Base64 alphabet (A-Z, a-z, 0-9, '+', '/') with '=' padding.
 * Lines are never wrapped.
 */
public class Base64Codec {
	/** 
	 * Encodes a character that corresponds to a 6-bit value from base64
	 * encoding 
	 * 
	 * @param val 
	 *            The 6-bit value to encode 
	 * @return The corresponding character from the base64 alphabet 
	 */ 
	protected static char encodeSextet(int val) {		 
		char c = '?'; // fallback for values outside 0 - 63 		
		// capital A - Z 
		if (val >= 0 && val <= 25) { 
			// Adding 65 maps 0 to 'A' and 25 to 'Z'. The other ranges shift to their own starting
			// character in the same way.
			c = (char)(val + 65); 
		}  
		// lowercase a - z 
		else if (val >= 26 && val <= 51) {
			c = (char)(val  - 26 + 97);
		} 		
		// 0 - 9 
		else if (val >= 52 && val <= 61) {
			c = (char)(val  - 52 + 48); 
		} 		
		// + 
		else if (val == 62) { 
			c = '+'; 
		} 		
		// / 
		else if (val == 63) { 
			c = '/';
		}  		
		return c; 
	} 	
	 
	/** 
	 * Encodes 6-bits from a 24-bit chunk of the input data 
	 * into one of the characters in the Base64 character set.  
	 * Accepts a 
	 * <code>byte</code> array and an <code>int</code>
	 * that specifies the starting point in the array.  Reads
	 * three bytes, encodes the 24 bits as four base64 numbers.
	 * If there are fewer than 3 bytes of data remaining
	 * in the array, then pad with the equals sign character.
	 * 
	 * @param data 
	 *            The <code>byte</code> array to encode, can be
	 *            either text or binary. 
	 * @param offset 
	 *            The offset of the three bytes of to encode 
	 * @return A character array of four bytes 
	 */ 
	protected static char[] encodeChunk(byte[] data, int offset) { 
		int inti = 0; 		
		char[] outb = new char[4];
		// nument is the number of bytes after offset, so 0 means one byte is left, 1 means two,
		// and 2 or more means a full chunk. For example, length 5 and offset 3 give nument 1, so
		// two bytes are read.
		int nument = data.length - offset - 1;
		int ntoread = (nument < 2) ? (nument) : (2); 		
		// First read in the three bytes 
		for (int i = 0; i <= ntoread; i++) {
			int val = data[offset + i];
			// Bytes are signed, so adding 256 keeps the sign bits from spilling into the upper
			// bits of inti.
			if (val < 0) {
				val += 256;
			}
			// Byte i fills bits (2-i)*8, so the first byte is shifted left 16 and the third not at
			// all.
			inti = inti | (val << (2 - i) * 8); 
		} 		
		// Encode the 24 bits as four base64 numbers
		for (int i = 0; i  < 4; i++) { 
			// Sextet i is bits (3-i)*6 of the 24: shift 18, 12, 6, then 0.
			outb[i] = encodeSextet(((inti >>> (3 - i) * 6) & 63)); 
		} 		
		// length < 3, pad with '=' 
		if (nument < 1) { 
			outb[2] = '='; 
		} 
		if (nument < 2) { 
			outb[3] = '='; 
		} 
		return outb; 
	} 
		 
	/** 
	 * Decodes a digit from Base64 to its 6-bit value. The padding
	 * character '=' decodes to 0, any other character outside the
	 * base64 alphabet decodes to -1.
	 * 
	 * @param sextet 
	 *            char representing the digit 
	 * @return Value, between 0-63, or -1 for an illegal character 
	 */ 
	protected static int decodeSextet(char sextet) { 
		// Uppercase letter 
		if (((int)sextet) >= 65 && ((int)sextet) <= 90) { 
			return (int)sextet - 65; 
		} 		
		// Lowercase letter 
		else if (((int)sextet) >= 97 && ((int)sextet) <= 122) {
			return 26 + ((int)sextet - 97); 
		} 				
		// Digit 
		else if (((int)sextet) >= 48 && ((int)sextet) <= 57) {
			return 52 + ((int)sextet - 48);
		}  
		else { 
			switch (sextet) { 
				case '+': 
					return 62; 
				case '/': 
					return 63; 
				case '=': 
					return 0; 
				default: 
					return -1; 
			} 
		} 
	} 	
	 
	/** 
	 * Encodes a byte array into Base64 format.
	 * 
	 * @param data 
	 *            An array of <code>bytes</code> to convert
	 *            to Base64 format. 
	 * @return A <code>String</code> containing only classic  
	 *         7-bit ASCII characters.
	 */ 
	public static String encode(byte[] data) { 
		StringBuffer sb = new StringBuffer(); 
		// Each step reads up to three bytes and appends four characters, so output length is
		// 4*ceil(n/3). Empty input gives "".
		for (int i = 0; i < data.length; i += 3) { 
			sb.append(encodeChunk(data, i)); 
		} 
		return sb.toString(); 
	} 		
	/** 
	 * Decodes a Base64 string to binary as an array of
	 * <code>bytes</code>.
	 *  
	 * @param str 
	 *            Base64 string to decode 
	 * @return array of <code>binary</code> values 
	 */ 
	public static byte[] decode(String str) {		 
		// Figure out how many == at the end.
		int p = 0; 
		// str must be non-empty and hold at least one character other than '='. Otherwise i drops
		// below 0 and charAt throws.
		for (int i = str.length() - 1; str.charAt(i) == '='; i--) { 
			p++; 
		} 		
		// Array is 3/4 the size of the string.
		byte[] data = new byte[str.length() * 6 / 8 - p];		
		// Decode four characters at a time; bytes coming from padding are not stored
		int di = 0; 
		// The length must be a multiple of 4, or charAt(i + 3) throws on the last group.
		for (int i = 0; i < str.length(); i += 4) {
			int thisi = 
				(decodeSextet(str.charAt(i)) << 18) + 
				(decodeSextet(str.charAt(i + 1)) << 12) + 
				((decodeSextet(str.charAt(i + 2))) << 6) + 
				((decodeSextet(str.charAt(i + 3))));
			for (int j = 0; j < 3; j++) {
				// Bytes beyond data.length come only from padding and are dropped.
				if (di + j < data.length) { 
					data[di + j] = (byte)((thisi >> ((2 - j) * 8)) & 255); 
				} 
			} 
			di += 3; 
		} 
		return data; 
	}	
}
