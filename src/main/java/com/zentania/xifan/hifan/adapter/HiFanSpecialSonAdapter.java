/*
 * Adapts a list of HiFanSpecial entries to list rows that show an image, a name and an
 * introduction. getCount sizes the list from the supplied list, or returns zero when that list is
 * null. getView inflates a row or reuses one, keeps its child views in a ViewHolder tag, then
 * binds the entry at that position. Each bind first runs initImageLoader, which builds the display
 * options and configures the shared ImageLoader singleton. It then asks the loader to show the
 * image with those options and the first-display listener.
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
import com.zentania.xifan.bean.HiFanSpecialResponse.HiFanSpecial;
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

/**
 * 说明：嗨翻赚二级菜单适配器
 */
@SuppressLint("InflateParams")
public class HiFanSpecialSonAdapter extends BaseAdapter {
	
	/** 上下文 */
	private Context context;
	
	/** 数据 */
	private List<HiFanSpecial> hiFanSpecials;
	
	
	/**
	 * One listener is shared by every row, and its list of seen URIs is static, so the
	 * first-display fade is tracked across every adapter in the process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	//图片配置
	private DisplayImageOptions options;

	public HiFanSpecialSonAdapter(Context context, List<HiFanSpecial> hiFanSpecials) {
		super();
		this.context = context;
		// The list is held by reference, so changes the caller makes to it appear after
		// notifyDataSetChanged.
		this.hiFanSpecials = hiFanSpecials;
	}

	@Override
	public int getCount() {
		return hiFanSpecials == null ? 0 : hiFanSpecials.size();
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
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so one is inflated and tagged with a
		// holder; later reuse then skips the findViewById lookups.
		if(convertView == null){
			// With a null parent the row's root layout params are not resolved against the list;
			// the lint warning for this is suppressed on the class.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hifan_consumelistactivity, null);
			viewHolder = new ViewHolder();
			viewHolder.round_iv = (RoundImageView) convertView.findViewById(R.id.round_iv);
			viewHolder.hf_cons_name = (TextView) convertView.findViewById(R.id.hf_cons_name);
			viewHolder.hf_cons_content = (AutofitTextView) convertView.findViewById(R.id.output_autofit);
			viewHolder.hf_cons_add = (TextView) convertView.findViewById(R.id.hf_cons_add);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// position comes from the list view and lies in 0..getCount()-1, so it indexes the list
		// directly.
		HiFanSpecial hfFanSpecial = hiFanSpecials.get(position);
		// Must run before displayImage, because it fills options, which the next call reads.
		initImageLoader();
		ImageLoader.getInstance().displayImage(hfFanSpecial.getSubjectImage(), viewHolder.round_iv, options, animateFirstListener);
		viewHolder.hf_cons_name.setText(hfFanSpecial.getSubjectName());
		viewHolder.hf_cons_content.setText(hfFanSpecial.getIntroduction());
		return convertView;
	}
	
	static class ViewHolder{
		RoundImageView round_iv;
		//标题
		TextView hf_cons_name;
		//内容
		AutofitTextView hf_cons_content;
		//浏览次数
		TextView hf_cons_add;
		
	}
	
	/**
	 * 说明：配置并初始化ImageLoader
	 */
	private void initImageLoader() {
		// Memory caching, disk caching and a 100 ms fade-in become the per-image defaults, and the
		// same object is also set as the configuration's default options.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(100)).build(); // 构建完成
		// 初始化ImageLoader
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(640, 480)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3)
				// 线程池内加载的数量
				.memoryCacheSize(2 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(context,5000, 30000))
				.defaultDisplayImageOptions(options).build(); // 构建完成
		// The configuration caps memory-cache images at 640x480 and uses three loader threads and
		// a 2 MB memory cache. It keeps one size per image in memory and sets a 5 s connect
		// timeout and a 30 s read timeout.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
	}
	
	/**
	 * 动画
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, it holds each URI that has completed loading once, growing by
		 * one entry per distinct URI for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped, so it is neither animated nor recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI finds it absent, fades it in over 500
				// ms and records it. Later loads of that URI, such as when the row scrolls back,
				// show without this fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
