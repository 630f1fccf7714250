/*
 * Fragment that sets layout_base_web as its center view and configures the wv_h5 WebView in it.
 * The setup turns on JavaScript, file access and an app cache under the private "cache" directory,
 * picks the cache mode from connectivity, and installs a client that keeps links inside the view
 * and hides it while a page loads.
 */
package com.zentania.xifan.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentania.xifan.R;

public class BaseWebFragment extends BaseFragment{


	protected WebView webView;
	public WebView findWebViewById(View view,int id){
		 webView=(WebView) view.findViewById(id);
			webView.setHapticFeedbackEnabled(true);
			WebSettings ws = webView.getSettings();
			// 启用支持JavaScript
			ws.setJavaScriptEnabled(true);
			// 关闭 DOM storage API 功能
			ws.setDomStorageEnabled(false);
			// The app cache limit is 1024 * 1024 * 8 = 8388608 bytes.
			ws.setAppCacheMaxSize(1024 * 1024 * 8);
			ws.setAllowFileAccess(true);
			ws.setAppCacheEnabled(true);
			ws.setUseWideViewPort(true);
			String appCachePath = mContext.getDir("cache", Context.MODE_PRIVATE)
					.getPath();
			ws.setAppCachePath(appCachePath);
			ws.setDatabaseEnabled(false);
			// 获取焦点
			webView.requestFocus();
			// When offline, cached copies are used even if they have expired, and the network only
			// when nothing is cached.
			if (!isConnectInternet()) {
				ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			} else {
				ws.setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			// 设置重写
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links without "tel:" load in this same view; because true is returned for
					// every URL, tel: links are simply dropped.
					if (url.indexOf("tel:") < 0) {
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// The view stays hidden from this point until onPageFinished, so a half-loaded
					// page is never shown.
					webView.setVisibility(View.INVISIBLE);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					webView.setVisibility(View.VISIBLE);
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

			});
		return webView;
	}
	
	@Override
	protected void onNewCreateView(View view) {
		this.setCenterView(R.layout.layout_base_web);
		findWebViewById(view, R.id.wv_h5);
	}
	
	@Override
	protected void tryAgain() {
	}
	

}
