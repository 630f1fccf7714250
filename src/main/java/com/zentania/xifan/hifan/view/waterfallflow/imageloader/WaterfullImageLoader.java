package com.zentania.xifan.hifan.view.waterfallflow.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.zentania.xifan.hifan.waterfall.utilimg.ImageFetcher;

/**
 * 瀑布流图片加载: shows network images sized to the required width, through ImageFetcher and
 * its shared cache.
 */
public class WaterfullImageLoader {

	private final Context context;
	private ImageFetcher fetcher;

	public WaterfullImageLoader(Context context) {
		this.context = context;
		fetcher = new ImageFetcher(context, 0);
	}

	/**
	 * Media-store thumbnails only exist for pictures on the device; this loader shows network
	 * images, so there are none to use and the flag changes nothing.
	 */
	public void setIsUseMediaStoreThumbnails(boolean useThumbnails) {
	}

	public void setRequiredSize(int requiredSize) {
		fetcher = new ImageFetcher(context, requiredSize);
	}

	public void DisplayImage(String url, ImageView imageView) {
		fetcher.loadImage(url, imageView);
	}
}
