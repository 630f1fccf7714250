/*
 * Base activity that frames each screen in one shared layout: a title bar with a left area, title
 * text and a right area, an error view, and a content container that subclasses fill through
 * SetContentLayout. onCreate sets that layout, loads the private "config" preferences into sp,
 * runs ViewUtils injection and then init. init looks up the bar views, takes the shared LiteHttp
 * client and makes the left area close the activity. The title, dialog, preference and error-view
 * helpers use fields set during onCreate, so subclasses call them only after super.onCreate. The
 * back key is intercepted to ask for confirmation and then end the whole process.
 */
package com.zentania.xifan.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.litesuits.http.LiteHttp;
import com.zentania.xifan.R;
import com.zentania.xifan.common.MyApplication;
import com.zentania.xifan.utils.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Abstract, so each screen is a subclass that adds its own layout and calls the helpers below.
 */
@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Content container from R.id.content; SetContentLayout adds children to this same view, and
	 * hideErrorTip and showContent make it visible.
	 */
	private LinearLayout Ll_content;
	private TextView Tv_title;
	private RelativeLayout rl_right;
	private RelativeLayout rl_left;
	private RelativeLayout Rl_title;
	/**
	 * Error view from R.id.error_view; in this class only hideErrorTip changes it.
	 */
	private RelativeLayout Rl_error_view;
	/**
	 * Created on the first showWaitDialog call and reused after that.
	 */
	public ProgressDialogUtil mPd;
	public Context mContext;
	public Activity at;
	/**
	 * Shared HTTP client, taken from MyApplication in init.
	 */
	public LiteHttp liteHttp;
	/**
	 * The "config" preferences, set at the start of onCreate; every save and get helper below
	 * reads this field.
	 */
	public SharedPreferences sp;
	/**
	 * Root of the last layout inflated by SetContentLayout; onBackPressed declares its own local
	 * of the same name.
	 */
	public View view;
	public Intent getAddressService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout must be set before init, because every findViewById call there searches
		// it.
		setContentView(R.layout.base_activity);
		sp = getSharedPreferences();
		// Runs after setContentView, so any view lookups it makes search the base layout.
		ViewUtils.inject(this);
		this.mContext = this;
		this.init();
	}

	private void init() {
		liteHttp = MyApplication.getLiteHttp();
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);
		Tv_title = (TextView) findViewById(R.id.title);
		Rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		Rl_error_view = (RelativeLayout) findViewById(R.id.error_view);
		Ll_content = (LinearLayout) findViewById(R.id.content);

		// The default left action closes the activity; setLeftListener replaces this listener.
		rl_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 设置头部标题栏标题
	 */
	public void setTitle(String title) {
		// A null or empty title hides the whole bar; for example, setTitle("") sets it GONE, and a
		// later non-empty title shows it again.
		if (!TextUtils.isEmpty(title)) {
			setTitleLayout(true);
			Tv_title.setText(title);
		} else {
			setTitleLayout(false);
		}
	}

	/**
	 * 设置头部标题栏标题和标题栏的背景颜色 格式如#RRGGBB
	 */
	public void setTitle(String title,String backColor){
		// Unlike the one-argument version, this never changes the bar's visibility, and an empty
		// title keeps the current text.
		if(!TextUtils.isEmpty(title)){
			Tv_title.setText(title);
		}
		if(backColor!=null){
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse;
				// "#FF0000" gives a red bar.
				Rl_title.setBackgroundColor(Color.parseColor(backColor));
		}
	}
	/**
	 * 设置标题栏右侧按钮监听
	 */
	public void setRightListener(View.OnClickListener onclick) {
		rl_right.setOnClickListener(onclick);
	}

	/**
	 * 设置头部左侧按钮监听
	 */
	public void setLeftListener(View.OnClickListener onclick) {
		rl_left.setOnClickListener(onclick);
	}

	/**
	 * 设置标题栏右侧按钮的显示与隐藏
	 */
	public void setRightShowOrHidden(boolean isShow) {
		if (isShow) {
			rl_right.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the space the area took up in the bar.
			rl_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示等待动画
	 */
	public void showWaitDialog() {
		// Built once on first use and reused, so repeated calls share one dialog.
		if (mPd == null) {
			mPd = new ProgressDialogUtil(this, "加载中...");
		}
		// The isShowing check stops repeated calls from showing the dialog twice.
		if (!mPd.isShowing()) {
			mPd.showDialog();
		}
	}

	/**
	 * 影藏等待动画
	 */
	public void hideWaitDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (mPd != null && mPd.isShowing()) {
			mPd.hideDialog();
		}
	}

	/**
	 * 显示标题栏左侧按钮
	 */
	public void setLeftShowOrHidden(boolean isShow) {
		// This only ever makes the area visible; passing false leaves its current visibility
		// unchanged.
		if (isShow) {
			rl_left.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏右侧按钮的背景
	 */
	public void setRightBackground(int resId) {
		rl_right.setBackgroundResource(resId);
	}

	/**
	 * 设置标题栏的显示与隐藏
	 */
	public void setTitleLayout(boolean isShow) {
		// true shows the bar and false hides it.
		if (isShow) {
			Rl_title.setVisibility(View.VISIBLE);
		} else {
			Rl_title.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置内容布局
	 */
	public void SetContentLayout(int layoutResId) {
		// Looks up the same R.id.content container that init stored in Ll_content.
		LinearLayout llContent = (LinearLayout) findViewById(R.id.content);
		llContent.setVisibility(View.VISIBLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);// 参数：宽高
		// Inflated with no parent and then added with MATCH_PARENT params so it fills the
		// container; each call appends another child rather than replacing earlier ones.
		view = inflater.inflate(layoutResId, null);
		if (view != null) {
			llContent.addView(view, params);
		}

	}

	/**
	 * 对Back按钮进行响应
	 */
	@Override
	public void onBackPressed() {
		// super is never called, so the back key never simply closes the screen; it always opens
		// this confirm dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_logout, null);
		// The dialog is shown first, then its window content is replaced with dialog_logout, and
		// the views below are looked up in that window.
		dialog.show();
		dialog.getWindow().setContentView(view);
		TextView tv_content = (TextView) dialog.getWindow().findViewById(
				R.id.tv_content);
		tv_content.setText("您确认要退出 " + getString(R.string.app_name) + " 吗？");
		dialog.getWindow().findViewById(R.id.tv_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.getWindow().findViewById(R.id.tv_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Analytics is told the process is ending before killProcess ends it, so
						// System.exit below may not run.
						MobclickAgent
								.onKillProcess(getApplicationContext());
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				});
	}

	/**
	 * 网络连接判断
	 */
	public boolean isConnectInternet() {
		// Stays false when there is no active network, because getActiveNetworkInfo then returns
		// null.
		boolean isConnected = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// The result is isAvailable of the active network, so it reports whether connectivity
			// is possible rather than whether a connection is established.
			isConnected = networkInfo.isAvailable();

		}
		return isConnected;
	}

	/**
	 * Copies the bundle's extras when one is given, starts the target from this activity, and
	 * finishes from only when isFinish is true; from need not be this activity.
	 */
	protected void startActivity(Activity from, Class<?> to, Bundle bundle,
			boolean isFinish) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(from, to);
		startActivity(intent);
		if (isFinish)
			from.finish();
	}

	/**
	 * The caller passes a non-null intent, and setClass overwrites its target; the result returns
	 * to this activity with requestCode.
	 */
	protected void startActivity(Activity from, Class<?> to, Intent intent,
			int requestCode, boolean isFinish) {
		intent.setClass(from, to);
		startActivityForResult(intent, requestCode);

		if (isFinish)
			from.finish();
	}

	/**
	 * Adds a "from" extra holding from.toString() and never finishes the caller.
	 */
	protected void startActivity(Activity from, Class<?> to) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		intent.putExtra("from", from.toString());
		startActivity(intent);
	}

	/**
	 * Works like the intent version above, but builds a fresh intent with no extras.
	 */
	protected void startActivity(Activity from, Class<?> to, int requestCode,
			boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		startActivityForResult(intent, requestCode);
		if (isFinish) {
			from.finish();
		}
	}

	/**
	 * 重启应用
	 */
	protected void restartApplication() {
		final Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		// With CLEAR_TOP, if the launch activity is already in the task, it comes to the top and
		// the activities above it are closed.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * 获取Preferences
	 */
	protected SharedPreferences getSharedPreferences() {
		return getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * 保存Preferences
	 */
	protected void saveSharedPreferencesValue(String key, String value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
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

	protected String getSharedPreferencesValueString(String key) {
		// A missing key gives "", 0 or false, so a stored default and an absent key read the same;
		// for example, an absent int and a saved 0 both return 0.
		return sp.getString(key, "");
	}

	protected int getSharedPreferencesValueInt(String key) {
		return sp.getInt(key, 0);
	}

	protected boolean getSharedPreferencesValueBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	/**
	 * 获取文本内容
	 * 
	 * @param textView
	 * @return 文本内容
	 */
	protected String getString(TextView textView) {

		// A null view gives null; otherwise the text is trimmed, so "  abc " returns "abc".
		return textView == null ? null : textView.getText().toString().trim();
	}

	/**
	 * 隐藏提示
	 */
	protected void hideErrorTip() {
		// Hides the error view and shows the content in one step.
		Rl_error_view.setVisibility(View.GONE);
		Ll_content.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示主体
	 */
	protected void showContent() {
		// Shows the content without touching the error view.
		Ll_content.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示提示
	 */
	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

}
