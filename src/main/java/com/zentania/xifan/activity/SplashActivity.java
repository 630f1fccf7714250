/*
 * Runs the launch screen: it shows a cached ad image or the default splash, and fires three async
 * POSTs for a public key, ad info and version info, storing their results through SPManager.
 * Routing is done by delayed messages to mHandler: 1 opens the main screen, 2 opens the guide, and
 * 3 fetches ad info. The version reply drives the normal route through enterGuide, while any
 * request failure posts a route to main. A swipe up, the jump button or a tap on the ad also leave
 * the screen. Since several paths can post routes, the handler drops messages once the activity is
 * finishing.
 */
package com.zentania.xifan.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseFragmentActivity;
import com.zentania.xifan.bean.AdvertisementImageResponse;
import com.zentania.xifan.bean.KeyResponse;
import com.zentania.xifan.bean.VersionResponse;
import com.zentania.xifan.common.MyApplication;
import com.zentania.xifan.contect.Constants;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.utils.BitmapTool;
import com.zentania.xifan.utils.FileUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 *闪屏页
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SplashActivity extends BaseFragmentActivity implements
		View.OnTouchListener {
	
    @ViewInject(R.id.layout_bg_splash)
    private ImageView layout_bg_splash;
    @ViewInject(R.id.jump)
    private Button jump;
    @ViewInject(R.id.rl_advertisement)
    private RelativeLayout rl_advertisement;
	Intent intent;
	private LiteHttp liteHttp;
	private String body;
	private String update;
	private String verOfmanifest;
	private String urls;
	private String forceVersion;
	private String new_version;
	// Set only in enterGuide, so it stays false until a version reply arrives; an earlier swipe or
	// jump goes to the main screen.
	private boolean user_first;
	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;
	/** 本地保存的广告图片链接 */
	private String localUrl;
	// Becomes true when the server version differs from the installed one; it is then persisted
	// for use elsewhere.
	private boolean isNeedDialog = false;
	/** 广告图片的名字 */
	private String productImageName = "serverProductImage.png";
	/** 滑动时的临界坐标位置 */
	private int maxHorizontalDrift = 10;
	/** 是否是广告模式，默认不是 */
	private boolean isAdverModel=false;
	/** 获取到的图片 */
	private Bitmap bitmapProdect;
	// Touch-down coordinates, compared with each move position to detect an upward swipe.
	private float mPosY;
	private float mPosX;
	private float mCurrentPosX;
	private float mCurrentPosY;
	/** 广告的详细数据 */
	private AdvertisementImageResponse.AdvertisementImage advertisementImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_splash);
		ViewUtils.inject(this);
		MobclickAgent.updateOnlineConfig(this.getApplicationContext());
		AnalyticsConfig.enableEncrypt(false);
		liteHttp = MyApplication.getLiteHttp();
		// Order matters: the stored ad URL and the screen size must be read before
		// handlerLocalAdImageShow decodes and shows the cached image.
		getSpSave();
		getScreenWideHigh();
		initSlidingJump();
		getQueryKey();
		//加载广告图片并展示
		handlerLocalAdImageShow();
		//查询版本信息
		getHttpVersion();

	}

	// Example: if "version_guide" holds the default "1.0.1" and the manifest version is "1.2.0",
	// user_first becomes true and the guide opens after 1500 ms. In ad mode, a returning user gets
	// no automatic route and leaves by swipe, jump or ad tap.
	private void enterGuide() {
		SharedPreferences sp = getSharedPreferences("md_guide",
				Context.MODE_PRIVATE);
		user_first = sp.getBoolean("app_first_start", true);
		String verOfshare = sp.getString("version_guide", "1.0.1");
		if (!verOfshare.equals(verOfmanifest)) {// 有版本更新过
			user_first = true;
		}
		if (user_first) {
			mHandler.sendEmptyMessageDelayed(2, 1500);
		} else {
			if(!isAdverModel){
				// 进入主页
				mHandler.sendEmptyMessageDelayed(1, 1500);
			}
		}
	}

	/**
	 * 读取SharedPreferences里中存储的相关信息
	 * 
	 */
	private void getSpSave() {
		localUrl=SPManager.getAdvertImageUrl();
	}

	private void initSlidingJump() {
		layout_bg_splash.setOnTouchListener(this);
		layout_bg_splash.setLongClickable(true);
	}
	
	/**
	 * 加载本地图片
	 */
	private void handlerLocalAdImageShow(){
		
		try{
			// The ad-info fetch is posted first and unconditionally, so the stored ad data is
			// refreshed whether or not the cached image loads.
			mHandler.sendEmptyMessageDelayed(3, 1500);
			File file = new File(Constants.cacheDir,productImageName);
			bitmapProdect = BitmapTool.getBitmapFromFile(file, screenWidth, screenHeight);
		}catch (Exception e) {
			// A decode exception schedules the main screen; bitmapProdect stays null, so the
			// default-splash branch below also runs.
			mHandler.sendEmptyMessageDelayed(1, 1500);
		}

			
		// Ad mode needs both a stored ad URL and a decoded cached image; either one missing falls
		// back to the default splash.
		if (!TextUtils.isEmpty(localUrl)&&bitmapProdect!=null) {
			isAdverModel=true;
			rl_advertisement.setVisibility(View.VISIBLE);
			layout_bg_splash.setBackground(new BitmapDrawable(null,bitmapProdect));
			layout_bg_splash.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					Intent intent=new Intent();
					String advH5=SPManager.getAdvertImageH5();
					bundle.putString("h5Url", advH5);
					intent.putExtras(bundle);
					intent.setClass(mContext, WebActivity.class);
					/** 跳转到主界面 */
					startActivities(new Intent[] { new Intent(mContext, MainActivity.class), intent });
					finish();
				
				}
			});
		}else {
			isAdverModel=false;
			layout_bg_splash.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash_bg));
			// The URL is known but the image is not cached yet, so it is downloaded in the
			// background for the next launch.
			if (!TextUtils.isEmpty(localUrl)) {
				startDownLoadSplashAdImage(localUrl);
			}
		}	
	}
	

	/**
	 * 获取屏幕的高宽
	 */
	private void getScreenWideHigh() {
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;// 屏幕宽
		screenHeight = dm.heightPixels;// 屏幕高
		
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Guards both the race between routing paths and messages arriving after destruction:
			// once one route calls finish(), later messages are ignored.
			if (isFinishing() || isDestroyed()) return;
			switch (msg.what) {
			case 1:
				/** 跳转到主界面 */
				intent = new Intent(SplashActivity.this, MainActivity.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
				break;

			case 2:
				/** 跳转到引导界面 */
				intent = new Intent(SplashActivity.this, UserGuideActivity.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
				break;
			case 3:
				/** 获取广告信息 */
				getAdvertisementImage();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 获取广告图片链接
	 */
	private void getAdvertisementImage() {
		// The reply is only persisted, not shown now. The next launch reads the stored URL in
		// getSpSave and shows or downloads that image.
		String url = NetConfig.ADVERTISEMENT_START_UP;
		JsonRequest<AdvertisementImageResponse> request = new JsonRequest<AdvertisementImageResponse>(
				url, AdvertisementImageResponse.class);
		request.setMethod(HttpMethods.Post);
		request.setHttpListener(new HttpListener<AdvertisementImageResponse>() {

			@Override
			public void onSuccess(AdvertisementImageResponse data,
					Response<AdvertisementImageResponse> response) {
				if (data.getOpen() == MsgCode.MEG_VISIBLE) {
					showToast(data.getMsg());
				}

				// Any code at or above REQUEST_SUCCESS counts as success; a missing data object
				// leaves the stored ad settings unchanged.
				if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
					advertisementImage = data.getData();
					if (advertisementImage != null) {
						SPManager.setAdvertImageUrl(advertisementImage
								.getAdurl());
						SPManager.setShowAdvertImage(advertisementImage.getIsupdate());
						SPManager.setAdvertImageH5(advertisementImage.getAdH5url());
					}
				}
			}

			@Override
			public void onFailure(HttpException e,
					Response<AdvertisementImageResponse> response) {
				mHandler.sendEmptyMessageDelayed(1, 1500);
			}
		});
		liteHttp.executeAsync(request);
	}

	@Override
	protected void onDestroy() {
		// Clears pending delayed routes so none fire against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 获取版本信息
	 */
	private void getHttpVersion() {
		// This must be set before the reply, since the success path compares against it and
		// enterGuide reads it.
		verOfmanifest = FileUtil.getAppVersionName();
		String url = NetConfig.VERSION_UPGRADE;
		JsonRequest<VersionResponse> request = new JsonRequest<VersionResponse>(
				url, VersionResponse.class);
		request.addUrlParam("cur_version", verOfmanifest);
		request.addUrlParam("ver_type", "1");
		request.setMethod(HttpMethods.Post);
		request.setHttpListener(new HttpListener<VersionResponse>() {

			@Override
			public void onSuccess(VersionResponse data,
					Response<VersionResponse> response) {
				if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
					update = data.getData().getNeedUP();
					urls = data.getData().getDownloadUrl();
					new_version = data.getData().getVersion();
					// Any mismatch counts, older or newer, because this is a plain string
					// inequality.
					if (!verOfmanifest.equals(new_version)) {
						isNeedDialog = true;
						SPManager.setNeedDialog(isNeedDialog);
					}
					forceVersion = data.getData().getIsForceUpdate();
					body = data.getData().getVersionInfo();

					SPManager.setIsUpdate(update);
					SPManager.setNewVersion(new_version);
					SPManager.setDownloadUrl(urls);
					SPManager.setVersionInfo(body);
					SPManager.setIsForceUpdate(forceVersion);
					// Routing to the guide or main screen starts only after a version reply. A
					// non-success code routes the same way without storing anything.
					sendHandler();
				} else {
					sendHandler();
				}
			}

			@Override
			public void onFailure(HttpException e,
					Response<VersionResponse> response) {
				// A version failure skips enterGuide entirely and goes to main even in ad mode, so
				// the guide is never shown in this case.
				mHandler.sendEmptyMessageDelayed(1, 1500);
			}
		});
		liteHttp.executeAsync(request);
	}

	protected void sendHandler() {
		enterGuide();
	}
	/**
	 * 查询秘钥
	 */
	private void getQueryKey() {
		// The key is only stored for later use; failure still routes to main after 1500 ms.
		String url = NetConfig.GET_PUBLIC_KEY;
        JsonRequest<KeyResponse> request = new JsonRequest<KeyResponse>(
                url, KeyResponse.class);
        request.setMethod(HttpMethods.Post);
        request.setHttpListener(new HttpListener<KeyResponse>() {
            @Override
            public void onSuccess(KeyResponse data, Response<KeyResponse> response) {

				if (data.getOpen() == MsgCode.MEG_VISIBLE) {
					showToast(data.getMsg());
				}
                if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
                    SPManager.setQueryKey(data.getData().getPublicKey());
                } 
            }

            @Override
            public void onFailure(HttpException e,
                    Response<KeyResponse> response) {
            	mHandler.sendEmptyMessageDelayed(1, 1500);
            }
        });
        liteHttp.executeAsync(request);
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the view's own click handling, such as
		// the ad tap, still works.
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			mPosX = event.getX();
			mPosY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			mCurrentPosX = event.getX();
			mCurrentPosY = event.getY();
			// Example: down at (100,500), move to (105,480) gives dy=-20 and |dx|=5<10, so the
			// swipe triggers. Each further qualifying move posts another message, and the
			// finishing check keeps only the first route.
			if (mCurrentPosY - mPosY < 0
					&& (Math.abs(mCurrentPosX - mPosX) < maxHorizontalDrift)) {
				rl_advertisement.setVisibility(View.GONE);
				layout_bg_splash.startAnimation(slideUpOutAnimation());
				if (user_first) {
					mHandler.sendEmptyMessageDelayed(2, 1500);
				}else {
					/** 跳转到主界面 */
					mHandler.sendEmptyMessageDelayed(1, 1500);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
	/**
	 * 开屏图片滑动动画
	 */
	protected Animation slideUpOutAnimation() {
		// Moves the image from its place up by one full parent height over 800 ms, speeding up as
		// it goes. It stays off screen after ending while the delayed route is pending.
		Animation slideUpOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, 
                Animation.RELATIVE_TO_PARENT, 0, 
                Animation.RELATIVE_TO_PARENT, 0, 
                Animation.RELATIVE_TO_PARENT, -1);
		slideUpOut.setDuration(800);
		slideUpOut.setFillAfter(true);
		slideUpOut.setInterpolator(new AccelerateInterpolator());
		return slideUpOut;
	}
/**
 * 下载启动图片
 */
	private void startDownLoadSplashAdImage(final String url) {
		// Runs off the main thread because the download and save are blocking. The URL is
		// re-stored only when the save reports success.
		new Thread() {
			@Override
			public void run() {

				boolean saved = FileUtil.getImageFromNetAndSave(url,
						Constants.cacheDir, productImageName);
				if(saved){
					SPManager.setAdvertImageUrl(url);
				}
			};
		}.start();
	}
	@OnClick({R.id.jump})
	public void onJump(View view){
		switch (view.getId()) {
		case R.id.jump:
			// Same routing as a swipe, including the 1500 ms delay before leaving.
			if (user_first) {
				mHandler.sendEmptyMessageDelayed(2, 1500);
			}else {
				/** 跳转到主界面 */
				mHandler.sendEmptyMessageDelayed(1, 1500);
			}
			break;

		default:
			break;
		}
	}
}
