/*
 * Feeds a strip of special-topic images: each row shows one round image from the item's subject
 * image URI. Tapping the image opens HifanWebActivity with the item's page URL, introduction and
 * subject name as extras. Rows are recycled through a ViewHolder in the view tag. Each bind
 * rebuilds the image options and loader configuration, then displays the image with a listener
 * that adds a one-time fade-in per URI. getItem returns the list element and getItemId the
 * position.
 */
package com.zentania.xifan.hifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentania.xifan.R;
import com.zentania.xifan.bean.SpecialResponse;
import com.zentania.xifan.hifan.HifanWebActivity;
import com.zentania.xifan.views.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HiFanCaptionHorizontalScrollViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<SpecialResponse> specialResponses;
	
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public HiFanCaptionHorizontalScrollViewAdapter(Context context, List<SpecialResponse> specialResponses) {
		this.context = context;
		this.specialResponses = specialResponses;
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows, so getView and getItem are not asked for any position.
		return specialResponses == null ? 0 : specialResponses.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a position from 0 to getCount() - 1.
		return specialResponses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent with attachToRoot false gives the row root layout
			// parameters from the parent without adding it; the list widget adds it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hifan_gallery_item, parent, false);
			holder.hf_special_round = (RoundImageView) convertView.findViewById(R.id.hf_special_round);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// final so the click listener below can capture this row's item.
		final SpecialResponse specialResponse = specialResponses.get(position);
		initImageLoader();
		ImageLoader.getInstance().displayImage(specialResponse.getSubjectImage(), holder.hf_special_round, options, animateFirstListener);
		// A new listener is set on every bind and replaces the one from the view's previous
		// position, so a recycled view opens the item it now shows.
		holder.hf_special_round.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The three extras are keyed h5Url, introduction and title; renaming a key here
				// changes what the receiving screen finds under it.
				String h5Url = specialResponse.getSubjectH5url();
				Bundle bundle = new Bundle();
				bundle.putString("h5Url", h5Url);
				bundle.putString("introduction", specialResponse.getIntroduction());
				bundle.putString("title", specialResponse.getSubjectName());
				// 跳转到HifanWebActivity显示专题页面
				intent.putExtras(bundle);
				intent.setClass(context, HifanWebActivity.class);
				// The adapter's context starts the activity; Android needs FLAG_ACTIVITY_NEW_TASK
				// when that context is not an Activity, and no flag is set here, so an Activity
				// context is expected.
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		RoundImageView hf_special_round;
	}
	
	/**
	 * 图片加载第一次显示监听器
	 * */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and never cleared: holds each URI whose load completed, across all instances of
		 * this adapter class.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first completion of a URI gets a 500 ms fade and is recorded; a later
				// completion of the same URI, as when a recycled view binds it again, skips this
				// fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	private void initImageLoader() {
		// Memory and disk caching with a 100 ms fade-in displayer; reassigned on each call so
		// options is set before displayImage uses it.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100)).build();
		// 2 * 1024 * 1024 bytes (2 MB) of memory cache; connect timeout 5000 ms, read timeout 30000 ms.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(640, 480)
				.threadPoolSize(3).memoryCacheSize(2 * 1024 * 1024).denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).defaultDisplayImageOptions(options).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Configures the process-wide singleton: decoded images in memory capped at 640 by 480,
		// only one cached size per URI, and three loader threads.
		imageLoader.init(config);
	}
	
}
