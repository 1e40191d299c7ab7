/*
 * Null and zero-length strings count as empty, but whitespace-only strings do not.
 */
package com.melrelix.livesdk.modules.defaultlauncher;

public class StringUtils {
	public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
