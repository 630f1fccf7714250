package com.zentania.xifan.index.album.util;

import android.graphics.Bitmap;

import com.zentania.xifan.contect.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * Saves bm as JPEG named fileName in the app's cache folder; returns the file's path, or null
	 * if it could not be written.
	 */
	public static String saveBitmap(Bitmap bm, String fileName) {
		File f = new File(Constants.cacheDir, fileName + ".jpg");
		f.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return f.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
