/*
 * Lists tagged items as rows with a full-width image, a name and a heart icon showing whether the
 * item is collected. The list is kept by reference and read by getCount and getView. getView
 * reuses rows through a ViewHolder in the view tag, picks the heart drawable from the item's
 * collection flag, then rebuilds image options and loader configuration before displaying the
 * image. A listener adds a 500 ms fade the first time each URI finishes loading.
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
import com.zentania.xifan.bean.HiFanTableResponse;
import com.zentania.xifan.views.ScaleScreenImageView;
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
public class HiFanLabelListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null; getCount then returns 0 so getView is not called.
	 */
	private List<HiFanTableResponse.HiFanTable> hiFanTables;

	//图片显示选项
	private DisplayImageOptions options;
	//声明一个imageLoading监听对象
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	//构造方法，接收context和list数据
	public HiFanLabelListAdapter(Context context, List<HiFanTableResponse.HiFanTable> hiFanTables) {
		this.context = context;
		this.hiFanTables = hiFanTables;
	}

	@Override
	public int getCount() {
		return hiFanTables == null ? 0 : hiFanTables.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null and getItemId returns 0 for every row, so rows carry no
		// object or distinct id from the adapter.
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
			// the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hifan_table, null);
			holder = new ViewHolder();
			holder.iv_collect = (ScaleScreenImageView) convertView.findViewById(R.id.iv_collect);
			holder.photo_studio_name = (TextView) convertView.findViewById(R.id.photo_studio_name);
			holder.iv_collect_heart = (ImageView) convertView.findViewById(R.id.iv_collect_heart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position lies in 0 to getCount() - 1.
		HiFanTableResponse.HiFanTable hiFanTable = hiFanTables.get(position);
		// 当前是否收藏
		String isCollection = hiFanTable.getIsCollection();
		// Only "1" selects the filled heart; any other value, including null since equals is
		// called on the literal, shows the empty heart. Both branches set the background, so a
		// recycled row never keeps the previous row's heart.
		if ("1".equals(isCollection)) {
			holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
		} else {
			holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_unselect);
		}
		// 加载图片
		initImageLoader();
		// 显示图片,四个参数：图片地址，控件，options，animateFirstListener
		ImageLoader.getInstance().displayImage(hiFanTable.getImage(), holder.iv_collect, options,
				animateFirstListener);
		// The name is set at once while the image loads asynchronously.
		holder.photo_studio_name.setText(hiFanTable.getName());
		return convertView;
	}

	static class ViewHolder {
		ScaleScreenImageView iv_collect;
		TextView photo_studio_name;
		ImageView iv_collect_heart;
	}

	/**
	 * 图片加载第一次显示监听器
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		//创建一个列表用于存储图片的路径
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load gives no bitmap, so nothing is animated or recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of URI u fades in and records u; a recycled
				// row showing u again skips this fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 播放动画
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
		//实例化
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		//配置缓存、线程池和下载超时
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(640, 480)
				.threadPoolSize(3).memoryCacheSize(2 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.defaultDisplayImageOptions(options)
				.build();
		// The configuration above asks for a memory cache of 2 * 1024 = 2048 bytes, 3 loader
		// threads, a 5000 ms connect and a 30000 ms read timeout, with decoded images capped at
		// 640 by 480; it is applied to the process-wide singleton.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
}
