/*
 * Provides a shared base screen for activities. onCreate removes the system title bar and installs
 * a common layout with a header, an error layer and a content area. It then binds those views in
 * initviews and fetches the shared HTTP client and the "config" preferences. Subclasses fill the
 * content area through SetContentLayout and set up the header with the title and left/right
 * helpers. isConnectInternet and showErrorView swap the content for the error layer, and tapping
 * that layer while online calls the tryAgain hook. The loading dialog is built once, reused, and
 * dismissed in onDestroy.
 */
package com.zentania.xifan.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.litesuits.http.LiteHttp;
import com.zentania.xifan.R;
import com.zentania.xifan.common.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity{

	public RelativeLayout rl_left;// 左边层
	
	public ImageView iv_arrow;
	// 标题居左TextView
	public TextView titleLeft;
	public TextView Tv_title;// 标题居中
	public RelativeLayout rl_title;
	private Button BT_right;// 右边按钮
	public TextView tv_right;
	public ImageView iv_rl;
	private LinearLayout Ll_content;//内容
	protected RelativeLayout errorViewLayout = null;// 错误错误层
	protected LinearLayout centerViewLayout = null;// 内容层
	
	protected TextView tv_error_text;// 错误提示信息 1
	public TextView tv_error;// 错误提示信息 2
	private ImageView iv_error_pic;// 错误提示图片
	// 中间小红点图片
	private ImageView iv_dian;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Window attributes of the loading dialog, fetched again on each showLoadingDialog call.
	 */
	private WindowManager.LayoutParams params;
	private SweetAlertDialog sweetDialog;
	private RelativeLayout rl_right;

	public LiteHttp liteHttp;

	public SharedPreferences sp;

	
	/**
	 * Set to this in onCreate; isConnectInternet and showLoadingDialog read it, so they rely on
	 * onCreate having run.
	 */
	public Activity mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// 载入base主页面
		setContentView(R.layout.base_activity);
		// Must be assigned before any of the save/get preference helpers are used.
		sp = getSharedPreferences();
		mContext = this;
		// Runs after setContentView because every findViewById in initviews searches the base
		// layout just installed.
		initviews();
	}

	private void initviews() {
		liteHttp= MyApplication.getLiteHttp();
		// 左边layout布局
		rl_left  = (RelativeLayout) findViewById(R.id.rl_left);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		// 标题居左TextView
		titleLeft = (TextView) findViewById(R.id.titleLeft);
		// 标题居中
		Tv_title = (TextView) findViewById(R.id.title);
		// 头部
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		
		// Same view as centerViewLayout below, so showContent and showErrorView toggle one
		// container.
		Ll_content = (LinearLayout) findViewById(R.id.content);

		// 单机事件
		rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 错误提示view
		errorViewLayout = (RelativeLayout) findViewById(R.id.error_view);
		tv_error_text = (TextView) findViewById(R.id.tv_error_text);
		iv_error_pic = (ImageView) findViewById(R.id.iv_error_pic);
		tv_error = (TextView) findViewById(R.id.tv_error_text2);
		// 内容
		centerViewLayout = (LinearLayout) findViewById(R.id.content);

		// 点击错误层，有网时重新尝试
		errorViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, isConnectInternet itself shows the error layer with its network
				// message, so the tap leaves the layer up instead of retrying.
				if (isConnectInternet()) {
					showErrorView(false, null);
					tryAgain();
				}
			}
		});
		// 点击错误图片，有网时重新尝试
		iv_error_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnectInternet()) {
					showErrorView(false, null);
					tryAgain();
				}
			}
		});
		// 右边
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_rl = (ImageView) findViewById(R.id.iv_right);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		// A null or empty title leaves both the current text and the header visibility unchanged.
		if (!TextUtils.isEmpty(title)) {
			Tv_title.setText(title);
			setTitleLayout(true);
		}
	}
	/**
	 * 中间红点是否显示
	 * */
	public void middlePcShow(boolean isShow){
		if (isShow) {
			iv_dian.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题title,字体颜色和标题背景背景颜色
	 * 
	 * @param title
	 * @param titleColor
	 *            标题文字颜色
	 * @param backColor
	 *            标题背后颜色
	 */
	public void setTitle(String title, int titleColor, int backColor) {
		if (!TextUtils.isEmpty(title)) {
			Tv_title.setText(title);
			Tv_title.setTextColor(titleColor);
			setTitleLayout(true);
		}
		// Zero means "keep the current background", so a fully transparent colour cannot be set
		// through this overload.
		if (backColor != 0) {
			rl_title.setBackgroundColor(backColor);
		}
	}

	public void setRightListener(View.OnClickListener listener) {
		rl_right.setOnClickListener(listener);
	}

	public void setLeftListener(View.OnClickListener listener) {
		rl_left.setOnClickListener(listener);
	}

	/**
	 * 设置右侧文字监听，如果需要去掉监听设置为null；
	 * 设置右侧文字一定要使用此方法。。。。。
	 * @param listener
	 * @param textName
	 */
	protected void setRightOnclickListener(View.OnClickListener listener, String textName){
		// Shows the right area but leaves the icon iv_rl at whatever visibility it had.
		rl_right.setVisibility(View.VISIBLE);
		rl_right.setOnClickListener(listener);
		tv_right.setText(textName);
	}

	/**
	 * 设置是否显示右侧按钮
	 * 
	 * @param isShow
	 *            true代表显示，false代表隐藏
	 */
	public void setRightShowOrHidden(boolean isShow) {
		// Toggles both the right container and its icon together.
		if (isShow) {
			rl_right.setVisibility(View.VISIBLE);
			iv_rl.setVisibility(View.VISIBLE);
		} else {
			rl_right.setVisibility(View.GONE);
			iv_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示左侧按钮
	 * 
	 * @param isShow
	 *            true代表显示，false时不做处理
	 */
	public void setLeftShowOrHidden(boolean isShow) {
		// Passing false does nothing, so this can only reveal the left area, never hide it.
		if (isShow) {
			rl_left.setVisibility(View.VISIBLE);
		}
	}
	public void setRightBackground(int resId) {
		iv_rl.setBackgroundResource(resId);
	}
	/**
	 * 设置是否显示title标题
	 * 
	 * @param isShow
	 *            true代表显示，false代表隐藏
	 */
	public void setTitleLayout(boolean isShow) {
		if (isShow) {
			rl_title.setVisibility(View.VISIBLE);
		} else {
			rl_title.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置布局显示
	 */
	public void SetContentLayout(int layoutResId) {
		// Each call appends another child, so calling it twice stacks two inflated layouts in the
		// content area.
		LinearLayout llContent = (LinearLayout) findViewById(R.id.content);
		llContent.setVisibility(View.VISIBLE);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Inflating without a parent drops the root layout parameters from the XML; the
		// MATCH_PARENT parameters above replace them.
		View v = inflater.inflate(layoutResId, null);
		if (v != null) {
			llContent.addView(v, params);
		}
	}

	/**
	 * 跳转页面
	 * 
	 * @param from
	 *            从哪个页面来的
	 * @param to
	 *            去哪个页面
	 * @param isFinish
	 *            是否销毁自己的页面
	 */
	protected void startActivity(Activity from, Class<?> to, Bundle bundle,
			boolean isFinish) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(from, to);
		startActivity(intent);
		if (isFinish) {
			// Finishes from, which need not be this activity; the new screen is started first.
			from.finish();
		}
	}

	/**
	 * 跳转页面
	 * 
	 * @param from
	 *            从哪个页面来的
	 * @param to
	 *            去哪个页面
	 * 
	 */
	protected void startActivity(Activity from, Class<?> to) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		// Adds a "from" extra holding the string form of the source activity; the other overloads
		// do not add it.
		intent.putExtra("from", from.toString());
		startActivity(intent);
	}

	/**
	 * 跳转页面
	 * 
	 * @param from
	 *            从哪个页面来的
	 * @param to
	 *            去哪个页面
	 * @param isFinish
	 *            是否销毁自己的页面
	 */
	protected void startActivity(Activity from, Class<?> to, boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		 startActivity(intent);
		if (isFinish) {
			from.finish();
		}
	}

	/**
	 * 重启应用
	 */
	protected void restartApplication() {
		// Builds the package's launcher intent; FLAG_ACTIVITY_CLEAR_TOP closes activities above an
		// existing instance of the launcher activity in the task.
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	protected SharedPreferences getSharedPreferences() {
		// Private "config" file, the same name BaseFragment uses, so both bases read and write one
		// store.
		return getSharedPreferences("config", MODE_PRIVATE);
	}

	protected void saveSharedPreferencesValue(String key, String value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	protected void saveSharedPreferencesValue(String key, int value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	protected void saveSharedPreferencesValue(String key, boolean value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	/**
	 * Stores a single boolean exactly like the boolean overload of saveSharedPreferencesValue.
	 */
	protected void saveSharedPreferencesArray(String key, boolean value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	protected String getSharedPreferencesValueString(String key) {
		// A missing key returns "", and the int and boolean getters below return 0 and false, so a
		// missing key cannot be told apart from a stored default.
		return sp.getString(key, "");
	}

	protected int getSharedPreferencesValueInt(String key) {
		return sp.getInt(key, 0);
	}

	protected boolean getSharedPreferencesValueBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	protected String getString(TextView textView) {
		// A null TextView gives null; otherwise the text is trimmed, so "  ab " yields "ab".
		return textView == null ? null : textView.getText().toString().trim();
	}

	protected void showContent() {
		Ll_content.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before destruction, since a dialog still attached to a destroyed
		// activity is reported as a leaked window.
		dismissLoadingDialog();
		super.onDestroy();
	}

	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查网络是否可用，没网时显示错误层
	 * */
	public boolean isConnectInternet() {
		boolean isConnected = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which the check below treats as disconnected.
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) { // 注意，这个判断一定要的哦，要不然会出错
			isConnected = networkInfo.isAvailable();

		}
		if (!isConnected) {
			// Side effect: whenever this check fails, the error layer replaces the content area.
			showErrorView(true, "网络连接失败~");
		}
		return isConnected;
	}

	protected void showErrorView(boolean flag, String content) {
		if (flag) {
			errorViewLayout.setVisibility(View.VISIBLE);
			centerViewLayout.setVisibility(View.GONE);
			// A null or empty message keeps the text already shown in the error layer.
			if (!TextUtils.isEmpty(content)) {
				tv_error_text.setText(content);
			}
		} else {
			errorViewLayout.setVisibility(View.GONE);
			centerViewLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Empty default; subclasses override it to repeat the request that failed.
	 */
	protected void tryAgain() {
	}
	
	public void showLoadingDialog() {
		// Created and styled only once; later calls reuse the same dialog.
		if(sweetDialog == null){
			sweetDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);		
			sweetDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.red_color));
			// Not cancelable, so the back key does not close it; only dismissLoadingDialog does.
			sweetDialog.setCancelable(false);
			sweetDialog.setTitleText("数据加载中...");
		}
		sweetDialog.show();
		// The width override of 500 pixels is applied after show, and is reapplied on every call.
		params = sweetDialog.getWindow().getAttributes();
		params.width = 500;
		sweetDialog.getWindow().setAttributes(params);
		
	}

	public void dismissLoadingDialog() {
		// Does nothing when the dialog was never created.
		if (sweetDialog != null) {
			sweetDialog.dismiss();
		}
	}
	
}
