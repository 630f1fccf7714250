/*
 * Shows a team web page in a WebView under the title "开发团队". On create it starts an asynchronous
 * POST with type=1 to fetch a fresh link, then loads the link cached in shared preferences. The
 * cached page shows first and is replaced if the server answers with a success code. The htmlUrl
 * field holds the last link loaded, and a retry reloads it. onResume and onPause report the page
 * to the analytics agent.
 */
package com.zentania.xifan.my;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseWebViewActivity;
import com.zentania.xifan.bean.DevelopmentResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.umeng.analytics.MobclickAgent;

public class HtmlWebActivity extends BaseWebViewActivity {

	/**
	 * Last link loaded; starts empty and is set from the cache in initView or from a successful
	 * response.
	 */
	private String htmlUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.acitivity_web_massge);
		ViewUtils.inject(this);

		getDate();
		initView();
	}

	private void initView() {
		setLeftShowOrHidden(true);
		findWebViewById(R.id.wv_message);
		// Offline only shows the error view; the cached link below is still loaded.
		if (!isConnectInternet()) {
			showErrorView(true, "很抱歉，网络不给力！");
		}
		setTitle("开发团队");
		htmlUrl = getSharedPreferencesValueString(SPManager.TEAM_URL);
		webView.loadUrl(htmlUrl);
	}

	// 从网络获取html开发人员链接
	private void getDate() {
		final String url = NetConfig.DEVELOPMENT_PHONE;
		// With no connection nothing is sent, and the cached link stays in use.
		if (isConnectInternet()) {
			final JsonRequest<DevelopmentResponse> request = new JsonRequest<DevelopmentResponse>(
					url, DevelopmentResponse.class);
			request.addUrlParam("type", "1");
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<DevelopmentResponse>() {

				@Override
				public void onSuccess(DevelopmentResponse data,
						Response<DevelopmentResponse> response) {
					// The toast depends only on the server's visibility flag, whatever the result
					// code.
					if (data.getOpen() == MsgCode.MEG_VISIBLE)
						showToast(data.getMsg());
					// Codes at or above REQUEST_SUCCESS count as success; the new link replaces
					// both the shown page and the cache, so the next visit starts from it.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						htmlUrl = data.getData();
						webView.loadUrl(htmlUrl);
						saveSharedPreferencesValue(SPManager.TEAM_URL,
								data.getData());
					}
				}

				@Override
				public void onFailure(HttpException e,
						Response<DevelopmentResponse> response) {
					showToast("访问服务器失败！");
				}
			});
			liteHttp.executeAsync(request);
		}
	}

	@Override
	protected void tryAgain() {
		super.tryAgain();
		// Reloads htmlUrl, which is the network link if one arrived, otherwise the cached one.
		webView.loadUrl(htmlUrl);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("HtmlWebActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("HtmlWebActivity");
	}
}
