package com.welritro.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

public class VLog {

	public static String decodeString(String encodedString) {
        String originalString = "";        // return value

        try {
            byte[] decodeValue = Base64Decoder.decode(encodedString);
            originalString = new String(xorDecrypt(decodeValue), "UTF-8");
        }
        catch (UnsupportedEncodingException uee) { }

        // return decrypted encoding string
        return originalString;
    }

    /*
    *   Decrypt the given bytes using XOR algorithm.
    *
    *   @param  text    byte array to be decrypted
    */
    private static byte[] xorDecrypt(byte[] text) {
        // loop thru' complete text bytes
        byte[] byte_val = new byte[text.length];

        byte[] cryptKeys = "".getBytes();

        for (int i = 0, j = 0; i < text.length; i++) {

            byte_val[i] = (byte)(text[i] ^ cryptKeys[j]);
            j++;
            if (j >= cryptKeys.length)
                j = 0;
        }

        // return decrypted data
        return byte_val;
    }

    /** Gets the tracking URL from the given encoded text, or an empty string. */
    public  static String extractUrl(String text, String magicString)   {
        String decodedString = "";

        text = text.trim();

        String trackingUrl = "";

        // break down if the text is empty
        if(text.length() == 0) return trackingUrl;

        // break down if the magic string is there in the text
        if(text.startsWith(magicString))    return trackingUrl;

        try {
            decodedString = decodeString(text);

            // remove magic string from the url
            if(decodedString.startsWith(magicString))
                decodedString = decodedString.substring(magicString.length());

            // validate the tracking url before returning
            boolean isUrlValid = decodedString.startsWith("http");

            if(isUrlValid)    trackingUrl = decodedString;
        }
        catch (Exception e) {
            VLog.logException("VUTILS_LOGS", Log.DEBUG, e);
        }

        return trackingUrl;
    }

	public static void logMessage(String tag, int logLevel, String content)
	{
		if(tag == null)	{
			tag = "PUSHTRACKER_LOG";
		}
		
		if(content == null)	{
			content = "";
		}
		
		String className = Thread.currentThread().getStackTrace()[3].getClassName();
		String methodFilePath = "("+className.substring(className.lastIndexOf(".") + 1)+":"+Thread.currentThread().getStackTrace()[3].getLineNumber()+")";
		
		content = methodFilePath + " : "+content;
		
		Log.println(logLevel, tag, content);
	}
	
	
	public static void logException(String tag, int logLevel, Exception e)
	{
		if(tag == null)	{
			tag = "";
		}
		
		if(e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String content = sw.toString();
			
			if(content == null)	{
				content = "";
			}
			
			String className = Thread.currentThread().getStackTrace()[3].getClassName();
			String methodFilePath = "("+className.substring(className.lastIndexOf(".") + 1)+":"+Thread.currentThread().getStackTrace()[3].getLineNumber()+")";
			content = methodFilePath + " : "+content;
			
			Log.println(logLevel, tag, content);
		}
	}
}
