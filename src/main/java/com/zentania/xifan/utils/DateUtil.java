package com.zentania.xifan.utils;

public class DateUtil {

	/** The current time in seconds, its last eight digits; sent as times and signed by UIDUtils. */
	public static String get8Times() {
		return String.format("%08d", System.currentTimeMillis() / 1000 % 100000000L);
	}
}
