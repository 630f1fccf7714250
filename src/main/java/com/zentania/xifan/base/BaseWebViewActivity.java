package com.zentania.xifan.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A BaseActivity showing a page in a WebView of the subclass's own layout: the subclass sets its
 * layout, then calls findWebViewById. Links load in place; tel: links are swallowed.
 */
public class BaseWebViewActivity extends BaseActivity {

	protected WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public WebView findWebViewById(int id) {
		webView = (WebView) findViewById(id);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.indexOf("tel:") < 0) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Hidden until the page has finished, so partial renders are not seen.
				webView.setVisibility(android.view.View.INVISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(android.view.View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});
		return webView;
	}
}
