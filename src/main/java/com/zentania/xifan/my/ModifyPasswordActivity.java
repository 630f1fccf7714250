/*
 * Changes the user's password. On confirm it checks that the old password is given and that both
 * new entries are given and match. It then hashes old and new with MD5Utils.PasswordMD5 and posts
 * them with the stored phone, a timestamp and a uid over all three values. On a success code it
 * stores the new hash, writes "3" under ISChang and opens MainActivity. The forgot-password link
 * opens ForgetPasswordActivity instead, and nothing is sent while offline.
 */
package com.zentania.xifan.my;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.zentania.xifan.bean.SendCodeResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.login.ForgetPasswordActivity;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.MD5Utils;
import com.zentania.xifan.utils.UIDUtils;

import java.util.TreeMap;

/**
 * 修改密码
 * 
 */
public class ModifyPasswordActivity extends BaseActivity {

	@ViewInject(R.id.ed_oldPwd)
	private EditText ed_oldPwd;
	@ViewInject(R.id.ed_newPwd1)
	private EditText ed_newPwd1;
	@ViewInject(R.id.ed_newPwd2)
	private EditText ed_newPwd2;

	/**
	 * Values last read from the three fields, refreshed on each confirm.
	 */
	String oldPwd = "";
	String newPwd1 = "";
	String newPwd2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_modify_password);
		ViewUtils.inject(this);
		
		saveSharedPreferencesValue(SPManager.ISChang, "3");
		init();
	}

	private void init() {
		initView();
	}

	private void initView() {
		setTitle("修改密码", getResources().getColor(R.color.black), getResources()
				.getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
	}

	@OnClick({ R.id.bt_go, R.id.tv_forgetPwd })
	private void Onclick(View v) {
		switch (v.getId()) {
		case R.id.bt_go:// 确定
			changPwd();
			break;
		case R.id.tv_forgetPwd:// 忘记密码，验证验证码
			startActivity(this, ForgetPasswordActivity.class, true);
			break;
		}
	}

	// 修改密码接口
	private void changPwd() {
		oldPwd = ed_oldPwd.getText().toString();
		newPwd1 = ed_newPwd1.getText().toString();
		newPwd2 = ed_newPwd2.getText().toString();
		// Checks run in order and stop at the first failure; for example, an empty old password is
		// reported even if the new entries also differ.
		if (TextUtils.isEmpty(oldPwd)) {
			showToast("旧密码不能为空！");
		} else if (TextUtils.isEmpty(newPwd1) || TextUtils.isEmpty(newPwd2)) {
			showToast("新密码不能为空！");
		} else if (!newPwd1.equals(newPwd2)) {
			showToast("密码输入不一致！");
		} else {
			// Offline: no request is sent and no message is shown.
			if (isConnectInternet()) {
				// Declared final so the success listener can save the new hash after the request
				// returns.
				final String OldMD5password = MD5Utils.PasswordMD5(oldPwd);
				final String NewMD5password = MD5Utils.PasswordMD5(newPwd1);
				// The sorted map of phone and both hashes goes to UIDUtils.uid with the same times
				// value sent below, so the uid is built from the values actually posted.
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("phone", getSharedPreferencesValueString(SPManager.USER_PHONE));
				map.put("userPassword", OldMD5password);
				map.put("newPassword", NewMD5password);
				String times = DateUtil.get8Times();
				String uid = UIDUtils.uid(map, times);
				String urls = NetConfig.CHANGEPWD;
				JsonRequest<SendCodeResponse> request = new JsonRequest<SendCodeResponse>(
						urls, SendCodeResponse.class);
				// The phone is read from preferences a second time here and must equal the value
				// put in the map for the uid to match.
				request.addUrlParam("phone",
						getSharedPreferencesValueString(SPManager.USER_PHONE));
				request.addUrlParam("userPassword", OldMD5password);
				request.addUrlParam("newPassword", NewMD5password);
				request.addUrlParam("times", times);
				request.addUrlParam("uid", uid);
				request.setMethod(HttpMethods.Post);
				request.setHttpListener(new HttpListener<SendCodeResponse>() {

					@Override
					public void onSuccess(SendCodeResponse data,
							Response<SendCodeResponse> response) {
						if (data.getOpen() == MsgCode.MEG_VISIBLE)
							showToast(data.getMsg());
						if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
							saveSharedPreferencesValue(SPManager.ISChang, "3");
							// Stores the new hash so the saved password follows the change made on
							// the server.
							saveSharedPreferencesValue(SPManager.USER_PWD, NewMD5password);
							startActivity(ModifyPasswordActivity.this, MainActivity.class,
									true);
						}
					}

					@Override
					public void onFailure(HttpException e,
							Response<SendCodeResponse> response) {
						showToast("服务器访问失败！");
					}
				});
				liteHttp.executeAsync(request);
			}
		}
	}

}
