/*
 * Shows one type of collected item in a paged list that can be pulled from either end, and lets
 * the user open or delete an item. onCreate reads the type and name extras, sets up the image
 * loader and title, and init wires the list and loads page 0. initdata signs each request from the
 * uuid, type, page and a timestamp, then appends the returned rows to collectionList, which the
 * adapter reads. pageNo is shared state: pull-down clears the list and resets it to 0, pull-up
 * increments it, and a failure or missing connection steps it back. Each row's image opens a
 * detail screen, and its delete button calls go_delete, which drops the row locally only after the
 * server reports success.
 */
package com.zentania.xifan.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.bean.CollectionResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.HifanWebActivity;
import com.zentania.xifan.index.SellerDetailsActivity;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 作用：收藏的特卖，和收藏的商品
 * */
@SuppressLint("ResourceAsColor")
public class CollectionPecialAndProductActivity extends BaseActivity {
	@ViewInject(R.id.lv_list)
	private PullToRefreshListView listview;
	List<CollectionResponse.Data> collectionList;
	CollectionsAdapter adapter;
	/**
	 * Taken from the launching intent; it is sent as collectionType, and the value "0" also
	 * decides which screen a tapped image opens.
	 */
	private String type = "";
	private String name = "";
	@ViewInject(R.id.tv_centertext)
	private TextView centertext;
	/**
	 * Zero-based page index sent with each request. For example, the first load asks for 0, a
	 * pull-up asks for 1, and if that fails pageNo returns to 0.
	 */
	int pageNo = 0;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_collection_pecial_product);
		ViewUtils.inject(this);
		// Configured before the adapter exists, so displayImage in getView uses these options.
		initImageLoader(CollectionPecialAndProductActivity.this);
		Bundle bunde = getIntent().getExtras();
		type = bunde.getString("type");
		name = bunde.getString("name");
		setTitle(name, getResources().getColor(R.color.black),
				getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		init();
	}

	/**
	 * 作用：初始化
	 * */
	private void init() {
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		// BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		collectionList = new ArrayList<CollectionResponse.Data>();
		adapter = new CollectionsAdapter();
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The list is cleared and pageNo reset before the request, because the success
				// callback appends; page 0 therefore replaces the old rows instead of duplicating
				// them.
				collectionList.clear();
				adapter.notifyDataSetChanged();
				pageNo = 0;
				initdata();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request is sent; the failure branch in initdata
				// decrements it, so the same page is requested on the next pull-up.
				pageNo++;
				initdata();
			}
		});
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Initial load of page 0 once the list and listeners are in place.
		initdata();
	}

	/**
	 * 作用：初始化数据
	 * */
	private void initdata() {
		if (isConnectInternet()) {
			// The keys are sorted (collectionType, pageNo, uuid), and UIDUtils.uid hashes them
			// with the timestamp; the URL params below must carry the same values as the map, plus
			// times and uid.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("uuid", SPManager.getUUID());
			map.put("collectionType", type);
			map.put("pageNo", "" + pageNo);
			// The same timestamp string is both fed to uid and sent as the times param, so it is
			// computed once.
			String times = DateUtil.get8Times();
			String uid = UIDUtils.uid(map, times);
			String url = NetConfig.COLLECTION;
			JsonRequest<CollectionResponse> request = new JsonRequest<CollectionResponse>(
					url, CollectionResponse.class);
			request.addUrlParam("uuid", SPManager.getUUID());
			request.addUrlParam("collectionType", type);
			request.addUrlParam("pageNo", "" + pageNo);
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<CollectionResponse>() {
				@Override
				public void onSuccess(CollectionResponse data,
						Response<CollectionResponse> response) {
					listview.onRefreshComplete();
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Appends the page to the rows already loaded; a successful empty page leaves
					// the list unchanged.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						collectionList.addAll(data.getData());
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(HttpException e,
						Response<CollectionResponse> response) {
					// Steps back only above 0. For example, pageNo 2 fails and becomes 1, the next
					// pull-up retries 2, and a failed page 0 stays at 0.
					if (pageNo > 0) pageNo--;
					listview.onRefreshComplete();
				}
			});
			liteHttp.executeAsync(request);
		} else {
			// No request was sent: a pull-up's page is asked for again next time.
			if (pageNo > 0) pageNo--;
			listview.onRefreshComplete();
		}
	}

	/**
	 * Each row shows a collected item's image and a delete button, both bound to the row's data.
	 */
	class CollectionsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return collectionList == null ? 0 : collectionList.size();
		}

		@Override
		public Object getItem(int position) {
			return collectionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollecionViewHolder viewHolders;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_collection_product, null);
				viewHolders = new CollecionViewHolder();
				viewHolders.iv_background = (ImageView) convertView
						.findViewById(R.id.iv_background);
				viewHolders.ib_delete = (ImageButton) convertView
						.findViewById(R.id.ib_delete);
				convertView.setTag(viewHolders);
			} else {
				viewHolders = (CollecionViewHolder) convertView.getTag();
			}
			// Captured as final by both click listeners; the listeners are reset on every getView
			// call, so a recycled row never acts on the item it showed before.
			final CollectionResponse.Data data = collectionList.get(position);
			imageLoader.displayImage(data.getRefImage(),
					viewHolders.iv_background);
			viewHolders.iv_background.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type "0" opens SellerDetailsActivity with the collection id as m_id. Any
					// other type opens HifanWebActivity with the item's detail URL and
					// introduction.
					if (type.equals("0")) {
						Bundle bundle = new Bundle();
						bundle.putString("m_id", data.getCollectionId());
						bundle.putString("is_save", "1");
						bundle.putString("title", data.getObjectName());
						bundle.putString("commentType", type);
						startActivity(CollectionPecialAndProductActivity.this, SellerDetailsActivity.class,
								bundle, false);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("title", data.getObjectName());
						bundle.putString("h5Url", data.getDetailUrl());
						bundle.putString("introduction",data.getIntroduction());
						startActivity(CollectionPecialAndProductActivity.this, HifanWebActivity.class, bundle,
								false);
					}
				}
			});
			viewHolders.ib_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					go_delete(data);
				}
			});
			return convertView;
		}

	}

	/**
	 * Sends a signed POST to cancel one collection entry by its id, using the same TreeMap/uid
	 * scheme as initdata. When offline, the method does nothing and gives no feedback.
	 */
	private void go_delete(final CollectionResponse.Data datas) {
		if (isConnectInternet()) {
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("uuid", SPManager.getUUID());
			map.put("id", datas.getId());
			String times = DateUtil.get8Times();
			String uid = UIDUtils.uid(map, times);
			String url = NetConfig.CANCEL_COLLECTION;
			JsonRequest<BaseResponse> request = new JsonRequest<BaseResponse>(
					url, BaseResponse.class);
			request.addUrlParam("uuid", SPManager.getUUID());
			request.addUrlParam("id", datas.getId());
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<BaseResponse>() {
				@Override
				public void onSuccess(BaseResponse data,
						Response<BaseResponse> response) {
					listview.onRefreshComplete();
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Only after a success code is the same captured object removed from
					// collectionList, so the row disappears without reloading the page.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						showToast("删除成功！");
						collectionList.remove(datas);
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(HttpException e,
						Response<BaseResponse> response) {
					listview.onRefreshComplete();
					// On failure the row stays in the list and a toast reports that the server
					// could not be reached.
					showToast("访问服务器失败！");
				}
			});
			liteHttp.executeAsync(request);
		}
	}

	/**
	 * 复用器
	 */
	class CollecionViewHolder {
		ImageView iv_background;
		ImageButton ib_delete;
	}

	/**
	 * Same setup as CollectionActivity.initImageLoader except that the placeholder for loading,
	 * empty URI and failure is the shop drawable. Both methods configure the one shared
	 * ImageLoader singleton.
	 */
	public static void initImageLoader(Context context) {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.shop)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.shop)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.shop)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0, 0))
				// 是否设置为圆角，弧度为多少,0为直角
				.build();// 构建完成

		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"zentania/cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				// 工作线程优先级（值越小，图片加载越慢，反之就越主动抢夺CPU）
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache implementation/你可以通过自己的内存缓存实现
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5 加密
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
				.writeDebugLogs()
				.defaultDisplayImageOptions(options)// 上面的options对象，一些属性配置
				.build();// 开始构建

		ImageLoader.getInstance().init(config);
	}
}
