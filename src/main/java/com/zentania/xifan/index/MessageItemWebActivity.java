/*
 * Shows one message as a web page; getIntent builds the intent with the "MessageTitle" and "h5url"
 * extras that initView reads back for the title and the page address. tryAgain reloads the stored
 * url, and onResume and onPause pair the analytics page start and end under the same page name.
 */
package com.zentania.xifan.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseWebViewActivity;
import com.umeng.analytics.MobclickAgent;

public class MessageItemWebActivity extends BaseWebViewActivity {
	private String url="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.acitivity_web_massge);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// Offline, the error view is shown but the page load below still runs.
		if (!isConnectInternet()) {
			showErrorView(true, "很抱歉，网络不给力！");
		}
		Intent intent=getIntent();
		setTitle(intent.getStringExtra("MessageTitle")); 
		url=intent.getStringExtra("h5url");
		setLeftShowOrHidden(true);
		findWebViewById(R.id.wv_message);
		webView.loadUrl(url);
	}
	/**
	 * Use this factory to start the screen so the extra keys match what initView reads.
	 */
	public static Intent getIntent(Context context,String tittle,String h5url)
	{
		Intent intent=new Intent(context, MessageItemWebActivity.class);
		intent.putExtra("MessageTitle", tittle);
		intent.putExtra("h5url", h5url);
		return intent;
	}
	protected void tryAgain() {
		super.tryAgain();
		webView.loadUrl(url);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MessageItemWebActivity");
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MessageItemWebActivity");
	}
	
}
