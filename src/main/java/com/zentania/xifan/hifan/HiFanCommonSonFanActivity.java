/*
 * Shows the products of one listing, chosen by the xfID and xfName in the launching intent, as an
 * image slider, a style picker and a multi-column product list, and lets the user collect
 * products. onCreate reads the extras, signs the parameters into the times and uid fields, and
 * posts them to the product-list endpoint; a successful body fills the slider, the spinner and the
 * list. The style spinner and the two sort buttons re-sign page 0 and post to the classified-query
 * endpoint, which replaces the list adapter. A tap on a row's collection icon signs a collection
 * request and updates that row's icon and count from the reply. Every request sends the shared
 * times and uid fields, so each signing method must run right before the request that sends them.
 * A second path fetches pages by URL in a background ContentTask and feeds a StaggeredAdapter
 * behind a pull-to-refresh XListView.
 */
package com.zentania.xifan.hifan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.bean.HFSonBinner;
import com.zentania.xifan.bean.HFSonProductStyle;
import com.zentania.xifan.bean.HiFanConsumeCommonSonFanResponse;
import com.zentania.xifan.bean.HiFanConsumeCommonSonFanResponse.HiFanConsumeCommonSonFan;
import com.zentania.xifan.bean.XFSonProduct;
import com.zentania.xifan.bean.XFSonProductResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.view.spinner.NiceSpinner;
import com.zentania.xifan.hifan.view.waterfallflow.imageloader.WaterfullImageLoader;
import com.zentania.xifan.hifan.view.waterfallflow.scaleimageview.ScaleImageView;
import com.zentania.xifan.hifan.waterfall.info.DuitangInfo;
import com.zentania.xifan.hifan.waterfall.lib.MultiColumnListView;
import com.zentania.xifan.hifan.waterfall.utilimg.Helper;
import com.zentania.xifan.hifan.waterfall.utilimg.ImageFetcher;
import com.zentania.xifan.hifan.waterfall.xlistview.XListView;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.DateUtils;
import com.zentania.xifan.utils.UIDUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务消费通用----子粉 
 *
 */
@SuppressLint("InflateParams")
public class HiFanCommonSonFanActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener,
		OnItemClickListener {

	/**
	 * Products from the latest response; each load replaces it, along with the WaterfallAdapter
	 * built over it.
	 */
	private List<XFSonProduct> productList;
	private WaterfallAdapter waterfallAdapter;
	/**瀑布流*/
	@ViewInject(R.id.waterfall_listview)
	private MultiColumnListView waterfall_listview;
	/**轮播图*/
	@ViewInject(R.id.waterfall_slider)
	private SliderLayout waterfall_slider;
	/**
	 * Holds the banner last visited by the loop in initBinner.
	 */
	private HFSonBinner hfSonBinner;
	/**支持下拉刷新 XListView*/
	@ViewInject(R.id.cataract_list)
	private XListView cataract_list;
	/**
	 * Stays null until initCataract creates it; ContentTask.onPostExecute adds its results here.
	 */
	private StaggeredAdapter mAdapter = null;
	private List<HFSonBinner> hfSonBinners;
	/**
	 * AddItemToContainer and AddItemToContainerStyle start a fetch only while this task's status
	 * is not RUNNING.
	 */
	private ContentTask task = new ContentTask(this, 2);
	private Bundle extras;
	/**讯粉id*/
	private String xfID;
	/**
	 * Used as the screen title.
	 */
	private String xfName;
	/**
	 * An empty uuid is treated as not logged in: initCollection sends the user to LoginActivity
	 * instead of posting.
	 */
	private String uuid;
	private String cityId;
	/**
	 * Every signing method refreshes times before computing uid, so a request's times and uid
	 * always come from the same signing call.
	 */
	private String times;
	private String uid;
	private DuitangInfo newsInfo1;
	/**加载图片*/
	private ImageFetcher mImageFetcher;
	/**
	 * Shown with a "no data" message by setMorstComments when a query returns no products.
	 */
	@ViewInject(R.id.no_waterfall)
	private TextView no_waterfall;
	/**商品风格*/
	@ViewInject(R.id.style_spinner)
	private NiceSpinner niceSpinner;
	/**
	 * Rotated by styleAnimation.
	 */
	@ViewInject(R.id.iv_arraw)
	private ImageView iv_arraw;
	private RotateAnimation animation;
	/**最多评论按钮**/
	@ViewInject(R.id.most_comment)
	private NiceSpinner most_comment;
	/**最多收藏按钮**/
	@ViewInject(R.id.most_collection)
	private NiceSpinner most_collection;
	/**风格表集合**/
	List<String> productStyles=null;
	/**
	 * Page sent by initData and initMostComments; the shown code only ever sets it to 0, and
	 * mostClick resets it to 0.
	 */
	private int pageNo = 0;
	
	/**
	 * Order matters: views are injected before any are touched, and the extras are read before
	 * initView (which needs xfName) and before encryptionUid (which signs with xfID, cityId and
	 * uuid).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_hifan_consume_common_sonfan);
		ViewUtils.inject(this);
		getExtraData();
		initView();
		initImageLoader();
		encryptionUid();
	}

	/**
	 * The launching intent must carry extras; with none, getExtras returns null and the next line
	 * throws a NullPointerException.
	 */
	private void getExtraData() {
		extras = getIntent().getExtras();
		xfID = extras.getString("xfID");
		xfName = extras.getString("xfName");
		uuid = SPManager.getUUID();
		cityId = getSharedPreferencesValueString("cityCode");
		// getUid overwrites this value before the first request is sent.
		times = DateUtil.get8Times();
	}

	/**初始化界面*/
	private void initView() {
		setTitle(xfName,getResources().getColor(R.color.title2_color),getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
	}

	/**
	 * Returns without a request or a dialog when offline or when xf_ID is empty; otherwise it
	 * posts the six parameters and fills the screen from the response.
	 */
	private void initData(String page_No, String xf_ID, String city_Id, String uuid,
			String times, String uid) {
		if(isConnectInternet()){
			if(TextUtils.isEmpty(xf_ID))
				return;
			
			JsonRequest<HiFanConsumeCommonSonFanResponse> request = new JsonRequest<HiFanConsumeCommonSonFanResponse>( 
					NetConfig.HF__SON_PRODUCT_LIST, HiFanConsumeCommonSonFanResponse.class);
			request.addUrlParam("pageNo", page_No);
			request.addUrlParam("xfId", xf_ID);
			request.addUrlParam("cityCode", city_Id);
			request.addUrlParam("uuid",uuid);
			request.addUrlParam("times",times);
			request.addUrlParam("uid",uid);
			request.setMethod(HttpMethods.Post);
			// The dialog is dismissed in both onSuccess and onFailure, so each path closes it
			// exactly once.
			showLoadingDialog();
			request.setHttpListener(new HttpListener<HiFanConsumeCommonSonFanResponse>() {
				@Override
				public void onSuccess(HiFanConsumeCommonSonFanResponse data, Response<HiFanConsumeCommonSonFanResponse> response) {
					super.onSuccess(data, response);
					dismissLoadingDialog();
					// 操作完成后，封装成对应的实体类，然后再返回的页面进行更新UI界面
					if(data!=null&&data.getOpen()==MsgCode.MEG_VISIBLE){
						showToast(data.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS counts as success; a message toast
					// whose open flag is visible is shown regardless of the code.
					if(data!=null&&data.getCode()>=NetCode.REQUEST_SUCCESS){
						HiFanConsumeCommonSonFan body = data.getData();
						
						if(body!=null){
							initBinner(body);
							initStyleSpinner(body);
							initWaterfall(body);
						}
					}
				}
				@Override
				public void onFailure(HttpException e, Response<HiFanConsumeCommonSonFanResponse> response) {
					e.printStackTrace();
					dismissLoadingDialog();
					showErrorView(true,"数据加载失败~");
				}
			});
			// executeAsync returns at once; all UI updates happen in the listener above.
			liteHttp.executeAsync(request);
		}
	}

	/**
	 * The adapter is built even for a null list, because its constructor does not touch the list.
	 * It is attached only when products exist, so an empty first load leaves the list without an
	 * adapter and does not show no_waterfall.
	 */
	protected void initWaterfall(HiFanConsumeCommonSonFan body) {
		productList = body.getProductList() ;
		waterfallAdapter = new WaterfallAdapter(productList);
		if(productList!=null&&productList.size()>0)
			waterfall_listview.setAdapter(waterfallAdapter) ;
	}

	/**
	 * getUid must run first because it sets the times and uid fields that initData sends. The page
	 * it signs is "0", which matches pageNo at this point.
	 */
	private void encryptionUid() {
		// 加密用户uid
		getUid();
		initData(pageNo+"", xfID, cityId, uuid, times,uid);
	}
	
	/**轮播图*/
	private void initBinner(HiFanConsumeCommonSonFan data) {
		// Banners go into a HashMap keyed by bannerId, so two banners with the same id give one
		// slide with the later URL, and slides follow hash order rather than list order. The id
		// also becomes the slide's description and its "extra" bundle value.
		hfSonBinners = data.getBannerVlist();
		HashMap<String, String> url_maps = null ;
		if(hfSonBinners!=null&&hfSonBinners.size()>0){
			url_maps = new HashMap<String, String>();
			for (int i = 0; i < hfSonBinners.size(); i++) {
				hfSonBinner = hfSonBinners.get(i);
				url_maps.put(hfSonBinner.getBannerId(),hfSonBinner.getBannerImageUrl() );
			}
		}
		if(url_maps!=null&&url_maps.size()>0){
			for (String name : url_maps.keySet()) {
				TextSliderView textSliderView = new TextSliderView(mContext);
				textSliderView.description(name).image(url_maps.get(name))
				.setScaleType(BaseSliderView.ScaleType.Fit)
				.setOnSliderClickListener(this);

				// add your extra information
				textSliderView.bundle(new Bundle()).getBundle().putString("extra", name);

				waterfall_slider.addSlider(textSliderView);
			}
		}
		//设置轮播图参数
		setSliderParameter();
	}

	/**设置轮播图参数*/
	private void setSliderParameter() {
		// Sets the stack transition, a bottom-centre indicator and 3000 ms between slides; this
		// runs even when no banner was added.
		waterfall_slider.setPresetTransformer(SliderLayout.Transformer.Stack);
		waterfall_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		waterfall_slider.setDuration(3000);
	}
	
	/*
	 * 初始化加载器
	 */
	private void initImageLoader() {
		// Initialises the shared image loader with the library's default configuration for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	/*
	 * 初始化瀑布流
	 */
	private void initCataract() {
		// 设置能够上拉加载更多
		cataract_list.setPullLoadEnable(true);
		// The adapter starts with an empty list; the XListView argument is not stored by its
		// constructor.
		mAdapter = new StaggeredAdapter(this, cataract_list);

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStop stops the slider's auto cycling; it starts again here.
		waterfall_slider.startAutoCycle();
	}
	
	/**
	 * TreeMap keeps keys in sorted order, so the map iterates as cityCode, pageNo, uuid, xfId. The
	 * page is fixed at "0", matching the first page initData sends.
	 */
	private void getUid() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageNo", "0");
		map.put("xfId", xfID);
		map.put("cityCode", cityId);
		map.put("uuid", uuid);
		times = DateUtil.get8Times();
		uid = UIDUtils.uid(map, times);
	}
	
	/**
	 * 添加数据
	 * 
	 * @param xlistviewStyle 1-下拉刷新 2-上拉加载  
	 */
	private void AddItemToContainer(int pageindex, int xlistviewStyle,
			String xfID, String cityId,String uuid,String times,String uid) {
		// While no fetch is running, builds a query URL by concatenating the values as given, in
		// the same key order initData uses, and starts a ContentTask of the given type.
		if (task.getStatus() != Status.RUNNING) {
			
			String url =NetConfig.HF__SON_PRODUCT_LIST+
					"?" + "pageNo="+pageindex+"&"+
					"xfId="+xfID+"&"+
					"cityCode="+cityId+"&"+
					"uuid="+uuid+"&"+
					"times="+times+"&"+
					"uid="+uid;

			// Logs only the base endpoint, not the full URL with its parameters.
			Log.d("MainActivity", "current url:" + NetConfig.HF__SON_PRODUCT_LIST);
			ContentTask task = new ContentTask(this, xlistviewStyle);
			// execute runs doInBackground off the main thread and onPostExecute back on it.
			task.execute(url);
			// The refresh time label is updated when the fetch starts, not when it ends.
			cataract_list.setRefreshTime(DateUtils.getStringDate());
		}

	}

	/**
	 * Banner taps have no effect.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	protected void onStop() {
		// Stops auto-cycling before the activity stops; onResume restarts it.
		waterfall_slider.stopAutoCycle();
		super.onStop();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shows a toast for positions 0 to 4; any other position does nothing.
		switch (position) {
		case 0:
			Toast.makeText(this, "点击One", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "点击Two", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this, "点击Three", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this, "点击Four", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(this, "点击Five", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**商品风格选择器*/
	private void initStyleSpinner(HiFanConsumeCommonSonFan body) {
		// When the body has no styles, productStyles keeps its earlier value, which is null if no
		// styles ever arrived.
		List<HFSonProductStyle> stylelists = body.getStylelist();
		if(stylelists!=null&&stylelists.size()>0){
			productStyles = new ArrayList<String>();
			for (HFSonProductStyle style : stylelists) {
				productStyles.add(style.getStyleName());
			}
		}
		niceSpinner.attachDataSource(productStyles);
		niceSpinner.setText(getResources().getString(R.string.style_selection));
		// The picked position indexes productStyles, so the spinner's items must line up with that
		// list. The pick signs page 0, then queries with an empty sort type and the style name as
		// styleText.
		niceSpinner.addOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int page_no = 0;
				getUidStyle(page_no);
				String category = "";
				initMostComments(category,productStyles.get(position));
			}
		});
	}
	
	/**最多收藏、最多评论按钮点击事件*/
	@OnClick({R.id.most_comment,R.id.most_collection})
	public void mostClick(View view){
		// Resets to the first page; most_comment sends sort type "1" and most_collection sends
		// "0", both with an empty style, and the spinner label returns to its prompt.
		pageNo = 0;
		String styleText = "";
		switch (view.getId()) {
		case R.id.most_comment:
			getUidStyle(pageNo);
			initMostComments("1",styleText);
			
			niceSpinner.setText(getResources().getString(R.string.style_selection));
			break;
		case R.id.most_collection:
			getUidStyle(pageNo);
			initMostComments("0",styleText);
			
			niceSpinner.setText(getResources().getString(R.string.style_selection));
			break;
		}
	}

	/**
	 * Sends the field pageNo, not the page that was signed; every caller signs page 0 while pageNo
	 * is 0, so the two agree. The map signed by getUidStyle holds pageNo, xfId, cityCode and uuid;
	 * sortType and styleText are sent but not part of it.
	 */
	private void initMostComments(String sortType,String styleText) {
		if(isConnectInternet()){
			JsonRequest<XFSonProductResponse> request = new JsonRequest<XFSonProductResponse>( 
					NetConfig.SONF_PRODUCT_CLASSIFIED_QUERY, XFSonProductResponse.class);
			request.addUrlParam("pageNo", pageNo+"");
			request.addUrlParam("xfId", xfID);
			request.addUrlParam("cityCode", cityId);
			request.addUrlParam("sortType", sortType);
			request.addUrlParam("styleText", styleText);
			request.addUrlParam("uuid",uuid);
			request.addUrlParam("times",times);
			request.addUrlParam("uid",uid);
			request.setMethod(HttpMethods.Post);
			showLoadingDialog();
			request.setHttpListener(new HttpListener<XFSonProductResponse>() {
				@Override
				public void onSuccess(XFSonProductResponse data, Response<XFSonProductResponse> response) {
					super.onSuccess(data, response);
					dismissLoadingDialog();
					// 操作完成后，封装成对应的实体类，然后再返回的页面进行更新UI界面
					if(data!=null&&data.getOpen()==MsgCode.MEG_VISIBLE){
						showToast(data.getMsg());
					}
					if(data!=null&&data.getCode()>=NetCode.REQUEST_SUCCESS){
						setMorstComments(data);
					}
				}
				@Override
				public void onFailure(HttpException e, Response<XFSonProductResponse> response) {
					e.printStackTrace();
					dismissLoadingDialog();
					showErrorView(true,"数据加载失败~");
				}
			});
			liteHttp.executeAsync(request);
		}
		
	}

	protected void setMorstComments(XFSonProductResponse data) {
		// data.getData() is used without a null check, so a successful reply must include a data
		// object.
		productList =data.getData().getProductList();
		waterfallAdapter = new WaterfallAdapter(productList);
		
		// An empty or null list keeps the old adapter and shows the "no data" text instead; a list
		// with products hides that text again.
		if(productList!=null&&productList.size()>0){
			waterfall_listview.setAdapter(waterfallAdapter) ;
			no_waterfall.setVisibility(View.GONE);
		}else{
			no_waterfall.setVisibility(View.VISIBLE);
			no_waterfall.setText("木有相关数据哦~");
		}
	}
	
	/**
	 * Same signing as getUid but with the given page. xfID+"" turns a null id into the string
	 * "null" inside the map.
	 */
	private void getUidStyle(int pageNo) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageNo", pageNo+"");
		map.put("xfId", xfID+"");
		map.put("cityCode", cityId);
		map.put("uuid", uuid);
		times = DateUtil.get8Times();
		uid = UIDUtils.uid(map, times);
	}

	/**选择风格添加数据**/
	private void AddItemToContainerStyle(int pageNo, int xlistviewStyle,
			String xfID, String cityId,String sortType,String styleText,
			String uuid,String times,String uid) {
		// Same flow as AddItemToContainer, with sortType and styleText added to the
		// classified-query URL.
		if (task.getStatus() != Status.RUNNING) {
			
			String url =NetConfig.SONF_PRODUCT_CLASSIFIED_QUERY+
					"?" + "pageNo="+pageNo+"&"+
					"xfId="+xfID+"&"+
					"cityCode="+cityId+"&"+
					"sortType="+sortType+"&"+
					"styleText="+styleText+"&"+
					"uuid="+uuid+"&"+
					"times="+times+"&"+
					"uid="+uid;

			Log.d("MainActivity", "current url:" + NetConfig.SONF_PRODUCT_CLASSIFIED_QUERY);
			ContentTask task = new ContentTask(this, xlistviewStyle);
			task.execute(url);
			cataract_list.setRefreshTime(DateUtils.getStringDate());
		}

	}
	
	public void styleAnimation(){
		// The two-argument RotateAnimation pivots on the view's top-left corner. A repeat count of
		// 1 plays the 0-to-180 turn twice over 600 ms, and fillAfter leaves the arrow at 180
		// degrees.
		animation = new RotateAnimation(0f,180f);
		animation.setDuration(300);
		animation.setRepeatCount(1);
		animation.setFillAfter(true);
		iv_arraw.startAnimation(animation);
	}
	
	/**
	 * Downloads and parses one page of products off the main thread, then merges it into mAdapter:
	 * type 1 prepends for pull-to-refresh, type 2 appends for load-more.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

		private Context mContext;
		private DuitangInfo newsInfo1;
		/**
		 * The default of 1 is always overwritten by the constructor.
		 */
		private int mType = 1;

		public ContentTask(Context context, int type) {
			mContext = context;
			mType = type;
		}

		@Override
		protected List<DuitangInfo> doInBackground(String... params) {
			// The result stays null only when parseNewsJSON throws an IOException.
			List<DuitangInfo> newsList = null;
			try {
				newsList = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newsList;
		}

		@Override
		protected void onPostExecute(List<DuitangInfo> result) {
			// Type 1 adds the items before ending the refresh; type 2 ends the load-more first.
			// Any other type leaves the adapter and list unchanged.
			if (mType == 1) {
				mAdapter.addItemTop(result);
				mAdapter.notifyDataSetChanged();
				cataract_list.stopRefresh();
			} else if (mType == 2) {
				cataract_list.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Every failure yields a list rather than throwing. When offline, json stays "" and new
		 * JSONObject("") throws a JSONException, so an empty list is returned. A download error
		 * returns the empty list early. A bad item partway through keeps the items parsed before
		 * it.
		 */
		public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
			List<DuitangInfo> newsList = new ArrayList<DuitangInfo>();

			String json = "";
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return newsList;
				}
			}

			Log.d("MainActiivty", "json:" + json);

			if (json != null) {
				try {
					JSONObject newsObject = new JSONObject(json);
					// A missing data object or productList array throws a JSONException here,
					// before any item is added.
					JSONArray newsArray = newsObject.getJSONObject("data")
							.getJSONArray("productList");
					for (int i = 0; i < newsArray.length(); i++) {
						// 遍历节点
						JSONObject newsInfoLeftObject = newsArray.getJSONObject(i) ;
						// 封装成JavaBean集合
						newsInfo1 = new DuitangInfo();
						// isNull is true for both a missing key and a JSON null, so either becomes
						// "" in the bean.
						newsInfo1.setId(newsInfoLeftObject.isNull("id")?"":newsInfoLeftObject.getString("id"));
						newsInfo1.setProductName(newsInfoLeftObject.isNull("productName")?"":newsInfoLeftObject.getString("productName"));
						String imageUrl = newsInfoLeftObject.isNull("productImage")?"":newsInfoLeftObject.getString("productImage");
						newsInfo1.setProductImage(imageUrl);
						newsInfo1.setCollectionCount(newsInfoLeftObject.isNull("collectionCount")?"":newsInfoLeftObject.getString("collectionCount"));
						newsInfo1.setMerchantName(newsInfoLeftObject.isNull("merchantName")?"":newsInfoLeftObject.getString("merchantName"));
						newsInfo1.setIsCollection(newsInfoLeftObject.isNull("isCollection")?"":newsInfoLeftObject.getString("isCollection"));
						newsInfo1.setH5url(newsInfoLeftObject.isNull("h5url")?"":newsInfoLeftObject.getString("h5url"));
						
						newsList.add(newsInfo1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return newsList;
		}
	}

	// Adapter
	public class StaggeredAdapter extends BaseAdapter {
		/**
		 * A LinkedList, so addItemTop can insert at the head cheaply.
		 */
		private LinkedList<DuitangInfo> mInfos;
		private Context mContext;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<DuitangInfo>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the ViewHolder stored as the view's tag; only fresh views
			// are inflated.
			final DuitangInfo duitangInfo = mInfos.get(position);
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.infos_list, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView
						.findViewById(R.id.news_pic);
				holder.news_title = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.news_time = (TextView) convertView
						.findViewById(R.id.news_time);
				holder.tv_collection = (TextView) convertView
						.findViewById(R.id.tv_collection);
				holder.iv_collection = (ImageView) convertView
						.findViewById(R.id.iv_collection);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.news_title.setText(duitangInfo.getProductName());
			holder.news_time.setText(duitangInfo.getMerchantName());
			holder.tv_collection.setText(duitangInfo.getCollectionCount());
			// Only "0" shows the uncollected icon; any other value, including "", shows the
			// collected one.
			if("0".equals(duitangInfo.getIsCollection())){
				holder.iv_collection.setBackgroundResource(R.drawable.icon_uncollection);
			}else{
				holder.iv_collection.setBackgroundResource(R.drawable.icon_collection);
			}
			
			String photo = duitangInfo.getProductImage();
			// mImageFetcher is created in initCataract, which must run before any row is drawn.
			mImageFetcher.loadImage(photo, holder.imageView);
			holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Unlike WaterfallAdapter, the detail screen's title here is the merchant
					// name.
					bundle.putString("title", duitangInfo.getMerchantName());
					bundle.putString("h5Url", duitangInfo.getH5url());
					bundle.putString("introduction", duitangInfo.getIntroduction());
					startActivity(HiFanCommonSonFanActivity.this, HifanWebActivity.class, bundle,false);
				}
			});
			
			return convertView;

		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item is pushed to the head in turn, so the batch ends up reversed: adding [a, b, c]
		 * to [x] gives [c, b, a, x].
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

		class ViewHolder {
			ScaleImageView imageView;
			TextView news_title;
			TextView news_time;
			ImageView iv_collection;
			TextView tv_collection;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	
	/**
	 * xfSon瀑布流：Waterfall
	 *
	 */
	class WaterfallAdapter extends BaseAdapter{
		
		/**
		 * getCount calls size() on this list, so the adapter is attached only when the list holds
		 * products.
		 */
		private List<XFSonProduct> xfSonProducts;
		private WaterfullImageLoader waterfullImageLoader;
		/**
		 * Set by encrypUid from the last tapped product and read by initCollection; all rows share
		 * this one pair of fields.
		 */
		private String m_id;
		private String m_title;
		
		@SuppressWarnings("deprecation")
		public WaterfallAdapter(List<XFSonProduct> xfSonProducts) {
			
			// The display width is read once per adapter; each new adapter asks for images sized
			// to half of it.
			WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE); 
			int width = wm.getDefaultDisplay().getWidth();
			waterfullImageLoader = new WaterfullImageLoader(mContext);
			waterfullImageLoader.setIsUseMediaStoreThumbnails(false);
		    waterfullImageLoader.setRequiredSize(width/2);
			
			this.xfSonProducts = xfSonProducts;
		}

		@Override
		public int getCount() {
			return xfSonProducts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position; rows read their product from the list directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view reuses its holder, and every field and listener is set again for the
			// current product.
			final XFSonProduct xfSonProduct = xfSonProducts.get(position);
			ViewHolder holder = null;
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.infos_list,null);
				holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
				holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
				holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
				holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
				holder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			
			holder.news_title.setText(xfSonProduct.getProductName());
			holder.news_time.setText(xfSonProduct.getMerchantName());
			holder.tv_collection.setText(xfSonProduct.getCollectionCount());
			// Only "0" shows the unselected icon; any other value shows the selected one.
			if("0".equals(xfSonProduct.getIsCollection())){
				holder.iv_collection.setBackgroundResource(R.drawable.ic_collect_unselect);
			}else{
				holder.iv_collection.setBackgroundResource(R.drawable.ic_collect_select);
			}
			
			String photo = xfSonProduct.getProductImage() ;
			waterfullImageLoader.DisplayImage(photo,holder.imageView);
			
			/**点击图片跳转到详情网址**/
			holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					String h5url = xfSonProduct.getH5url();
					String productName = xfSonProduct.getProductName();
					bundle.putString("h5Url", h5url);
					bundle.putString("title", productName);
					bundle.putString("introduction", xfSonProduct.getIntroduction());
					startActivity(mContext, HifanWebActivity.class, bundle ,false);
				}
			});
			//收藏点击事件
			final ViewHolder rowHolder = holder;
			holder.iv_collection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// encrypUid must run before initCollection, because it sets m_id, m_title,
					// times and uid, which the request sends.
					encrypUid(xfSonProduct);
					initCollection();
				}

				// Does nothing when offline; sends the user to login when uuid is empty; otherwise
				// posts a collection request for the tapped product with type "1".
				private void initCollection() {
					if(isConnectInternet()){
						if(TextUtils.isEmpty(uuid)){
							startActivity(mContext, LoginActivity.class,false);
							showToast("请完成登录后收藏~");
						}else{
							JsonRequest<BaseResponse> request = new JsonRequest<BaseResponse>( 
									NetConfig.INDEX_COLLECTION, BaseResponse.class);
							request.addUrlParam("uuid", uuid);
							request.addUrlParam("collectionId", m_id);
							// The type "1" sent here matches the collectionType that encrypUid
							// puts in the signed map.
							request.addUrlParam("collectionType", "1");
							request.addUrlParam("tagName", m_title);
							request.addUrlParam("times", times);
							request.addUrlParam("uid", uid);
							request.setMethod(HttpMethods.Post);
							request.setHttpListener(new HttpListener<BaseResponse>() {
								
								private String count;
								private Integer intCount;

								@Override
								public void onSuccess(BaseResponse data, Response<BaseResponse> response) {
									super.onSuccess(data, response);
									if(data.getOpen()==MsgCode.MEG_VISIBLE){
										showToast(data.getMsg());
									}
									// The count shown is derived from the product's stored
									// collectionCount and isCollection, which a change of state
									// updates, so a rebound row and the next tap start from it. For
									// example, with a stored "5" and isCollection "1",
									// COLLECTION_SUCCESS shows 5 and CANCEL_SUCCESS shows 4. With
									// isCollection "0", they show 6 and 5. collectionCount must be
									// a decimal integer string, or Integer.valueOf throws
									// NumberFormatException.
									count = xfSonProduct.getCollectionCount();
									intCount = Integer.valueOf(count);
									String isCollection = xfSonProduct.getIsCollection();
									
									// An isCollection that is neither "1" nor "0", or a code that
									// is neither success value, leaves the row unchanged.
									if("1".equals(isCollection)){
										if(data.getCode()==NetCode.COLLECTION_SUCCESS){
											String collectedCount = String.valueOf(intCount);
											rowHolder.iv_collection.setBackgroundResource(R.drawable.ic_collect_select);
											rowHolder.tv_collection.setText(collectedCount);
										}
										if(data.getCode()==NetCode.CANCEL_SUCCESS){
											String cancelledCount = String.valueOf(intCount-1);
											rowHolder.iv_collection.setBackgroundResource(R.drawable.ic_collect_unselect);
											rowHolder.tv_collection.setText(cancelledCount);
											xfSonProduct.setIsCollection("0");
											xfSonProduct.setCollectionCount(cancelledCount);
										}
									}else if("0".equals(isCollection)){
										if(data.getCode()==NetCode.COLLECTION_SUCCESS){
											String collectedCount = String.valueOf(intCount+1);
											rowHolder.iv_collection.setBackgroundResource(R.drawable.ic_collect_select);
											rowHolder.tv_collection.setText(collectedCount);
											xfSonProduct.setIsCollection("1");
											xfSonProduct.setCollectionCount(collectedCount);
										}
										if(data.getCode()==NetCode.CANCEL_SUCCESS){
											String cancelledCount = String.valueOf(intCount);
											rowHolder.iv_collection.setBackgroundResource(R.drawable.ic_collect_unselect);
											rowHolder.tv_collection.setText(cancelledCount);
										}
									}
								}
								@Override
								public void onFailure(HttpException e, Response<BaseResponse> response) {
									// A failed request only shows a toast; the icon and count stay
									// as they were.
									e.printStackTrace();
									showToast("收藏失败！");
								}
							});
							liteHttp.executeAsync(request);
						}
					}
				
				}
			});
			
			
			return convertView;
		}

		/**对uid加密**/
		protected void encrypUid(final XFSonProduct xfSonProduct) {
			// Keeps the tapped product's id and name for initCollection, then signs uuid,
			// collectionId and collectionType with fresh times. This overwrites the activity-wide
			// times and uid, which each list request re-signs before its own use.
			m_id = xfSonProduct.getId();
			m_title = xfSonProduct.getProductName();
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("uuid", uuid);
			map.put("collectionId", m_id);
			map.put("collectionType", "1");
			times = DateUtil.get8Times();
			uid = UIDUtils.uid(map, times);
		}

		/**
		 * Caches the row's views so getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			ScaleImageView imageView;
			TextView news_title;
			TextView news_time;
			ImageView iv_collection;
			TextView tv_collection;
		}
	}

}
