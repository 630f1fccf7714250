/*
 * Fills a list of consumption entries: each row shows a round image from the entry's image URI,
 * its name, and its introduction in an auto-fitting text view. The entry list is kept by reference
 * and read by getCount and getView. Recycled rows keep their looked-up views in a ViewHolder
 * stored as the tag. Each bind first rebuilds the image options and loader configuration, then
 * hands the image to the shared ImageLoader with a listener that fades a URI in only the first
 * time it loads.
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
import com.zentania.xifan.bean.HiFanConsumptionResponse;
import com.zentania.xifan.hifan.view.autotextview.AutofitTextView;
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
public class HiFanConsumptionSonAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until initImageLoader runs in getView; it is rebuilt on every bind.
	 */
	private DisplayImageOptions options;
	/**
	 * May be null, which getCount reports as an empty list.
	 */
	private List<HiFanConsumptionResponse.HiFanConsumption> hiFanConsumptions;
	/**
	 * Shared by every row; its record of shown URIs is static across all instances of this
	 * adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public HiFanConsumptionSonAdapter(Context context,
			List<HiFanConsumptionResponse.HiFanConsumption> hiFanConsumptions) {
		this.context = context;
		this.hiFanConsumptions = hiFanConsumptions;
	}

	// 获取数据集中数据项的数量
	@Override
	public int getCount() {
		return hiFanConsumptions == null ? 0 : hiFanConsumptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for all, so callers get no row
		// object or distinct id from the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 获取每一个Item的显示内容
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder table_holder;
		// 复用convertView,避免重复加载布局
		if (convertView == null) {
			// With a null root the inflater does not apply the row root's layout parameters from
			// the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hifan_consumelistactivity, null);
			table_holder = new ViewHolder();
			// item_hifan_consumelistactivity中的控件赋值给对应变量
			table_holder.round_iv = (RoundImageView) convertView.findViewById(R.id.round_iv);
			table_holder.hf_cons_name = (TextView) convertView.findViewById(R.id.hf_cons_name);
			// The content view is the AutofitTextView with id output_autofit.
			table_holder.hf_cons_content = (AutofitTextView) convertView.findViewById(R.id.output_autofit);
			table_holder.hf_cons_add = (TextView) convertView.findViewById(R.id.hf_cons_add);
			// 保存table_holder,复用时不必再查找控件
			convertView.setTag(table_holder);
		} else {
			// 取出之前保存的table_holder
			table_holder = (ViewHolder) convertView.getTag();
		}
		// position lies in 0 to getCount() - 1, so this get stays in range.
		HiFanConsumptionResponse.HiFanConsumption hiFanConsumption = hiFanConsumptions.get(position);
	    // 加载图片
		initImageLoader();
		// Runs after initImageLoader so the freshly built options are passed; the text fields
		// below are set at once while the image loads asynchronously.
		ImageLoader.getInstance().displayImage(hiFanConsumption.getXfImage(), table_holder.round_iv, options,
				animateFirstListener);
		// 设置文本
		table_holder.hf_cons_name.setText(hiFanConsumption.getXfName());
		// The introduction goes into the auto-fitting view; the name goes into a plain TextView.
		table_holder.hf_cons_content.setText(hiFanConsumption.getXfIntroduction());
		return convertView;
	}
	// 保存Item中的控件
	static class ViewHolder {
		RoundImageView round_iv;
		TextView hf_cons_name;
		AutofitTextView hf_cons_content;
		TextView hf_cons_add;
	}

	/**
	 * 图片加载第一次显示监听器
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and never cleared; gains one entry per distinct URI that finishes loading.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		// 图片首次显示时播放淡入动画
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// No bitmap means the load failed, so nothing is animated or recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: URI u completes for the first time, fades in over 500 ms and is
				// recorded; when a recycled row shows u again, the 500 ms fade is skipped.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private void initImageLoader() {
		// Caches images in memory and on disk and displays them with a 100 ms fade; also used as
		// the configuration's default below.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// Memory cache 2 * 1024 * 1024 bytes (2 MB), 3 loader threads, 5000 ms connect and 30000 ms read
		// timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(640, 480).threadPoolSize(3).memoryCacheSize(2 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.defaultDisplayImageOptions(options).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Applies the configuration to the process-wide singleton: decoded images in memory up to
		// 640 by 480, and one cached size per URI.
		imageLoader.init(config);
	}

}
