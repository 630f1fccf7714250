/*
 * Shows the user's collection categories in a pull-to-refresh list and opens a category's items on
 * tap. onCreate stores the launching intent's ISChang value in shared preferences, then init sets
 * up the image loader, title, list, adapter and listeners, and initData fetches the categories.
 * collectionList is shared state: initData's success callback appends to it, a pull-down clears it
 * first, and CollectionAdapter reads it for each row. Tapping a row opens
 * CollectionPecialAndProductActivity with that row's type and name.
 */
package com.zentania.xifan.my;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.zentania.xifan.bean.MyCollectionResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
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

/**
 * 作用：我的收藏
 * */
public class CollectionActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_collectionList)
	private PullToRefreshListView listview;
	/**
	 * Backing data for CollectionAdapter; it only grows through addAll in initData's callback, so
	 * any reload must clear it first.
	 */
	List<MyCollectionResponse.Data> collectionList;
	CollectionAdapter adapter;
	/**
	 * Holds whichever row getView bound last; it is overwritten on every getView call, so it means
	 * nothing outside that call.
	 */
	MyCollectionResponse.Data collectionData;
	
	private ImageLoader imageLoader=ImageLoader.getInstance();
    /**
     * Static and assigned only by initImageLoader; it is also passed to the loader configuration
     * as the default display options.
     */
    public static DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_collection);
		ViewUtils.inject(this);
		Bundle bunde = getIntent().getExtras();
		// Requires the launching intent to carry extras; the ISChang string is saved under the
		// same key in shared preferences.
		String iSChang = bunde.getString(SPManager.ISChang);
		saveSharedPreferencesValue(SPManager.ISChang, iSChang);
		init();
		initData();
	}
	
	/**
	 * 作用：初始化
	 * */
	private void init() {
		// Runs before the adapter is set, so the ImageLoader singleton is configured before
		// getView calls displayImage.
		initImageLoader(CollectionActivity.this);
		setTitle("我的收藏", getResources()
				.getColor(R.color.black), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		// Only pull-down is enabled; the pull-up callback below is empty, so there is no paging
		// here.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		collectionList = new ArrayList<MyCollectionResponse.Data>();
		adapter = new CollectionAdapter();
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing before initData matters because the success callback appends; without
				// it a reload would show every category twice.
				collectionList.clear();
				adapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The pull-to-refresh list counts its header row as position 0, so position 1 maps
				// to index 0 of collectionList.
				bundle.putString("type", collectionList.get(position-1).getType());
				bundle.putString("name", collectionList.get(position-1).getName());
				startActivity(CollectionActivity.this, CollectionPecialAndProductActivity.class, bundle, false);
			}
		});
	}
	/**
	 * Reads the activity's collectionList directly; getCount returns 0 while the list is still
	 * null.
	 */
	class CollectionAdapter extends BaseAdapter{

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
				// Inflates a row only when there is no recycled view to reuse; the holder stored
				// as the tag saves repeated findViewById lookups on reuse.
				convertView = View.inflate(mContext, R.layout.item_integtal, null);
				viewHolders = new CollecionViewHolder();
				viewHolders.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
				viewHolders.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
				convertView.setTag(viewHolders);
			} else {
				viewHolders = (CollecionViewHolder) convertView.getTag();
			}
			collectionData = collectionList.get(position);
			viewHolders.tv_collection.setText(collectionData.getName());
			imageLoader.displayImage(collectionData.getImage(),viewHolders.iv_collection);
			return convertView;
		}
		
	}
	
	/**
	 * 复用器
	 */
	class CollecionViewHolder {
		ImageView iv_collection;
		TextView tv_collection;
	}
	
	
	
	/**
	 * 作用：获取我的收藏数据
	 * */
	private void initData() {
		// When offline, no request is sent and only the refresh animation is stopped; after a
		// pull-down the list stays empty.
		if(isConnectInternet()){
			String url = NetConfig.MY_COLLECTION;
			JsonRequest<MyCollectionResponse> request = new JsonRequest<MyCollectionResponse>(url,MyCollectionResponse.class);
			// The request carries no parameters and is sent as POST; a loading dialog stays up
			// until either callback dismisses it.
			request.setMethod(HttpMethods.Post);
			showLoadingDialog();
			request.setHttpListener(new HttpListener<MyCollectionResponse>() {
				@Override
				public void onSuccess(MyCollectionResponse data, Response<MyCollectionResponse> response) {
					// The refresh and dialog are ended before the payload is examined, so the UI
					// unlocks whatever code comes back.
					listview.onRefreshComplete();
					dismissLoadingDialog();
					// The server decides whether its message is shown, through the open flag.
					if(data.getOpen() == MsgCode.MEG_VISIBLE){
						showToast(data.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS counts as success, and the returned
					// categories are appended.
					if(data.getCode() >= NetCode.REQUEST_SUCCESS){
						collectionList.addAll(data.getData());
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(HttpException e, Response<MyCollectionResponse> response) {
					listview.onRefreshComplete();
					dismissLoadingDialog();
					// On failure the list is left as it was and an error view is shown.
					showErrorView(true, "网络连接失败~");
				}
			});
			liteHttp.executeAsync(request);
		} else {
			listview.onRefreshComplete();
		}
		
	}
	/**
	 * Builds static display options that use one placeholder for loading, empty URI and failure,
	 * cache images in memory and on disk, and use a rounded displayer with radius 0. It then
	 * configures the global ImageLoader with a 2 * 1024 * 1024 = 2,097,152-byte frequency-limited
	 * memory cache, MD5-named disk files and LIFO task order, so the newest requests load first.
	 */
	public static void initImageLoader(Context context) {
        options = new DisplayImageOptions.Builder()  
                .cacheInMemory(true)  
                .showImageOnLoading(R.drawable.bg_iml_default)//设置图片在下载期间显示的图片  
                .showImageForEmptyUri(R.drawable.bg_iml_default)//设置图片Uri为空或是错误的时候显示的图片  
                .showImageOnFail(R.drawable.bg_iml_default)  //设置图片加载或解码过程中发生错误显示的图片   
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
                .displayer(new RoundedBitmapDisplayer(0, 0))//是否设置为圆角，弧度为多少,0为直角  
                .build();//构建完成  
                
                // The disk cache lives in a "zentania/cache" directory that StorageUtils resolves
                // under the app's storage.
                File cacheDir = StorageUtils.getOwnCacheDirectory(context, "zentania/cache");
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
                .threadPriority(3)//工作线程优先级（值越小，图片加载越慢，反之就越主动抢夺CPU）  
                .denyCacheImageMultipleSizesInMemory()  
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache implementation/你可以通过自己的内存缓存实现  
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密  
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值  
                .tasksProcessingOrder(QueueProcessingType.LIFO)  
                .diskCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
                .writeDebugLogs()
                .defaultDisplayImageOptions(options)//上面的options对象，一些属性配置  
                .build();//开始构建  
                
                // Initializes the process-wide singleton that the adapter's imageLoader field
                // refers to.
                ImageLoader.getInstance().init(config);  
    }
}
