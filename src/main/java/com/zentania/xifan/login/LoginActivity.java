/*
 * Signs a user in with phone and password and links to the register and forgot-password screens.
 * goLogin validates the input, hashes the password with MD5Utils and builds the uid from a TreeMap
 * and a timestamp. login posts these asynchronously. On a high enough result code it stores the
 * session in shared preferences and the UUID in SPManager, then opens MainActivity.
 */
package com.zentania.xifan.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.MD5Utils;
import com.zentania.xifan.utils.ParmsUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.TreeMap;

public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.ed_phone)
	private EditText ed_phone;
	@ViewInject(R.id.ed_password)
	private EditText ed_password;
	@ViewInject(R.id.tv_forgotPassword)
	private TextView tv_forgotPassword;//忘记密码

	/**
	 * Set by goLogin on each attempt, then read again by the login request and by its success
	 * callback.
	 */
	String phone = "";
	String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_login);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		initView();
	}

	private void initView() {
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.close);
	}

	@OnClick({ R.id.bt_login, R.id.bt_register, R.id.tv_forgotPassword })
	private void Onclick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			goLogin();
			break;
		case R.id.bt_register:
			startActivity(LoginActivity.this, RegisterActivity.class, false);
			break;
		case R.id.tv_forgotPassword:
			startActivity(LoginActivity.this, ForgetPasswordActivity.class, false);
			
			break;

		default:
			break;
		}

	}

	/**
	 * Checks stop at the first failure with one toast: empty phone, phone format, empty password,
	 * then a length of 6 to 18 characters. For example, a 5-character password is rejected and an
	 * 18-character one passes.
	 */
	private void goLogin() {
		phone = ed_phone.getText().toString();
		password = ed_password.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空!");
		} else if (!ParmsUtil.checkPhone_2(phone)) {
			showToast("手机号码格式不正确!");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空!");
		} else if (!(password.length() <= 18 && password.length() >= 6)) {
			showToast("请输入6到18位密码!");
		} else {
			String MD5password = MD5Utils.PasswordMD5(password);
			TreeMap<String, String> map = new TreeMap<>();
			// The TreeMap holds the same phone and hashed password that are sent as URL
			// parameters, in sorted key order, and is combined with one timestamp into the uid.
			map.put("phone", phone);
			map.put("userPassword", MD5password);
			String times = DateUtil.get8Times();
			String uid = UIDUtils.uid(map, times);
			/***
			 * 调用 登陆的方法 参数 1：手机号码 参数 2：MD5latter加密后的密码 参数 3：时间戳 参数 4：uid
			 * */
			login(phone, MD5password, times, uid);
		}

	}

	private void login(String phones, final String MD5passwords, String times,
			String uid) {
		String urls = NetConfig.LOGIN;
		// With no connection, no request is built or sent.
		if (isConnectInternet()) {

			JsonRequest<SendCodeResponse> request = new JsonRequest<SendCodeResponse>(
					urls, SendCodeResponse.class);
			request.addUrlParam("phone", phone);
			request.addUrlParam("userPassword", MD5passwords);
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<SendCodeResponse>() {

				@Override
				public void onSuccess(SendCodeResponse data,
						Response<SendCodeResponse> response) {
					
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}

					// Only a code at or above LOGIN_SUCCESSFUL saves the login state; the stored
					// USER_PHONE is what ForgetPasswordActivity fills in on its screen.
					if (data.getCode() >= NetCode.LOGIN_SUCCESSFUL) {

						saveSharedPreferencesValue(SPManager.ISLOGIN, true);//判断是否登录
						saveSharedPreferencesValue(SPManager.USER_PHONE, phone);//记录手机号码
						saveSharedPreferencesValue(SPManager.USER_PWD, MD5passwords);//记录密码
						saveSharedPreferencesValue(SPManager.ISChang, "3");//切换为登录时的状态
						SPManager.setUUID(data.getData().getUuid());//保存uuid

						startActivity(LoginActivity.this, MainActivity.class,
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
