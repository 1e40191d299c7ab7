package com.torberio.fontsdk.util;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

	/** Lower-case hex MD5 of the string's UTF-8 bytes. */
	public static String getMD5(String text) {
		return DigestUtils.md5Hex(text);
	}
}
