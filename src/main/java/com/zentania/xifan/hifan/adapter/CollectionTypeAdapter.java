/*
 * Binds a list of collection types to rows that each show a round image, loaded from the item's
 * image URI, and the item's name. The list is kept by reference and read in getCount and getView.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, rebuilds the image
 * options and loader configuration, then asks the shared ImageLoader to display the image. The
 * options field stays null until initImageLoader runs, so that call has to come before
 * displayImage.
 */
package com.zentania.xifan.hifan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentania.xifan.R;
import com.zentania.xifan.bean.CollectionTypeResponse;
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

@SuppressLint("InflateParams")
public class CollectionTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null; getCount then reports 0 rows, so getView is not asked for a position in a null
	 * list.
	 */
	private List<CollectionTypeResponse.CollectionType> collectionTypes;
	
	private DisplayImageOptions options;
	/**
	 * One listener instance serves every row, and the set of URIs it records is static, so it is
	 * shared by all instances of this adapter class.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public CollectionTypeAdapter(Context context, List<CollectionTypeResponse.CollectionType> collectionTypes) {
		this.context = context;
		this.collectionTypes = collectionTypes;
	}

	@Override
	public int getCount() {
		return collectionTypes == null ? 0 : collectionTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null root the inflater does not apply the row root's layout parameters from
			// the parent; the lint warning for this is suppressed on the class.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_type, null);
			holder = new ViewHolder();
			holder.round_iv = (RoundImageView) convertView.findViewById(R.id.round_iv);
			holder.hf_cons_name = (TextView) convertView.findViewById(R.id.hf_cons_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position comes from the list widget and lies in 0 to getCount() - 1.
		CollectionTypeResponse.CollectionType collectionType = collectionTypes.get(position);
		
		initImageLoader();
		// The image loads asynchronously with the options just built, while the name below is set
		// at once.
		ImageLoader.getInstance().displayImage(collectionType.getImage(), holder.round_iv, options, animateFirstListener);
		holder.hf_cons_name.setText(collectionType.getName());
		return convertView;
	}
	
	static class ViewHolder {
		RoundImageView round_iv;
		TextView hf_cons_name;
	}
	
	/**
	 * 图片加载第一次显示监听器
	 * */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Gains one entry for each distinct URI that finishes loading, and is never cleared.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load gives no bitmap, so nothing is animated or recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of URI u fades in over 500 ms and records u;
				// when a recycled row shows u again, this extra fade is skipped.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	private void initImageLoader() {
		// Caches each image in memory and on disk and fades it in over 100 ms; the same options
		// also become the configuration's default below.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100)).build();
		// Memory cache is 2 * 1024 * 1024 bytes (2 MB), 3 loader threads, 5000 ms connect timeout and
		// 30000 ms read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(640, 480)
				.threadPoolSize(3).memoryCacheSize(2 * 1024 * 1024).denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).defaultDisplayImageOptions(options).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Configures the process-wide singleton, with decoded images in memory capped at 640 by
		// 480 and only one cached size kept per URI.
		imageLoader.init(config);
	}

}
