package com.zentania.xifan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zentania.xifan.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

	/** versionName of the installed app, "" if it cannot be read. */
	public static String getAppVersionName() {
		Context context = MyApplication.getContext();
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Downloads url into dir/fileName (blocking; creates dir). A partial file is removed.
	 * @return true when the whole picture was saved
	 */
	public static boolean getImageFromNetAndSave(String url, String dir, String fileName) {
		File file = new File(dir, fileName);
		try {
			new File(dir).mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				connection.disconnect();
			}
			return true;
		} catch (IOException e) {
			file.delete();
			return false;
		}
	}
}
