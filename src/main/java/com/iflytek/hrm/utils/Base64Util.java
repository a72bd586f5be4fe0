/*
 * Converts strings to and from Base64 without "=" padding, using the platform default charset;
 * null passes through as null.
 */
package com.iflytek.hrm.utils;

import android.util.Base64;

public class Base64Util {

	public static String getBASE64(String str) {  
		if (str == null) {
			return null;
		}
		return Base64.encodeToString(str.getBytes(), Base64.NO_PADDING);
	}  

	public static String getFromBASE64(String s) {  
		if (s == null) {
			return null;
		}
		byte[] b = Base64.decode(s, Base64.NO_PADDING);
        return new String(b);
	} 
}
