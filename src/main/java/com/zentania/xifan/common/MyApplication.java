package com.zentania.xifan.common;

import android.app.Application;
import android.content.Context;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zentania.xifan.contect.Constants;

/**
 * Holds the one LiteHttp every screen shares, sets up ImageLoader, and gives the static helpers
 * (SPManager, FileUtil, Constants) the application context.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private static LiteHttp liteHttp;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Constants.cacheDir = getCacheDir().getPath();
		HttpConfig config = new HttpConfig(this);
		config.setTimeOut(10000, 10000);
		liteHttp = LiteHttp.newApacheHttpClient(config);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return instance;
	}

	public static LiteHttp getLiteHttp() {
		return liteHttp;
	}
}
