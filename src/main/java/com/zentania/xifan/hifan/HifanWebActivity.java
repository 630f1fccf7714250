/*
 * Shows the web page of a list entry, taking title, URL and intro text from the intent extras. A
 * share button in the title bar shares them, and page start and end are reported to the analytics
 * agent.
 */
package com.zentania.xifan.hifan;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseWebViewActivity;
import com.zentania.xifan.utils.ShearUtil;
import com.umeng.analytics.MobclickAgent;

public class HifanWebActivity extends BaseWebViewActivity {
	private String url = "";
	Bundle bundle;
	String title = "";
	String introduction = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.acitivity_web_massge);
		ViewUtils.inject(this);
		setLeftShowOrHidden(true);
		setRightShowOrHidden(true);
		setRightBackground(R.drawable.shear_pull);
		initView();
	}

	private void initView() {
		// Offline only shows the error view; the extras are still read and the URL is still
		// loaded.
		if (!isConnectInternet()) {
			//网络不给力
			showErrorView(true, "很抱歉，网络不给力！");
		}
		// Expects the title, h5Url and introduction extras that the list screen puts in for
		// non-"0" rows.
		bundle = getIntent().getExtras();
		title = bundle.getString("title");
		url = bundle.getString("h5Url");
		introduction = bundle.getString("introduction");
		setTitle(title,
				 getResources().getColor(R.color.black), getResources()
						.getColor(R.color.white_color));
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		//分享
		iv_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShearUtil shearUtil = new ShearUtil();
				// Shares the same title, intro text and URL this page was opened with.
				shearUtil.Shear(mContext, title, introduction, url);
			}
		});
		setLeftShowOrHidden(true);
		findWebViewById(R.id.wv_message);
		webView.loadUrl(url);
	}


	/**
	 * 失败刷新
	 */
	@Override
	protected void tryAgain() {
		super.tryAgain();
		// After the base retry handling, loads the same URL again.
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The page name reported here is the same one onPause ends, so each start is paired with
		// an end.
		MobclickAgent.onPageStart("MessageItemWebActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MessageItemWebActivity");
	}

}
