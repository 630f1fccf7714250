/*
 * Displays remote images through Universal Image Loader with memory and disk caching, using a
 * custom displayer that redraws each loaded bitmap as a circle. One shared instance holds the
 * diameter. getInstance sets it on every call, and the displayer reads the field each time an
 * image is displayed.
 */
package com.zentania.xifan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Loads a picture into an ImageView as a circle of the given size (the picture's own size for 0). */
public class RoundImageLoaderUtil {
	private static RoundImageLoaderUtil instance;
	private int size;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).displayer(new BitmapDisplayer() {
				@Override
				public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
					imageAware.setImageBitmap(circle(bitmap, size));
				}
			}).build();

	public static synchronized RoundImageLoaderUtil getInstance(Context context, int size) {
		if (instance == null) {
			instance = new RoundImageLoaderUtil();
		}
		instance.size = size;
		return instance;
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	private static Bitmap circle(Bitmap bitmap, int size) {
		int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// With size 0 the diameter is the bitmap's shorter side. For example, a 200x100 bitmap
		// gives min 100, d 100 and scale 1, while size 50 gives d 50 and scale 0.5.
		int d = size > 0 ? size : min;
		float scale = (float) d / min;
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Centres the scaled picture. For 200x100 at scale 0.5 it is 100x50 in a 50 box, shifted
		// by (50-100)/2 = -25 across and 0 down, so the shorter side fills the circle and the
		// longer side is cropped evenly.
		matrix.postTranslate((d - bitmap.getWidth() * scale) / 2, (d - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		// Only pixels inside the circle are painted; the rest of the new ARGB_8888 bitmap stays
		// transparent.
		new Canvas(out).drawCircle(d / 2f, d / 2f, d / 2f, paint);
		return out;
	}
}
