package com.zentania.xifan.contect;

public final class Constants {
	/** The app's cache directory (set by MyApplication); the splash ad picture is kept there. */
	public static String cacheDir;
}
