package com.zentania.xifan.index.album.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picked photo: its file (uploaded with the comment) and the bitmap the grid shows.
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** Without a bitmap set, the file is decoded once, scaled down to about 256 px. */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 256);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
