package com.zentania.xifan.contect;

import com.zentania.xifan.common.MyApplication;

public final class Constants {
	/** The app's cache directory; the splash ad picture is kept there. */
	public static final String cacheDir = MyApplication.getContext().getCacheDir().getPath();
}
