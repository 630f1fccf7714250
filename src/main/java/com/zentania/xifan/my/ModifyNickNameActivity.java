/*
 * Lets the user enter a new nickname and send it to the server. The OK button reads the field and
 * rejects an empty value with a toast. Otherwise it posts the Base64-encoded name with uuid, a
 * timestamp and a uid computed from a map that holds only uuid. The activity closes when the
 * server returns a success code, and the cancel button closes it directly. Nothing is sent while
 * offline.
 */
package com.zentania.xifan.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.utils.Base64;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.TreeMap;

/**
 * 修改昵称
 * 
 */
@SuppressLint("ResourceAsColor")
public class ModifyNickNameActivity extends BaseActivity {

	@ViewInject(R.id.ed_name)
	private EditText ed_name;

	/**
	 * Last text read from the field when OK was tapped.
	 */
	String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_modify_name);
		ViewUtils.inject(this);
		
		saveSharedPreferencesValue(SPManager.ISChang, "3");
		init();
	}

	private void init() {
		setTitleLayout(false);
	}

	@OnClick({ R.id.rl_ok, R.id.cantec })
	private void Onclick(View v) {
		switch (v.getId()) {
		case R.id.rl_ok:
			name = ed_name.getText().toString();
			// Empty text stops here with a prompt; text made only of spaces is still sent.
			if (name.equals("") || name == null) {
				showToast("请输入昵称！");
				break;
			}
			goModifyNickName(name);
			break;
		case R.id.cantec:
			finish();
			break;
		}
	}

	private void goModifyNickName(String name) {
		String urls = NetConfig.NICK_NAME;
		// Offline, the tap does nothing and shows no message.
		if (isConnectInternet()) {
			// getBytes() uses the platform default charset, so the Base64 form depends on it.
			String encodedName = Base64.encode(name.getBytes());
			// The signature map holds only uuid; userName is sent but is not part of the uid
			// input.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("uuid", SPManager.getUUID());
			String times = DateUtil.get8Times();
			String uid = UIDUtils.uid(map, times);
			JsonRequest<BaseResponse> request = new JsonRequest<BaseResponse>(
					urls, BaseResponse.class);
			request.addUrlParam("uuid", SPManager.getUUID());
			request.addUrlParam("userName", encodedName);
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<BaseResponse>() {

				@Override
				public void onSuccess(BaseResponse data,
						Response<BaseResponse> response) {
					if (data.getOpen() == MsgCode.MEG_VISIBLE)
						showToast(data.getMsg());
					// On a failure code the screen stays open with the text intact, so the user
					// can send again.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						finish();
					}
				}

				@Override
				public void onFailure(HttpException e,
						Response<BaseResponse> response) {
					showToast("服务器访问失败！");
				}
			});
			liteHttp.executeAsync(request);
		}
	}
}
