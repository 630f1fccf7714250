package com.zentania.xifan.hifan.waterfall.utilimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载: downloads an image on a background thread, decodes it sampled down to about
 * imageSize pixels and shows it. Bitmaps are kept in one memory cache shared by every
 * instance; a placeholder shows while loading.
 */
public class ImageFetcher {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The key each view waits for; a recycled view only shows its latest request. */
	private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final int imageSize;
	private int loadingImage;
	private volatile boolean exitTasksEarly;

	/** @param imageSize wanted width and height in pixels; 0 keeps the full size */
	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** While true no download starts, and pending ones are dropped. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void loadImage(Object data, final ImageView imageView) {
		final String url = data == null ? "" : data.toString();
		final String key = imageSize + "|" + url;
		WANTED.put(imageView, key);
		Bitmap bitmap = CACHE.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		} else {
			imageView.setImageDrawable(null);
		}
		if (url.length() == 0 || exitTasksEarly)
			return;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = exitTasksEarly ? null : decode(url, imageSize);
				if (loaded == null)
					return;
				CACHE.put(key, loaded);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(WANTED.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String url, int size) {
		try {
			byte[] data = Helper.getBytesFromUrl(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			while (size > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
