/*
 * Loads the "h5Url" extra into the wv_html WebView after the layout is set, and loads the same
 * address again from tryAgain. Without a connection it shows the error view but still attempts the
 * load.
 */
package com.zentania.xifan.activity;

import android.os.Bundle;

import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseWebViewActivity;

/**
 * Shows the page of the "h5Url" extra (the start-up ad's page).
 */
public class WebActivity extends BaseWebViewActivity {
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.acitivity_web_html);
		setLeftShowOrHidden(true);
		if (!isConnectInternet()) {
			showErrorView(true, "很抱歉，网络不给力！");
		}
		url = getIntent().getStringExtra("h5Url");
		findWebViewById(R.id.wv_html);
		webView.loadUrl(url);
	}

	@Override
	protected void tryAgain() {
		super.tryAgain();
		webView.loadUrl(url);
	}
}
