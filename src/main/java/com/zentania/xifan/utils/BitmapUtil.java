package com.zentania.xifan.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

	/** The picture at path, sub-sampled to the screen size; null if it cannot be read. */
	public static Bitmap getUsableImage(Context context, String path) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return getUsableImage(path, dm.widthPixels, dm.heightPixels);
	}

	/** The picture at path, sub-sampled to about width x height; null if it cannot be read. */
	public static Bitmap getUsableImage(String path, int width, int height) {
		return BitmapTool.getBitmapFromFile(path == null ? null : new File(path), width, height);
	}

	/** Writes bitmap to path as JPEG; IOException also when there is no bitmap. */
	public static void bitmap2File(String path, int quality, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			throw new IOException("no bitmap to write to " + path);
		}
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
	}

	/** File path of a picked picture: a file Uri's path, or the media store's DATA column. */
	public static String getAbsolutePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
