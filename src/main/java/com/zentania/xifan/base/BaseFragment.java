/*
 * Provides a base for support-library fragments. onCreateView inflates a shared root holding a
 * header, an error layer and a center area, binds those views, wires retry taps, and then hands
 * the root to the subclass's onNewCreateView. Subclasses must implement onNewCreateView and
 * tryAgain, and they place their own layout into the center area through setCenterView. The
 * network check, error layer, "config" preference helpers and two kinds of progress dialog follow
 * the same pattern as the activity base, but context comes from the hosting activity.
 */
package com.zentania.xifan.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.litesuits.http.LiteHttp;
import com.zentania.xifan.R;
import com.zentania.xifan.common.MyApplication;
import com.zentania.xifan.utils.ProgressDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragment extends Fragment{
	public RelativeLayout index_title;
	private SweetAlertDialog sweetDialog;
	private WindowManager.LayoutParams params;
	/** 标题  */
	private TextView tv_title;
	/** 加载图片  */
	public ImageView iv_loading;
	/** 错误提示图片  */
	private ImageView iv_error_pic;
	/** 错误提示文字  */
	public TextView tv_error;
	/** 错误提示文字  */
	protected TextView tv_error_text;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** 子项转转图  */
	protected RelativeLayout progress = null;
	/**  错误提示框 */
	protected RelativeLayout errorViewLayout = null;			 
	/** 内容布局 */
	protected RelativeLayout centerViewLayout = null;
	/**  根布局 */
	protected View convertView = null;
	/** 调用子类布局 */
	public View view;
	protected boolean pauseOnScroll = false;
	/** HTTP */
	public LiteHttp liteHttp;
	/** SharedPreferences */
	public SharedPreferences sp;
	/** 头部  */
	public RelativeLayout rl_title;	
	/** 消息提示框 */
	public ProgressDialogUtil mPd;
	/**
	 * Static, so it is shared by every instance; each onCreateView overwrites it with its own host
	 * activity.
	 */
	public static Activity mContext;
	protected boolean pauseOnFling = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment returns this root view at the end of the method.
		convertView = inflater.inflate(R.layout.base_fragment, null);
		liteHttp= MyApplication.getLiteHttp();
		// Must be set before getSharedPreferences, which reads mContext.
		mContext = getActivity();
		sp = getSharedPreferences();
		index_title = (RelativeLayout) convertView.findViewById(R.id.index_title);
		centerViewLayout = (RelativeLayout) convertView.findViewById(R.id.baseCenterView);
		errorViewLayout = (RelativeLayout) convertView.findViewById(R.id.error_view);
		tv_error_text = (TextView) convertView.findViewById(R.id.tv_error_text);
		iv_error_pic = (ImageView) convertView.findViewById(R.id.iv_error_pic);
		rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
		tv_title = (TextView) convertView.findViewById(R.id.title);
		tv_error = (TextView) convertView.findViewById(R.id.tv_error_text2);
		errorViewLayout.setOnClickListener(new View.OnClickListener() {//点击错误层，有网时重新尝试
			@Override
			public void onClick(View v) {
				// When offline, isConnectInternet shows the error layer and no-network picture, so
				// the tap keeps the layer instead of retrying.
				if (isConnectInternet()) {
					showErrorView(false, null);
					tryAgain();
				}
			}
		});
		iv_error_pic.setOnClickListener(new View.OnClickListener() {//点击错误图片，有网时重新尝试
			@Override
			public void onClick(View v) {
				if (isConnectInternet()) {
					showErrorView(false, null);
					tryAgain();
				}
			}
		});
		// Runs after every base view is bound and the listeners are set, so subclasses can use
		// them immediately.
		onNewCreateView(convertView);
		return convertView;
	}



	protected abstract void onNewCreateView(View view);
	/**  当网络请求错误时候重新尝试请求  */
	protected abstract void tryAgain();
	/**  设置标头 是否显示  */
	protected void setTitleText(String title, boolean isGone) {
		// The header appears only with a non-empty title and isGone true; false leaves the header
		// as it is.
		if (!TextUtils.isEmpty(title) && isGone) {
			rl_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
	}
	/**  设置标题、标题文字颜色和标题背景颜色  */
	protected void setTitle(String title, int titleColor, int backColor) {
		if (!TextUtils.isEmpty(title)) {
			rl_title.setVisibility(View.VISIBLE);
			// Unlike the activity version, the background is applied even when backColor is 0, but
			// only when the title is non-empty.
			rl_title.setBackgroundColor(backColor);
			tv_title.setText(title);
			tv_title.setTextColor(titleColor);
		}
	}
	/**  设置页面的布局 */
	protected void setCenterView(int layoutId) {
		// Keeps the inflated view in the public field view for subclasses.
		view = View.inflate(getActivity() , layoutId , null);
		setCenterView(view);
	}

	/**  用于子类自定义显示布局  */
	protected void setCenterView(View view) {
		setCenterView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/** 用于子类自定义显示布局  */
	protected void setCenterView(View view, ViewGroup.LayoutParams params) {
		// Adds the view as another child of the center area, on top of any earlier ones.
		centerViewLayout.addView(view, params);
	}

	/** 页面的跳转，是否销毁from页面 */
	protected void startActivity(Activity from,Class<?> to,boolean isFinish){
		Intent intent = new Intent();
		intent.setClass(from, to);
		// The fragment's own startActivity is used, which requires the fragment to be attached to
		// an activity.
		startActivity(intent);
		if(isFinish){
			from.finish();
		}
	}
	/** 页面的跳转，是否销毁from页面；Bundle 方式传参 */
	protected void startActivity(Activity from,Class<?> to,Bundle bundle,boolean isFinish){
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(from, to);
		startActivity(intent);
		if(isFinish){
			from.finish();
		}
	}


	/** 检查网络是否可用，没网时显示错误层 */
	public boolean isConnectInternet() {
		boolean isConnected = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) { // 注意，这个判断一定要的哦，要不然会出错
			isConnected = networkInfo.isAvailable();
		}
		if (!isConnected) {
			showErrorView(true, "网络连接失败~");
			// Swaps in the no-network picture as the background; nothing in this class sets it
			// back.
			iv_error_pic.setBackgroundResource(R.drawable.icon_no_network);
		}
		return isConnected;
	}

	/** Activity弹出显示Toast  */
	public void showToast(String content) {
		// Uses the static context, that is, the activity of the most recently created fragment
		// view.
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 加载失败显示
	 * */
	protected void showErrorView(boolean flag, String content) {
		if (flag) {
			errorViewLayout.setVisibility(View.VISIBLE);
			centerViewLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(content)) {
				tv_error_text.setText(content);
			}
		} else {
			errorViewLayout.setVisibility(View.GONE);
			centerViewLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 提示框的显示
	 * */
	public void showWaitDialog() {
		// Built once with its message; the isShowing guard keeps repeated calls from showing it
		// again.
		if (mPd == null) {
			mPd = new ProgressDialogUtil(getActivity(), "处理中...");
		}
		if(!mPd.isShowing()){
			mPd.showDialog();
		}
	}
	/**
	 * 隐藏提示框
	 * */
	public void hideWaitDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if(mPd != null && mPd.isShowing()){
			mPd.hideDialog();
		}
	}
	
	protected SharedPreferences getSharedPreferences() {
		// Same private "config" file as the activity base, read through the host activity.
		return  mContext.getSharedPreferences("config", Activity.MODE_PRIVATE);
	}
	
	protected void saveSharedPreferencesValue(String key, String value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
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
		return sp.getString(key, "");
	}

	protected int getSharedPreferencesValueInt(String key) {
		return sp.getInt(key, 0);
	}

	protected boolean getSharedPreferencesValueBoolean(String key) {
		return sp.getBoolean(key, false);
	}
	
	public void showLoadingDialog() {
		if(sweetDialog == null){
			// Built once with the host activity; like the activity version it is not cancelable,
			// and a 500 pixel width is applied after every show.
			sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);	
			sweetDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.red_color));
			sweetDialog.setCancelable(false);
			sweetDialog.setTitleText("数据加载中...");
		}
		sweetDialog.show();
		params = sweetDialog.getWindow().getAttributes();
		params.width = 500;
		sweetDialog.getWindow().setAttributes(params);
		
	}

	public void dismissLoadingDialog() {
		if (sweetDialog != null) {
			sweetDialog.dismiss();
		}
	}

}
