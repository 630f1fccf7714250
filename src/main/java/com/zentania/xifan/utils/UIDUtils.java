package com.zentania.xifan.utils;

import java.util.Map;

public class UIDUtils {

	/**
	 * Request signature: MD5Utils.PasswordMD5 of "k1=v1&k2=v2&...&" + times, the pairs in the map's
	 * (sorted) order, a null value written as "".
	 */
	public static String uid(Map<String, String> params, String times) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
		}
		return MD5Utils.PasswordMD5(sb.append(times).toString());
	}
}
