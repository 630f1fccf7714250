package com.zentania.xifan.utils;

import java.nio.charset.StandardCharsets;

/** Base64 text as the server stores names, comments and seat lists. */
public class Base64 {

	public static String encode(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}

	/** Decodes to UTF-8 text; null for null or text that is not Base64. */
	public static String getFromBASE64(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new String(android.util.Base64.decode(s, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
