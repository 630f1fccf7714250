/*
 * Shows the second-level consumption category screen, fetching its data from two server paths. On
 * create, a LiteHttp POST fills the banner slider and the style spinner. A separate AsyncTask,
 * ContentTask, GETs the product list and parses it into DuitangInfo rows for a staggered
 * XListView. Pull-to-refresh, load-more, the style spinner and the two sort buttons all build a
 * signed URL from the shared xfID, cityId, uuid, times and uid fields. Before each request, times
 * and uid are recomputed so the signature matches the current time. Results are either prepended
 * or appended to the adapter's LinkedList.
 */
package com.zentania.xifan.hifan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import com.zentania.xifan.bean.HFSonBinner;
import com.zentania.xifan.bean.HFSonProductStyle;
import com.zentania.xifan.bean.HiFanConsumeCommonSonFanResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.view.spinner.NiceSpinner;
import com.zentania.xifan.hifan.waterfall.info.DuitangInfo;
import com.zentania.xifan.hifan.waterfall.internal.PLA_AdapterView;
import com.zentania.xifan.hifan.waterfall.utilimg.Helper;
import com.zentania.xifan.hifan.waterfall.utilimg.ImageFetcher;
import com.zentania.xifan.hifan.waterfall.widget.ScaleImageView;
import com.zentania.xifan.hifan.waterfall.xlistview.XListView;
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
 * 消费综合界面 —— 消费综合二级子分类展示界面
 */
@SuppressLint("InflateParams")
public class HiFanConsumeCommonSonFanActivity extends BaseActivity implements
		XListView.IXListViewListener, BaseSliderView.OnSliderClickListener, AdapterView.OnItemClickListener,
		PLA_AdapterView.OnXListViewItemClickListener {

	/**
	 * Staggered waterfall list; its pull-down refresh and pull-up load-more events arrive through
	 * onRefresh and onLoadMore below.
	 */
	@ViewInject(R.id.cataract_list)
	private XListView cataract_list;
	private StaggeredAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	/**
	 * Page counter shared by refresh, load-more and the style and sort filters; refresh and
	 * load-more pre-increment it, while the filters reset it to 0 before requesting.
	 */
	private int currentPage = 0;
	/**
	 * Field-level task that the RUNNING checks read; the requests themselves execute on a new
	 * local ContentTask.
	 */
	private ContentTask task = new ContentTask(this, 2);
	private String uuid;
	private String cityId;
	private String uid;
	/**
	 * Timestamp sent with each request; getUid and getUidStyle overwrite it together with uid so
	 * that both describe the same moment.
	 */
	private String times;
	private List<HFSonBinner> hfSonBinners;
	private Bundle extras;
	/**
	 * Category id from the intent; it feeds every URL and signature, and an empty value makes
	 * initData skip the banner request.
	 */
	private String xfID;
	private String pageNo="0";
	private HFSonBinner hfSonBinner;
	private RotateAnimation animation;// 画面旋转动画
	@ViewInject(R.id.style_spinner)
	private NiceSpinner niceSpinner;// 风格选择
	@ViewInject(R.id.most_comment)
	private NiceSpinner most_comment;// 评论最多
	@ViewInject(R.id.most_collection)
	private NiceSpinner most_collection;// 收藏最多
	@ViewInject(R.id.iv_arraw)
    private ImageView iv_arraw;//风格下拉箭头
	String xfName="";
	private DuitangInfo newsInfo1;
	@ViewInject(R.id.waterfall_slider)
	private SliderLayout waterfall_slider;
	/**
	 * Style names in spinner order; it stays null until a response carries a non-empty style list,
	 * and the spinner handler indexes it by the clicked position.
	 */
	List<String> productStyles = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_hifan_consume_common_sonfan);
		// Injection must run before any method that touches the @ViewInject fields, so it comes
		// right after the layout is set.
		ViewUtils.inject(this);
		getExtraData();
		initView();
		initImageLoader();
		initCataract();
		// Runs last because it needs the intent values read by getExtraData, and it computes uid
		// before the banner request is sent.
		encryptionUid();
	}

	/** 获取传递过来的数据 */
	private void getExtraData() {
		extras = getIntent().getExtras();
		// getExtras() is not checked for null here, so the screen expects to be started with a
		// bundle holding xfID and xfName.
		xfID = extras.getString("xfID");
		xfName=extras.getString("xfName");
		uuid = SPManager.getUUID();
		cityId = getSharedPreferencesValueString("cityCode");
		times = DateUtil.get8Times();
	}

	/** 设置Title */
	private void initView() {
		setTitle(xfName, getResources().getColor(R.color.title2_color),
				getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
	}

	// 获取二级子分类界面数据
	private void initData(String page_No, String xf_ID, String city_Id,
			String uuid, String times, String uid) {
		// Without a connection or a category id no request is made, and no loading dialog is
		// shown.
		if (isConnectInternet() && !TextUtils.isEmpty(xf_ID)) {
			JsonRequest<HiFanConsumeCommonSonFanResponse> request = new JsonRequest<HiFanConsumeCommonSonFanResponse>(
					NetConfig.HF__SON_PRODUCT_LIST,
					HiFanConsumeCommonSonFanResponse.class);
			request.addUrlParam("pageNo", page_No);
			request.addUrlParam("xfId", xf_ID);
			request.addUrlParam("cityCode", city_Id);
			request.addUrlParam("uuid", uuid);
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);
			// Parameters are added as URL params even though the method is POST; the page number
			// sent here is the initial "0".
			request.setMethod(HttpMethods.Post);
			showLoadingDialog();
			request.setHttpListener(new HttpListener<HiFanConsumeCommonSonFanResponse>() {

				@Override
				public void onSuccess(
						HiFanConsumeCommonSonFanResponse data,
						Response<HiFanConsumeCommonSonFanResponse> response) {
					super.onSuccess(data, response);
					dismissLoadingDialog();
					// The server's message is shown whenever it asks for it to be visible,
					// independent of whether the code indicates success.
					if (data != null && data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS counts as success; banners and styles
					// are filled only when the body is present.
					if (data != null
							&& data.getCode() >= NetCode.REQUEST_SUCCESS) {
						HiFanConsumeCommonSonFanResponse.HiFanConsumeCommonSonFan body = data
								.getData();
						if (body != null) {
							// 显示数据
							initBinner(body);
							// 风格选择
							initStyleSpinner(body);
						}
					}
				}

				@Override
				public void onFailure(HttpException e,
						Response<HiFanConsumeCommonSonFanResponse> response) {
					e.printStackTrace();
					dismissLoadingDialog();
					// A failed request shows the error view, and the slider and spinner stay
					// unfilled.
					showErrorView(true, "数据加载失败~");
				}
			});
			liteHttp.executeAsync(request);
		}
	}
	
	/**
	 * getUid must run first, because initData reads the times and uid fields that it sets.
	 */
	private void encryptionUid() {
		getUid();
		initData(pageNo, xfID, cityId, uuid, times, uid);
	}

	/** 设置广告轮播图 */
	private void initBinner(
			HiFanConsumeCommonSonFanResponse.HiFanConsumeCommonSonFan data) {
		// Banners are keyed by bannerId in a HashMap, so two banners with the same id leave one
		// slide holding the later URL, and slide order follows the HashMap rather than the
		// server's list.
		hfSonBinners = data.getBannerVlist();
		HashMap<String, String> url_maps = null;
		if (hfSonBinners != null && hfSonBinners.size() > 0) {
			url_maps = new HashMap<String, String>();
			for (int i = 0; i < hfSonBinners.size(); i++) {
				hfSonBinner = hfSonBinners.get(i);
				url_maps.put(hfSonBinner.getBannerId(),
						hfSonBinner.getBannerImageUrl());
			}
		}
		if (url_maps != null && url_maps.size() > 0) {
			for (String name : url_maps.keySet()) {
				TextSliderView textSliderView = new TextSliderView(mContext);
				textSliderView.description(name)
						.image(url_maps.get(name))
						.setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(this);
				// add your extra information 添加你的额外信息
				textSliderView.bundle(new Bundle()).getBundle().putString("extra", name);
				waterfall_slider.addSlider(textSliderView);
			}
		}
		// 设置参数
		setSliderParameter();
	}

	/** 设置幻灯片参数 */
	private void setSliderParameter() {
		// Called even when no slides were added, so the transformer, indicator and 3000 ms cycle
		// duration are always set.
		waterfall_slider
				.setPresetTransformer(SliderLayout.Transformer.DepthPage);
		waterfall_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		waterfall_slider.setDuration(3000);
	}

	/** 初始化图片加载器 */
	private void initImageLoader() {
		// Sets up the shared image loader with default settings before any list rows request
		// images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	/** 初始化瀑布流 */
	private void initCataract() {
		cataract_list.setPullLoadEnable(true);// 上拉加载更多
		cataract_list.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(this, cataract_list);
		// 240 is passed as the fetcher's image size; rows show empty_photo until their image
		// arrives.
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
	}

	/** 刷新 */
	@Override
	public void onRefresh() {
		// Recomputing uid first gives the request a fresh times value and a matching signature.
		getUid();
		// Type 1 puts the new page above the current rows; the page number rises on every refresh,
		// e.g. 0, then 1, then 2.
		AddItemToContainer(++currentPage, 1, xfID, cityId, uuid, times, uid);
	}

	/** 朝上滑动加载更多 */
	@Override
	public void onLoadMore() {
		getUid();
		// Type 2 appends below; because refresh and load-more share currentPage, a refresh
		// followed by a load-more requests pages 1 and then 2.
		AddItemToContainer(++currentPage, 2, xfID, cityId, uuid, times, uid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		cataract_list.setAdapter(mAdapter);
		getUid();
		// The page number is not advanced here, and type 2 appends, so only an empty list asks
		// for currentPage; a return to the screen keeps the items it has.
		if (mAdapter.getCount() == 0)
			AddItemToContainer(currentPage, 2, xfID, cityId, uuid, times, uid);
		// onStop stops the slider's auto cycling; it starts again here.
		waterfall_slider.startAutoCycle();
	}

	/** 获取uid */
	private void getUid() {
				// Keys are sorted, and pageNo is always "0" here whatever page is then requested,
				// so the signature covers category, city and device id plus the time.
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("pageNo", "0");
				map.put("xfId", xfID);
				map.put("cityCode", cityId);
				map.put("uuid", uuid);
				times = DateUtil.get8Times();
				uid = UIDUtils.uid(map, times);
			}

	// pageindex 数据请求页码：0，1，2，3.......
	private void AddItemToContainer(int pageindex, int type, String xfID,
			String cityId, String uuid, String times, String uid) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			// Values are concatenated without URL encoding; only the style-query URL below encodes
			// a value.
			String url = NetConfig.HF__SON_PRODUCT_LIST + "?" + "pageNo="
					+ pageindex + "&" + "xfId=" + (xfID) + "&" + "cityCode="
					+ cityId + "&" + "uuid=" + uuid + "&" + "times=" + times
					+ "&" + "uid=" + uid;
			Log.d("MainActivity", "current url:" + url);
			// The result lands at the top for type 1 and at the bottom for type 2, as handled in
			// onPostExecute.
			ContentTask task = new ContentTask(this, type);
			task.execute(url);
			// Stamps the list's refresh-time label when a request is started, not when it
			// completes.
			cataract_list.setRefreshTime(DateUtils.getStringDate());
		}
	}

	// 广告点击接口回调
	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	protected void onStop() {
		// 停止自动循环播放
		waterfall_slider.stopAutoCycle();
		super.onStop();
	}

	/**
	 * Placeholder handler: positions 0 to 4 show a fixed toast and any other position does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

		default:
			break;
		}
	}

	/** 设置风格选择 */
	private void initStyleSpinner(
			HiFanConsumeCommonSonFanResponse.HiFanConsumeCommonSonFan body) {
		// When the body has no styles, productStyles keeps its earlier value, which is null on the
		// first response.
		List<HFSonProductStyle> stylelists = body.getStylelist();
		if (stylelists != null && stylelists.size() > 0) {
			productStyles = new ArrayList<String>();
			for (HFSonProductStyle style : stylelists) {
				productStyles.add(style.getStyleName());
			}
		}
		niceSpinner.attachDataSource(productStyles);
		niceSpinner.setText(getResources().getString(R.string.style_selection));
		niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty sortType means that no comment or collection ordering is applied, only
				// the style name.
				String category ="";
				// Positions 0 to 3 run the same steps with the chosen name; a fifth or later style
				// is ignored. Each runs as type 1, so results are prepended and the old rows stay.
				switch (position) {
				case 0:
					getUidStyle();
					currentPage = 0;
					AddItemToContainerStyle(currentPage, 1, xfID, cityId, category,
							productStyles.get(position), uuid, times, uid);
					break;
				case 1:
					getUidStyle();
					currentPage = 0;
					AddItemToContainerStyle(currentPage, 1, xfID, cityId, category,
							productStyles.get(position), uuid, times, uid);
					break;
				case 2:
					getUidStyle();
					currentPage = 0;
					AddItemToContainerStyle(currentPage, 1, xfID, cityId, category,
							productStyles.get(position), uuid, times, uid);
					break;
				case 3:
					getUidStyle();
					currentPage = 0;
					AddItemToContainerStyle(currentPage, 1, xfID, cityId, category,
							productStyles.get(position), uuid, times, uid);
					break;

				default:
					break;
				}
			}
		});
	}
	
	/** 设置评论最多、收藏最多点击事件 */
	@OnClick({ R.id.most_comment, R.id.most_collection })
	public void mostClick(View view) {
		// Sort buttons send an empty style name, and the spinner label is reset to show that no
		// style is selected.
		String styleText ="";
		switch (view.getId()) {
		case R.id.most_comment: // 评论最多
			getUidStyle();
			currentPage = 0;
			// sortType "1" is the most-commented ordering, requested from page 0 and prepended to
			// the list.
			AddItemToContainerStyle(currentPage, 1, xfID, cityId, "1", styleText, uuid, times, uid);
			niceSpinner.setText(getResources().getString(R.string.style_selection));
			break;
		case R.id.most_collection: // 收藏最多
			getUidStyle();
			currentPage = 0;
			// sortType "0" is the most-collected ordering.
			AddItemToContainerStyle(currentPage, 1, xfID, cityId, "0", styleText, uuid, times, uid);
			niceSpinner.setText(getResources().getString(R.string.style_selection));
			break;

		}
	}
	
	/** 获取uid */
	private void getUidStyle() {
		// The TreeMap sorts the keys, so insertion order does not change the signature input.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageNo", "0");
		// Appending "" turns a null xfID into the text "null" in the signature input, unlike
		// getUid, which stores it as is.
		map.put("xfId", xfID + "");
		map.put("cityCode", cityId);
		map.put("uuid", uuid);
		times = DateUtil.get8Times();
		uid = UIDUtils.uid(map, times);
	}
	
	/**
	 * @param pageNo
	 *            请求页号 0，1，2，3........
	 * @param xlistviewStyle
	 *            1：加到列表顶部 2：加到列表底部
	 * @param xfID
	 * @param cityId
	 *            城市id
	 * @param sortType
	 *            排序类型 0：收藏最多 1：评论最多
	 * @param styleText
	 *            风格名称
	 * @param uuid
	 * @param times
	 * @param uid
	 */
	private void AddItemToContainerStyle(int pageNo, int xlistviewStyle,
			String xfID, String cityId, String sortType, String styleText,
			String uuid, String times, String uid) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			// Only styleText goes through Uri.encode, so a Chinese style name or a space becomes
			// %-escapes; the other values are sent as they stand.
			String url = NetConfig.SONF_PRODUCT_CLASSIFIED_QUERY + "?"
					+ "pageNo=" + pageNo + "&" + "xfId=" + xfID + "&"
					+ "cityCode=" + cityId + "&" + "sortType=" + sortType + "&"
					+ "styleText=" + Uri.encode(styleText) + "&" + "uuid=" + uuid + "&"
					+ "times=" + times + "&" + "uid=" + uid;
			Log.d("MainActivity", "current url:" + url);
			ContentTask task = new ContentTask(this, xlistviewStyle);
			task.execute(url);
			cataract_list.setRefreshTime(DateUtils.getStringDate());
		}
	}

	/** 画面旋转动画 */
	public void styleAnimation() {
		// The two-argument constructor pivots about the view's top-left corner, not its centre.
		animation = new RotateAnimation(0.0f, 180.0f);
		animation.setDuration(300);
        // Repeat count 1 runs the 0→180 turn twice (600 ms in all), and fillAfter keeps the final
        // 180° pose.
        animation.setRepeatCount(1);
        animation.setFillAfter(true);
        iv_arraw.startAnimation(animation);
	}
	
	/** 瀑布流条目点击事件 */
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Reads the activity's newsInfo1 field, not the row at position; ContentTask fills its own
		// field of the same name.
		bundle.putString("h5Url", newsInfo1.getH5url());
		bundle.putString("title", newsInfo1.getMerchantName());
		bundle.putString("introduction", newsInfo1.getIntroduction());
		startActivity(this, HifanWebActivity.class, bundle, false);
	}
	
	/**
	 * Fetches and parses one page off the UI thread; mType chooses whether onPostExecute prepends
	 * (1) or appends (2) the rows.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

		private Context mContext;
		private DuitangInfo newsInfo1;
		private int mType = 1;// xlistview type
		public ContentTask(Context context, int type) {
			super();
			this.mContext = context;
			mType = type;
		}

		@Override
		protected List<DuitangInfo> doInBackground(String... params) {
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
			// For a refresh, rows are added before stopRefresh; for load-more, the footer is
			// stopped first. Any other mType leaves the list unchanged.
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

		public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
			List<DuitangInfo> newsList = new ArrayList<DuitangInfo>();

			String json = "";

			// With no connection, json stays "", so new JSONObject("") throws; the catch below
			// handles it and an empty list comes back.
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
					// Expects {"data":{"productList":[...]}}; a missing key throws JSONException,
					// which ends the loop.
					JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
					JSONArray productArray = jsonObject.getJSONArray("productList");
					// Rows parsed before a failing element are kept, e.g. a bad third element
					// returns the first two.
					for (int i = 0; i < productArray.length(); i++) {
						JSONObject newsInfoLeftObject = productArray.getJSONObject(i);
						newsInfo1 = new DuitangInfo();
						// isNull is also true for absent keys, so each missing or null field
						// becomes "". Introduction is never set here.
						newsInfo1.setId(newsInfoLeftObject.isNull("id") ? "": newsInfoLeftObject.getString("id"));
						newsInfo1.setProductName(newsInfoLeftObject.isNull("productName") ? "": newsInfoLeftObject.getString("productName"));
						String imageUrl = newsInfoLeftObject.isNull("productImage") ? "": newsInfoLeftObject.getString("productImage");
						newsInfo1.setProductImage(imageUrl);
						newsInfo1.setCollectionCount(newsInfoLeftObject.isNull("collectionCount") ? "": newsInfoLeftObject.getString("collectionCount"));
						newsInfo1.setMerchantName(newsInfoLeftObject.isNull("merchantName") ? "": newsInfoLeftObject.getString("merchantName"));
						newsInfo1.setIsCollection(newsInfoLeftObject.isNull("isCollection") ? "": newsInfoLeftObject.getString("isCollection"));
						newsInfo1.setH5url(newsInfoLeftObject.isNull("h5url") ? "": newsInfoLeftObject.getString("h5url"));

						newsList.add(newsInfo1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return newsList;
		}

	}

	/**
	 * Holds the waterfall rows in a LinkedList so whole pages can be added cheaply at either end.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		
		private Context mContext;
		private LinkedList<DuitangInfo> mInfos;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<DuitangInfo>();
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
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DuitangInfo duitangInfo = mInfos.get(position);
			// Rows are inflated once and then recycled; the ViewHolder caches their child views in
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.infos_list, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
				holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
				holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
				holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
				holder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);

				convertView.setTag(holder);

			} 
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.news_title.setText(duitangInfo.getProductName());
			holder.news_time.setText(duitangInfo.getMerchantName());
			holder.tv_collection.setText(duitangInfo.getCollectionCount());
			String iconCollection = duitangInfo.getIsCollection();
			// Only the exact text "0" shows the uncollected icon; "1", "" or any other value shows
			// the collected one.
			if ("0".equals(iconCollection)) {
				holder.iv_collection.setBackgroundResource(R.drawable.icon_uncollection);
			} else {
				// 已收藏
				holder.iv_collection.setBackgroundResource(R.drawable.icon_collection);
			}
			String productImage = duitangInfo.getProductImage();
			// Images load through ImageFetcher, which shows the loading image until the bitmap is
			// ready.
			mImageFetcher.loadImage(productImage, holder.imageView);
			// The listener captures this row's item, so clicking the image opens the web page for
			// the row shown.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("title", duitangInfo.getMerchantName());
					bundle.putString("h5Url", duitangInfo.getH5url());
					bundle.putString("introduction", duitangInfo.getIntroduction());
					startActivity(HiFanConsumeCommonSonFanActivity.this,HifanWebActivity.class, bundle, false);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ScaleImageView imageView;// 商品图片
			TextView news_title;// 标题
			TextView news_time;
			TextView tv_collection;//收藏数
			ImageView iv_collection;//是否收藏图标
		}

		/**
		 * Keeps server order at the end, e.g. [X] plus [A,B] gives [X,A,B].
		 */
		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item is pushed to the front in turn, which reverses the page: [X] plus [A,B,C]
		 * gives [C,B,A,X].
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

	}

	/**
	 * Adds nothing to the base teardown; the slider's cycling is stopped earlier, in onStop.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
}
