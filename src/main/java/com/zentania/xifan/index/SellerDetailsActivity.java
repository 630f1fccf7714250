/*
 * Builds one merchant's detail screen. onCreate reads the merchant id, title, saved flag and
 * comment type from the launching intent, signs them, and posts a detail request; the response
 * fills the header, the project list, the address list and the latest comment. A touch listener on
 * the scroll view stretches the 16:9 header image while the view sits at the top, and animates it
 * back on release. The bottom bar lets the user favourite the merchant or a project, pick photos
 * from the album or camera, and post a comment. The photo grid, the camera result and the upload
 * all read the selected photos from the shared Bimp.tempSelectBitmap list, which holds at most
 * five. The times and uid fields are recomputed before each request that sends them.
 */
package com.zentania.xifan.index;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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
import com.zentania.xifan.bean.SellerDetailsResponse;
import com.zentania.xifan.bean.SellerDetailsResponse.Seller;
import com.zentania.xifan.bean.SellerDetailsResponse.SellerAddress;
import com.zentania.xifan.bean.SellerDetailsResponse.SellerComment;
import com.zentania.xifan.bean.SellerDetailsResponse.SellerDetails;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.HifanWebActivity;
import com.zentania.xifan.hifan.view.autotextview.AutofitTextView;
import com.zentania.xifan.index.album.AlbumActivity;
import com.zentania.xifan.index.album.GalleryActivity;
import com.zentania.xifan.index.album.util.Bimp;
import com.zentania.xifan.index.album.util.FileUtils;
import com.zentania.xifan.index.album.util.ImageItem;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.tools.MapActivity;
import com.zentania.xifan.utils.Base64;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;
import com.zentania.xifan.views.ScaleScreenImageView;
import com.zentania.xifan.views.ScrollDisabledListView;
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
 * 商家详情
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak", "ResourceAsColor" })
public class SellerDetailsActivity extends BaseActivity {
	/**
	 * Head 头部 拉伸效果
	 */
	@ViewInject(R.id.tv_address)
	private AutofitTextView tv_address;// 地址
	@ViewInject(R.id.tv_work_time)
	private TextView tv_work_time;// 营业时间
	@ViewInject(R.id.tv_phone)
	private AutofitTextView tv_phone;// 电话
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.iv_phone)
	private ImageView iv_phone;
	@ViewInject(R.id.rl_address)
	private LinearLayout rl_address;
	@ViewInject(R.id.iv_stretching)
	private ImageView iv_stretching;// 头部
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.tv_sellerName)
	private TextView tv_sellerName;
	@ViewInject(R.id.tv_sellerContent)
	private AutofitTextView tv_sellerContent;
	@ViewInject(R.id.iv_home)
	private ImageView iv_home;
	@ViewInject(R.id.tv_home)
	private TextView tv_home;
	@ViewInject(R.id.can_use)
	private RelativeLayout can_use;// 能用
	@ViewInject(R.id.rl_seller)
	private RelativeLayout rl_seller;
	@ViewInject(R.id.rl_resume)
	private RelativeLayout rl_resume;
	@ViewInject(R.id.iv_dnow)
	private ImageView iv_dnow;
	@ViewInject(R.id.rl_safeguard)
	private RelativeLayout rl_safeguard;// 保障提示
	@ViewInject(R.id.intercept_scrollview)
	private ScrollView intercept_scrollview;
	@ViewInject(R.id.seller_address_listView)
	private ScrollDisabledListView seller_address_listView; // 地址列表
	@ViewInject(R.id.tv_nobody)
	private TextView tv_nobody;
	// 评论
	@ViewInject(R.id.rl_comment)
	private RelativeLayout rl_comment;// 评论
	@ViewInject(R.id.ll_comment)
	private LinearLayout ll_comment;
	@ViewInject(R.id.ll_photos)
	private LinearLayout ll_photos;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	// 评论内容
	@ViewInject(R.id.comment_head)
	private ImageView comment_head;// 评论头像
	@ViewInject(R.id.comment_name)
	private TextView comment_name;// 评论人名字
	@ViewInject(R.id.comment_time)
	private TextView comment_time;// 评论时间
	@ViewInject(R.id.comment_content)
	private TextView comment_content;// 评论内容
	@ViewInject(R.id.id_horizontalScrollView)
	private SellerCommentHorizonScrollView mHorizontalScrollView; // 商家评论图片的显示
	@ViewInject(R.id.rlComment)
	private RelativeLayout rlComment;
	@ViewInject(R.id.iv_addPhotos)
	private ImageView iv_addPhotos;// 添加照片
	@ViewInject(R.id.showAdd)
	private LinearLayout showAdd;// 添加照片布局
	@ViewInject(R.id.rl_album)
	private RelativeLayout rl_album;// 相册
	@ViewInject(R.id.rl_camera)
	private RelativeLayout rl_camera;// 照相
	// GridView 内容
	@ViewInject(R.id.noScrollgridview)
	private GridView noGridview;
	private GridAdapter adapter;
	@ViewInject(R.id.seller_bottom_navigation)
	private LinearLayout seller_bottom_navigation;// 底部布局
	@ViewInject(R.id.scrollLayout)
	private LinearLayout scrollViewLayout;// 底部布局内容
	// $$-----------商家列表----------$$\\
	@ViewInject(R.id.lv_business_info)
	private ScrollDisabledListView sellerList;
	@ViewInject(R.id.iv_address_list)
	private ImageView iv_address_list;// 商戶
	@ViewInject(R.id.address_ll)
	private LinearLayout address_ll;// 商家地址布局
	@ViewInject(R.id.iv_address)
	private ImageView iv_address;
	@ViewInject(R.id.iv_address_show)
	private ImageView iv_address_show;
	@ViewInject(R.id.fl_outLayout)
	private FrameLayout outView;
	@ViewInject(R.id.seller_address_name)
	private TextView seller_address_name;
	// 头部地址
	@ViewInject(R.id.rl_address_shangjia1)
	private RelativeLayout rl_address_shangjia1;// 地址
	@ViewInject(R.id.et_comment)
	private EditText et_comment;
	@ViewInject(R.id.tv_send)
	private TextView tv_send;
	private DisplayMetrics metric;
	// Finger Y position at which the current header stretch started. It is re-recorded only while
	// mScaling is false and the scroll view is at its top.
	private float mFirstPosition = 0;
	// True from the first downward move that stretched the header until ACTION_UP. While it is
	// true, moves keep stretching even after getScrollY has left 0.
	private Boolean mScaling = false;
	// Project list from the latest detail response. Item clicks index into this list by position,
	// not into the adapter's list.
	private List<Seller> sellers;
	// The list object owned by sellerAdapter. setData appends to it rather than replacing it, so
	// the adapter keeps seeing the same list.
	private List<Seller> sellersPros;
	private SellerAdapter sellerAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String sellerID;
	// The list handed to addressAdapter in initSellerList and filled by setData.
	private List<SellerAddress> seller_Address;
	private AddressAdapter addressAdapter;
	private String comment;
	private String commentType;
	// "1" marks the merchant as already favourited; any other value, null included, shows the
	// unfavourited look.
	private String is_save;
	private String title;
	// Static, so every instance shares it; each initImageLoader call rebuilds it.
	public static DisplayImageOptions options;
	private String sellerName;
	private String cityID;
	// Signature sent with the detail request. encryptionUid sets it, and a project heart click
	// overwrites it with its own signature.
	private String uid;
	// Timestamp paired with uid. It has the same writers as uid.
	private String times;
	// Logged-in user id from SPManager. The favourite and comment paths treat an empty value as
	// not logged in and open LoginActivity.
	private String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		// Runs before the layout is set because initView needs title and is_save.
		getExtraData();
		SetContentLayout(R.layout.activity_seller_detail);
		// Fills the @ViewInject fields and binds the @OnClick method. Every view field is null
		// until this runs, so initView must come after it.
		ViewUtils.inject(this);
		// Creates the adapters and their lists that setData later fills. Without it, a successful
		// response would hit null lists.
		initView();
		// Produces the times and uid that initData sends, so it must run first.
		encryptionUid();
		initData();
	}

	private void getExtraData() {
		// The launching intent must carry an extras bundle, since getExtras returns null when
		// there are none. A missing key simply yields null.
		sellerID = getIntent().getExtras().getString("m_id");
		title = getIntent().getExtras().getString("title");
		is_save = getIntent().getExtras().getString("is_save");
		commentType = getIntent().getExtras().getString("commentType");
		cityID = getSharedPreferencesValueString(SPManager.CITYID);

	}

	private void encryptionUid() {
		uuid = SPManager.getUUID();
		// TreeMap iterates in sorted key order (city_code, m_id, uuid), so the signing input has
		// the same order whatever order the puts use.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("city_code", cityID);
		map.put("m_id", sellerID);
		map.put("uuid", uuid);
		// A new timestamp on every call, so each signature covers the moment of its own request.
		times = DateUtil.get8Times();
		uid = UIDUtils.uid(map, times);
	}

	private void initData() {
		// With no connection nothing happens: no loading dialog, no error view and no request.
		if (isConnectInternet()) {
			JsonRequest<SellerDetailsResponse> request = new JsonRequest<SellerDetailsResponse>(NetConfig.INDEX_SELLER_DETAILS, SellerDetailsResponse.class);
			request.addUrlParam("city_code", cityID);
			request.addUrlParam("m_id", sellerID);
			request.addUrlParam("uuid", uuid);
			request.addUrlParam("uid", uid);
			request.addUrlParam("times", times);
			request.setMethod(HttpMethods.Post);
			// Shown before the async call; both callbacks dismiss it.
			showLoadingDialog();
			request.setHttpListener(new HttpListener<SellerDetailsResponse>() {

				@Override
				public void onSuccess(SellerDetailsResponse data, Response<SellerDetailsResponse> response) {
					super.onSuccess(data, response);
					dismissLoadingDialog();
					// The server message is shown whenever the open flag asks for it,
					// independently of whether the code counts as success.
					if (data != null && data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Content is drawn and outView made visible only when the code reaches
					// REQUEST_SUCCESS. A lower code leaves the screen as it was, with no error
					// view.
					if (data != null && data.getCode() >= NetCode.REQUEST_SUCCESS) {
						if (data != null) {
							SellerDetails sellerDetails = data.getData();
							setData(sellerDetails);
							outView.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onFailure(HttpException e, Response<SellerDetailsResponse> response) {
					e.printStackTrace();
					dismissLoadingDialog();
					// The error view's retry leads to tryAgain, which re-signs and reloads.
					showErrorView(true,"网络连接失败~");
					outView.setVisibility(View.GONE);
				}
			});
			liteHttp.executeAsync(request);
		}
	}

	// Requires initSellerList to have run, since it appends to sellersPros and seller_Address and
	// notifies their adapters.
	protected void setData(final SellerDetails sellerDetails) {
		// 头部
		imageLoader.displayImage(sellerDetails.getM_bg_url(), iv_stretching);
		imageLoader.displayImage(sellerDetails.getM_logo_url(), iv_head);
		tv_sellerName.setText(sellerDetails.getM_name());
		tv_sellerContent.setText(sellerDetails.getM_introduction());
		sellerName = sellerDetails.getM_name();
		seller_address_name.setText(sellerName);
		sellers = sellerDetails.getProjectList();
		if (sellers != null && sellers.size() > 0) {
			// Appends rather than replaces, so each successful load adds its projects after any
			// already shown.
			sellersPros.addAll(sellers);
			sellerAdapter.notifyDataSetChanged();
		}
		// -----------------商家地址-----------////
		final List<SellerAddress> addrList = sellerDetails.getMerchantAddrList();
		if (addrList != null && addrList.size() > 0) {
			// The first address fills the header block; the full list, including that first one,
			// also goes to the address list.
			final SellerAddress sellerAddress = addrList.get(0);
			setHeadAddress(sellerAddress);
			seller_Address.addAll(addrList);
			addressAdapter.notifyDataSetChanged();
		}
		// -----------------评论的显示-----------////
		SellerComment userCommentVo = sellerDetails.getUserCommentVo();// 评论的数据
		// A comment is shown only when its com_id is non-empty. Otherwise tv_nobody takes its
		// place.
		if (userCommentVo != null && !TextUtils.isEmpty(userCommentVo.getCom_id()) && !"".equals(userCommentVo.getCom_id())) {
			rl_comment.setVisibility(View.VISIBLE);
			imageLoader.displayImage(userCommentVo.getUser_img(), comment_head);
			// The user name and content arrive Base64-encoded and are decoded before display.
			String nicename = Base64.getFromBASE64(userCommentVo.getUser_name());
			comment_name.setText(nicename);
			comment_time.setText(userCommentVo.getCom_date());
			String content = Base64.getFromBASE64(userCommentVo.getCom_content());
			comment_content.setText(content);
			List<String> img_urls = userCommentVo.getCom_img_url();
			// The horizontal photo strip is made visible only when the comment has at least one
			// image URL.
			if (img_urls != null && img_urls.size() > 0) {
				initHorScrol(userCommentVo);
			}
		} else {
			tv_nobody.setVisibility(View.VISIBLE);
		}
	}

	private void setHeadAddress(final SellerAddress sellerAddress) {
		tv_address.setText(sellerAddress.getM_address());
		tv_work_time.setText(sellerAddress.getM_workdate());
		tv_phone.setText(sellerAddress.getM_tel());
		// Opens MapActivity with this address's coordinates and id, an empty name and type "0";
		// the address list rows build the same bundle.
		rl_address_shangjia1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("longitude", sellerAddress.getLongitude());
				bundle.putString("latitude", sellerAddress.getLatitude());
				bundle.putString("name", "");
				bundle.putString("id", sellerAddress.getM_id());
				bundle.putString("type", "0");
				startActivity(SellerDetailsActivity.this, MapActivity.class, bundle, false);
			}
		});
		// 打給 商家电话
		rl_phone.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// show() runs before setContentView because AlertDialog installs its own layout
				// when first shown, which would replace a view set earlier. The lookups below only
				// work after the replacement.
				final android.app.AlertDialog dialog = new AlertDialog.Builder(SellerDetailsActivity.this).create();
				final View view = View.inflate(SellerDetailsActivity.this, R.layout.dialog_logout, null);
				dialog.show();
				dialog.getWindow().setContentView(view);
				TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
				TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
				tv_cancel.setTextColor(getResources().getColor(R.color.blue_colors));
				TextView tv_ok = (TextView) dialog.getWindow().findViewById(R.id.tv_confirm);
				tv_ok.setTextColor(getResources().getColor(R.color.blue_colors));
				tv_ok.setText("呼叫");
				tv_content.setText(sellerAddress.getM_tel());
				dialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.getWindow().findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sellerAddress.getM_tel()));
						startActivity(intent);
					}
				});
			}
		});
	}

	@Override
	protected void tryAgain() {
		// Re-signs first, so the retried request carries a fresh timestamp rather than the one
		// from the failed attempt.
		encryptionUid();
		initData();
		super.tryAgain();
	}

	/** 初化 View */
	private void initView() {
		// Uses the title passed in the launching intent.
		setTitle(title, getResources().getColor(R.color.title2_color), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		if ("1".equals(is_save)) {
			iv_home.setBackgroundResource(R.drawable.ic_already_collect_select);
			tv_home.setText(R.string.already_collect);
			tv_home.setTextColor(getResources().getColor(R.color.red_color));
		} else {
			iv_home.setBackgroundResource(R.drawable.ic_already_collect_unselect);
			tv_home.setText(R.string.already_uncollect);
			tv_home.setTextColor(getResources().getColor(R.color.grey_color));
		}
		// Must run before any displayImage call. setData runs later, after the network response,
		// so the loader is ready by then.
		initImageLoader(SellerDetailsActivity.this);
		// 头部拉伸
		initStretchingHead();
		// 项目列表
		initSellerList();
		// 设置ScrollView 可滑动
		setScrollView();
		// 选择图片后的一系列
		initGridview();
	}

	// Called only from setData, and only when the comment has a non-empty image list.
	private void initHorScrol(SellerComment userCommentVo) {
		mHorizontalScrollView.setVisibility(View.VISIBLE);
		mHorizontalScrollView.setListData(userCommentVo);
	}

	// 初始商家列表
	private void initSellerList() {
		sellersPros = new ArrayList<Seller>();
		sellerAdapter = new SellerAdapter(sellersPros);
		sellerList.setAdapter(sellerAdapter);
		// Opens HifanWebActivity with the clicked project's name, H5 URL and description. It reads
		// sellers, which matches the adapter order after a single load.
		sellerList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Bundle bundle = new Bundle();
				String title = sellers.get(position).getP_name();
				String h5Url = sellers.get(position).getP_h5_url();
				String introduction = sellers.get(position).getP_description();
				bundle.putString("title", title);
				bundle.putString("h5Url", h5Url);
				bundle.putString("introduction", introduction);
				startActivity(mContext, HifanWebActivity.class, bundle, false);

			}
		});

		seller_Address = new ArrayList<SellerAddress>();
		addressAdapter = new AddressAdapter(seller_Address);
		seller_address_listView.setAdapter(addressAdapter);
	}

	// 初始照片选择
	private void initGridview() {
		// The transparent selector removes the default pressed highlight from grid cells.
		noGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts the background refresh loop in loading() before the adapter is attached.
		adapter.update();
		noGridview.setAdapter(adapter);
		noGridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position equal to the selection size is the trailing extra cell, and tapping it
				// only logs. Any other cell opens GalleryActivity with "position" "1" and the
				// tapped index as "ID".
				if (position == Bimp.tempSelectBitmap.size()) {
					Log.i("kestrel", "----------");
				} else {
					Intent intent = new Intent(SellerDetailsActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		adapter.notifyDataSetChanged();
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// Shows one cell per selected photo plus one trailing cell, except at five photos
			// where the trailing cell is dropped. For example, 3 selected gives 4 cells and 5
			// selected gives 5.
			return (Bimp.tempSelectBitmap.size() == 5) ? 5 : (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The trailing cell gets no bitmap, so it keeps whatever image its layout or recycled
			// view already has.
			if (position == Bimp.tempSelectBitmap.size()) {
				if (position == 5) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				// Drawing any selected photo hides the bottom bar, so once photos are chosen the
				// comment input area stays in front.
				seller_bottom_navigation.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;

		}

		/**
		 * Created on the main thread when the adapter is built, so its messages run there. Message
		 * 1 refreshes the activity's adapter field, not this instance by reference.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 1 :
						adapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A background thread raises Bimp.max by one per step and posts message 1 each time, then
		 * posts once more and stops when Bimp.max equals the selection size. For example, max 2
		 * with 4 selected posts three refreshes and leaves max at 4.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	// 设置ScrollView 可滑动
	private void setScrollView() {
		// Drives the header stretch. A consumed move resizes iv_stretching; an unconsumed event
		// falls through to the scroll view's normal scrolling.
		intercept_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewGroup.LayoutParams lp = iv_stretching.getLayoutParams();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN :
						break;
					case MotionEvent.ACTION_UP :
						// Ends the gesture and animates the header back to its base size. This
						// runs even when no stretch happened, in which case the animation goes
						// from the base size to itself.
						mScaling = false;
						replyImage();
						break;
					case MotionEvent.ACTION_MOVE :
						// A stretch can begin only while the scroll view is at the top, and that
						// first move records the start Y. If the view is scrolled, the event is
						// left to the scroll view.
						if (!mScaling) {
							if (intercept_scrollview.getScrollY() == 0) {
								mFirstPosition = event.getY();
							} else {
								break;
							}
						}
						// Finger travel is scaled by 0.6. A 200-pixel pull on a 1080-wide screen
						// gives distance 120, width 1200 and height 1200 * 9 / 16 = 675.
						int distance = (int) ((event.getY() - mFirstPosition) * 0.6);
						// Moving back above the start point stops the resizing and leaves the
						// image at its last stretched size until release.
						if (distance < 0) {
							break;
						}
						mScaling = true;
						lp.width = metric.widthPixels + distance;
						lp.height = (metric.widthPixels + distance) * 9 / 16;
						iv_stretching.setLayoutParams(lp);
						// Consuming the move keeps the scroll view from also scrolling while the
						// header grows.
						return true;
				}
				return false;
			}

		});
	}

	// Animates width and height linearly from the current size back to the screen width and width
	// * 9 / 16. From 1200x675 on a 1080-wide screen, the halfway frame is 1140 wide and 675 - (675
	// - 607) * 0.5 = 641 high.
	public void replyImage() {
		final ViewGroup.LayoutParams lp = iv_stretching.getLayoutParams();
		final float w = iv_stretching.getLayoutParams().width;// 图片当前宽度
		final float h = iv_stretching.getLayoutParams().height;// 图片当前高度
		final float newW = metric.widthPixels;// 图片原宽度
		final float newH = (metric.widthPixels) * 9 / 16;// 图片原高度
		// The animated fraction runs from 0 to 1 over 200 ms; each frame rewrites the same
		// LayoutParams object.
		ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				lp.width = (int) (w - (w - newW) * cVal);
				lp.height = (int) (h - (h - newH) * cVal);
				iv_stretching.setLayoutParams(lp);
			}
		});
		anim.start();
	}

	private void initStretchingHead() {
		// Caches the display size in metric, which the touch listener and replyImage both rely on,
		// so this must run before any touch.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		ViewGroup.LayoutParams lp = iv_stretching.getLayoutParams();
		lp.width = metric.widthPixels;
		// Integer arithmetic: a 1080-pixel width gives 9720 / 16 = 607, the fraction dropped.
		lp.height = (metric.widthPixels) * 9 / 16;
		iv_stretching.setLayoutParams(lp);
	}

	// The xUtils @OnClick annotation binds these view ids to this method during ViewUtils.inject.
	@OnClick({R.id.rl_comment, R.id.et_comment, R.id.rl_album, R.id.rlComment, R.id.iv_addPhotos, R.id.rl_camera, R.id.tv_send, R.id.rl_seller, R.id.iv_up, R.id.iv_address_show, R.id.iv_address_list, R.id.rl_safeguard, R.id.can_use})
	public void sellerClick(View view) {
		switch (view.getId()) {
			case R.id.can_use :
				// This case installs a listener on can_use and runs it at once, so this first click
				// sends the collection request too; later clicks go to that listener directly.
				can_use.setOnClickListener(new OnClickListener() {
					private String sellerUid;
					private String sellerTime;

					@Override
					public void onClick(View v) {
						// Signs again on every click, so each favourite request carries its own
						// timestamp.
						encrypUid();
						initCollection();
					}

					// Writes only the listener's own sellerTime and sellerUid, leaving the
					// activity's times and uid untouched.
					protected void encrypUid() {
						TreeMap<String, String> map = new TreeMap<String, String>();
						map.put("uuid", uuid);
						map.put("collectionId", sellerID);
						map.put("collectionType", commentType);
						sellerTime = DateUtil.get8Times();
						sellerUid = UIDUtils.uid(map, sellerTime);
					}

					private void initCollection() {
						if (isConnectInternet()) {
							// Without a uuid the user is sent to log in and no request is made.
							if (TextUtils.isEmpty(uuid)) {
								startActivity(mContext, LoginActivity.class, false);
								showToast("请完成登录后收藏~");
							} else {
								JsonRequest<BaseResponse> request = new JsonRequest<BaseResponse>(NetConfig.INDEX_COLLECTION, BaseResponse.class);
								request.addUrlParam("uuid", uuid);
								request.addUrlParam("collectionId", sellerID);
								request.addUrlParam("collectionType", commentType);
								request.addUrlParam("tagName", sellerName);
								request.addUrlParam("times", sellerTime);
								request.addUrlParam("uid", sellerUid);
								request.setMethod(HttpMethods.Post);
								request.setHttpListener(new HttpListener<BaseResponse>() {

									@Override
									public void onSuccess(BaseResponse data, Response<BaseResponse> response) {
										super.onSuccess(data, response);
										if (data.getOpen() == MsgCode.MEG_VISIBLE) {
											showToast(data.getMsg());
										}
										// Both checks run in this order. When a code satisfies
										// both thresholds, the unfavourited look set second is
										// what remains.
										if (data.getCode() >= NetCode.COLLECTION_SUCCESS) {
											iv_home.setBackgroundResource(R.drawable.ic_already_collect_select);
											tv_home.setText(R.string.already_collect);
											tv_home.setTextColor(getResources().getColor(R.color.red_color));
										}
										if (data.getCode() >= NetCode.CANCEL_SUCCESS) {
											iv_home.setBackgroundResource(R.drawable.ic_already_collect_unselect);
											tv_home.setText(R.string.already_uncollect);
											tv_home.setTextColor(getResources().getColor(R.color.grey_color));
										}
									}

									@Override
									public void onFailure(HttpException e, Response<BaseResponse> response) {
										e.printStackTrace();
										showToast("收藏失败！");
									}
								});
								liteHttp.executeAsync(request);
							}
						}
					}
				});
				can_use.performClick();
				break;
			case R.id.rl_safeguard : // 平台保障
				showToast("敬请期待~");
				break;
			case R.id.rl_seller : // CA底部项目简介
				// rl_seller expands the project intro and iv_up collapses it, each swapping
				// visibility with iv_dnow.
				rl_resume.setVisibility(View.VISIBLE);
				iv_dnow.setVisibility(View.GONE);
				break;
			case R.id.iv_up : // CA收缩
				rl_resume.setVisibility(View.GONE);
				iv_dnow.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_address_show : // 显示地址列表
				// iv_address_show and iv_address_list toggle between address_ll and rl_address, so
				// exactly one of the two is visible after either click.
				address_ll.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_address_list : // 商家地址列表
				address_ll.setVisibility(View.VISIBLE);
				rl_address.setVisibility(View.GONE);
				break;
			case R.id.rl_comment : // 评论列表
				Bundle bundle = new Bundle();
				// CommentDetailsActivity reads the merchant id under the key "sller_id", spelled
				// as it stands.
				bundle.putString("sller_id", sellerID);
				startActivity(mContext, CommentDetailsActivity.class, bundle, false);
				break;
			case R.id.iv_addPhotos : // 打开添加项
				showAdd.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_send :
				// The text is trimmed, so input made only of spaces counts as empty and is
				// rejected.
				comment = et_comment.getText().toString().trim();
				if (TextUtils.isEmpty(comment)) {
					showToast("评论内容为空!");
					break;
				} else if (TextUtils.isEmpty(uuid)) {
					startActivity(this, LoginActivity.class, false);
					showToast("请先完成登录后评论~");
					break;
				} else {
					// Base64 of the text's bytes in the platform default charset, sent as
					// commentText.
					String base64Comment = Base64.encode(comment.getBytes());
					List<String> imagePath = getImagePath();
					int size = imagePath.size();
					String url = NetConfig.UPLOAD_COMMENTS;
					RequestParams params = new RequestParams("utf-8");
					// 60 * 1000 milliseconds is handed to HttpUtils as its timeout.
					HttpUtils httpUtils = new HttpUtils(60 * 1000);
					// Photos go in selection order as pic0, pic1 and so on, each a JPEG file part.
					// picNum tells the server how many there are.
					for (int i = 0; i < imagePath.size(); i++) {
						params.addBodyParameter("pic" + i, new File(imagePath.get(i)), "image/jpeg");
					}
					Log.e("kestrel", params + ".............");
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("uuid", SPManager.getUUID());// 用户id
					// The second put replaces the first under the same key, so the signed uuid is
					// the field value, the same one sent in the body.
					map.put("uuid", uuid);
					map.put("commentType", commentType);
					map.put("objectId", sellerID);
					map.put("cityCode", cityID);
					// Local times and uid shadow the fields, so signing a comment leaves the
					// detail request's values unchanged.
					String times = DateUtil.get8Times();
					String uid = UIDUtils.uid(map, times);
					params.addBodyParameter("uuid", uuid);
					params.addBodyParameter("times", times);
					params.addBodyParameter("uid", uid);
					params.addBodyParameter("commentType", commentType);
					params.addBodyParameter("objectId", sellerID);
					params.addBodyParameter("cityCode", cityID);
					params.addBodyParameter("commentText", base64Comment);
					params.addBodyParameter("picNum", size + "");
					showLoadingDialog();
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							Log.e("kestrel", params + "______________");
							showToast("评论成功~");
							et_comment.setText("");
							dismissLoadingDialog();
							seller_bottom_navigation.setVisibility(View.VISIBLE);
							scrollViewLayout.setVisibility(View.GONE);
							showAdd.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(com.lidroid.xutils.exception.HttpException info, String message) {
							dismissLoadingDialog();
							showToast("评论失败~");
						}
					});
				}
				break;
			case R.id.rl_album :
				startActivity(mContext, AlbumActivity.class, false);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				// 打开相册后继续展开评论输入
			case R.id.rlComment : // 评论
				seller_bottom_navigation.setVisibility(View.GONE);
				scrollViewLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_camera :
				cameraPhoto();
				break;
			default :
				break;
		}
	}

	// 获取要上传得图片路径
	private List<String> getImagePath() {
		// Collects file paths in selection order, so index i here becomes the body part "pic" + i.
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			paths.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}
		return paths;
	}

	/*************************** 拍照 *************************************/
	private static final int TAKE_PICTURE = 1;

	private void cameraPhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code TAKE_PICTURE lets onActivityResult tell this result apart.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@Override
	protected void onRestart() {
		// Returning from the album or gallery restarts the refresh loop, so the grid shows the
		// current selection.
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE :
				// The cap of 5 matches the grid's limit.
				if (Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {
					String fileName = String.valueOf(System.currentTimeMillis());
					// With no EXTRA_OUTPUT on the capture intent, the camera returns its picture
					// as a Bitmap under the "data" extra.
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					ImageItem takePhoto = new ImageItem();
					// The saved file's path is what the comment upload sends.
					takePhoto.setImagePath(FileUtils.saveBitmap(bm, fileName));
					takePhoto.setBitmap(bm);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				// Checked after the add, so a fifth photo is both added and followed by the limit
				// toast. With five already selected, nothing is added and the toast still shows.
				if (Bimp.tempSelectBitmap.size() >= 5 && resultCode == RESULT_OK) {
					Toast.makeText(mContext, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	// Each project row shows its image, name, favourite heart and count; the heart sends its own
	// favourite request.
	public class SellerAdapter extends BaseAdapter {
		private List<Seller> sellers;

		public SellerAdapter(List<Seller> sellers) {
			this.sellers = sellers;
		}

		public int getCount() {
			return sellers.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				view = mContext.getLayoutInflater().inflate(R.layout.item_seller_detail, parent, false);
				holder = new ViewHolder();
				holder.iv_collect = (ScaleScreenImageView) view.findViewById(R.id.iv_collect);
				holder.photo_studio_name = (TextView) view.findViewById(R.id.photo_studio_name);
				holder.iv_collect_heart = (ImageView) view.findViewById(R.id.iv_collect_heart);
				holder.collection_quantity = (TextView) view.findViewById(R.id.collection_quantity);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final Seller seller = sellers.get(position);
			imageLoader.displayImage(seller.getP_img_url(), holder.iv_collect);
			holder.photo_studio_name.setText(seller.getP_name());// 工作室名字
			String is_save = seller.getIs_save();
			if ("1".equals(is_save)) {
				holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
			} else {
				holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_unselect);
			}
			// A blank count shows "0", and so does the literal text "null" from the server.
			if (!TextUtils.isEmpty(seller.getSave_num())) {
				holder.collection_quantity.setText(seller.getSave_num());// 收藏数量
			} else {
				holder.collection_quantity.setText("0");
			}
			if ("null".equals(seller.getSave_num())) {
				holder.collection_quantity.setText("0");
			}
			// The listener updates this holder's views when the response arrives.
			final ViewHolder capturedHolder = holder;
			holder.iv_collect_heart.setOnClickListener(new OnClickListener() {
				private String m_id;
				private String m_title;

				@Override
				public void onClick(View v) {
					// Signs for this row's project id and name at click time. The captured seller
					// is the one bound when the row was last drawn.
					encrypUid(seller);
					initCollection();
				}

				private void encrypUid(Seller seller) {
					m_id = seller.getP_id();
					m_title = seller.getP_name();
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("uuid", uuid);
					map.put("collectionId", m_id);
					map.put("collectionType", commentType);
					// Overwrites the activity's times and uid fields, the same ones the detail
					// request sends. tryAgain recomputes them before it reloads.
					times = DateUtil.get8Times();
					uid = UIDUtils.uid(map, times);
				}

				private void initCollection() {
					if (isConnectInternet()) {
						if (TextUtils.isEmpty(uuid)) {
							startActivity(mContext, LoginActivity.class, false);
							showToast("请完成登录后收藏~");
						} else {
							JsonRequest<BaseResponse> request = new JsonRequest<BaseResponse>(NetConfig.INDEX_COLLECTION, BaseResponse.class);
							request.addUrlParam("uuid", uuid);
							request.addUrlParam("collectionId", m_id);
							request.addUrlParam("collectionType", commentType);
							request.addUrlParam("tagName", m_title);
							request.addUrlParam("times", times);
							request.addUrlParam("uid", uid);
							request.setMethod(HttpMethods.Post);
							request.setHttpListener(new HttpListener<BaseResponse>() {

								@Override
								public void onSuccess(BaseResponse data, Response<BaseResponse> response) {
									super.onSuccess(data, response);
									if (data.getOpen() == MsgCode.MEG_VISIBLE) {
										showToast(data.getMsg());
									}
									String save_num = seller.getSave_num();
									// 收藏数为空时按 0 计
									Integer intCount = 0;
									// A non-blank count other than "null" must be a decimal
									// integer for Integer.valueOf to parse it.
									if (!TextUtils.isEmpty(save_num) && !"null".equals(save_num)) {
										intCount = Integer.valueOf(save_num);
									}
									// The displayed count is worked out from the is_save and
									// save_num loaded with the page; neither is updated after a
									// click. With is_save "0" and save_num "7", a favourite shows
									// 8 and a cancel shows 7. With is_save "1" and "7", a
									// favourite shows 7 and a cancel shows 6.
									String isCollection = seller.getIs_save();// 判断收藏没有
									if ("1".equals(isCollection)) {// 收藏图标
										if (data.getCode() == NetCode.COLLECTION_SUCCESS) {
											String collectCount = String.valueOf(intCount);
											capturedHolder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
											capturedHolder.collection_quantity.setText(collectCount);
										}
										if (data.getCode() == NetCode.CANCEL_SUCCESS) {
											String cancelCount = String.valueOf((intCount - 1));
											capturedHolder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_unselect);
											capturedHolder.collection_quantity.setText(cancelCount);
										}
									} else if ("0".equals(isCollection)) {// 未收藏图标
										if (data.getCode() == NetCode.COLLECTION_SUCCESS) {
											String collectCount = String.valueOf((intCount + 1));
											capturedHolder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
											capturedHolder.collection_quantity.setText(collectCount);
										}
										if (data.getCode() == NetCode.CANCEL_SUCCESS) {
											String cancelCount = String.valueOf((intCount));
											capturedHolder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_unselect);
											capturedHolder.collection_quantity.setText(cancelCount);
										}
									}
								}

								@Override
								public void onFailure(HttpException e, Response<BaseResponse> response) {
									e.printStackTrace();
									showToast("收藏失败！");
								}
							});
							liteHttp.executeAsync(request);
						}
					}
				}
			});
			return view;
		}

		private class ViewHolder {
			ScaleScreenImageView iv_collect;
			TextView photo_studio_name;
			ImageView iv_collect_heart;
			TextView collection_quantity;
		}
	}

	// Each address row shows the address, hours and phone, and offers the same call dialog and map
	// launch as the header address.
	public class AddressAdapter extends BaseAdapter {
		private List<SellerAddress> sellerAddresses;

		public AddressAdapter(List<SellerAddress> sellerAddresses) {
			this.sellerAddresses = sellerAddresses;
		}

		public int getCount() {
			return sellerAddresses.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (convertView == null) {
				view = mContext.getLayoutInflater().inflate(R.layout.item_seller_address, parent, false);
				holder = new ViewHolder();
				holder.tv_address = (AutofitTextView) view.findViewById(R.id.tv_address);
				holder.tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);
				holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
				holder.iv_address = (ImageView) view.findViewById(R.id.iv_address);
				// 商家地址
				holder.rl_address_shangjia = (RelativeLayout) view.findViewById(R.id.rl_address_shangjia);

				holder.rl_phone2ss = (RelativeLayout) view.findViewById(R.id.rl_phone2ss);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The listeners below are reinstalled on every getView, so a recycled row always acts
			// on the address at its current position.
			final SellerAddress address = sellerAddresses.get(position);
			holder.tv_address.setText(address.getM_address());
			holder.tv_work_time.setText(address.getM_workdate());
			holder.tv_phone.setText(address.getM_tel());
			// 联系商家电话
			holder.rl_phone2ss.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View view) {
					final android.app.AlertDialog dialog = new AlertDialog.Builder(SellerDetailsActivity.this).create();
					final View views = View.inflate(SellerDetailsActivity.this, R.layout.dialog_logout, null);
					dialog.show();
					dialog.getWindow().setContentView(views);
					TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
					TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);

					tv_cancel.setTextColor(getResources().getColor(R.color.blue_colors));
					TextView tv_ok = (TextView) dialog.getWindow().findViewById(R.id.tv_confirm);
					tv_ok.setTextColor(getResources().getColor(R.color.blue_colors));
					tv_ok.setText("呼叫");
					tv_content.setText(address.getM_tel());
					dialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.getWindow().findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + address.getM_tel()));
							startActivity(intent);
						}
					});
				}
			});
			// 商家地址
			holder.rl_address_shangjia.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("longitude", address.getLongitude());
					bundle.putString("latitude", address.getLatitude());
					bundle.putString("name", "");
					bundle.putString("id", address.getM_id());
					bundle.putString("type", "0");
					startActivity(SellerDetailsActivity.this, MapActivity.class, bundle, false);
				}
			});
			return view;
		}

		private class ViewHolder {
			AutofitTextView tv_address;
			TextView tv_work_time;
			TextView tv_phone;
			ImageView iv_address;
			RelativeLayout rl_address_shangjia;
			// 打電話
			RelativeLayout rl_phone2ss;
		}
	}

	/**
	 * 初始化ImageLoader
	 */
	public static void initImageLoader(Context context) {
		// The displayer's zero corner radius and margin leave images square. The defu_city
		// drawable stands in while loading, for empty URIs and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.defu_city).showImageForEmptyUri(R.drawable.defu_city).showImageOnFail(R.drawable.defu_city).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0, 0))
				.build();
		// The disk cache lives under "zentania/cache" in the app's own cache directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "zentania/cache");
		// Loader threads run two steps below normal priority, and the in-memory cache is limited
		// to 2 * 1024 * 1024 bytes. Only one decoded size per URI is kept in memory. Disk file
		// names are MD5 hashes of the URIs. LIFO ordering loads the most recently requested image
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2) // 加载线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))

				.diskCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5命名
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.writeDebugLogs().defaultDisplayImageOptions(options).build();
		// Applies the configuration to the process-wide ImageLoader singleton, the same instance
		// held by the imageLoader field.
		ImageLoader.getInstance().init(config);
	}
}
