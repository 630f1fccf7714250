/*
 * Resets a forgotten password using a phone number, an SMS code and a new password typed twice.
 * The code button posts a send-code request of type "2". The OK button posts the phone, the code
 * and the MD5Utils password value to the reset URL, and opens MainActivity when the returned code
 * is high enough. Both requests sign their parameters the same way and run asynchronously through
 * liteHttp. The phone field carries the number from one step to the next.
 */
package com.zentania.xifan.login;

import android.annotation.SuppressLint;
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
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.MD5Utils;
import com.zentania.xifan.utils.ParmsUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.TreeMap;

public class ForgetPasswordActivity extends BaseActivity {
	// 忘记密码
	@ViewInject(R.id.tv_phone)
	private EditText tv_phone;
	@ViewInject(R.id.ed_code)
	private EditText ed_code;
	@ViewInject(R.id.ed_pwd)
	private EditText ed_pwd;
	@ViewInject(R.id.ed_pwd2)
	private EditText ed_pwd2;

	/**
	 * Holds the number last read by initView from preferences or by goGetCode from the field;
	 * goRegister validates and sends this value without rereading tv_phone.
	 */
	String phone = "";
	String passwprd = "";
	String passwprd2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the register layout, so the injected views and both button ids must exist in it.
		SetContentLayout(R.layout.activity_register);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		setTitle("忘记密码", getResources().getColor(R.color.black), getResources()
				.getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		phone = getSharedPreferencesValueString(SPManager.USER_PHONE);
		// Fills in the field only when a phone number is stored; this also leaves phone set, so
		// goRegister can run without the code button being pressed first.
		if (!phone.equals("")) {
			tv_phone.setText(phone);
		}
	}

	@OnClick({ R.id.bt_code, R.id.bt_ok })
	private void Onclick(View v) {
		switch (v.getId()) {
		case R.id.bt_code:
			goGetCode();
			break;
		case R.id.bt_ok:
			goRegister();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks the typed number for emptiness and then with ParmsUtil.checkPhone_2, and shows the
	 * first failure as a toast; when online it posts phone and type "2" to GETCODE.
	 */
	private void goGetCode() {
		phone = tv_phone.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空!");
		} else if (!ParmsUtil.checkPhone_2(phone)) {
			showToast("手机号码格式不正确!");
		} else {
			if (isConnectInternet()) {
				String urls = NetConfig.GETCODE;
				// 用treemap进行加密
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("phone", phone);
				map.put("type", "2");

				// The same times value goes into the uid and into the request, so it is taken from
				// a single call; the TreeMap holds the other sent parameters in sorted key order.
				String times = DateUtil.get8Times();
				String uid = UIDUtils.uid(map, times);
				JsonRequest<SendCodeResponse> request = new JsonRequest<SendCodeResponse>(
						urls, SendCodeResponse.class);

				request.addUrlParam("phone", phone);
				request.addUrlParam("type", "2");
				request.addUrlParam("times", times);
				request.addUrlParam("uid", uid);
				request.setMethod(HttpMethods.Post);

				request.setHttpListener(new HttpListener<SendCodeResponse>() {

					@Override
					public void onSuccess(SendCodeResponse data,
							Response<SendCodeResponse> response) {
						// A message flagged MEG_VISIBLE is shown as it is; a code at or above
						// REQUEST_SUCCESS only adds a progress toast.
						if (data.getOpen() == MsgCode.MEG_VISIBLE) {
							showToast(data.getMsg());
						}

						if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
							showToast("正在获取验证码...");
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

	/**
	 * Checks in order the phone, a non-empty trimmed code, both passwords non-empty, the passwords
	 * equal, then the network; each failure shows one toast and stops. Passwords are compared
	 * untrimmed and have no length rule here, unlike login.
	 */
	private void goRegister() {

		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空!");
		} else if (!ParmsUtil.checkPhone_2(phone)) {
			showToast("手机号码格式不正确!");
		} else {
			String code = ed_code.getText().toString().trim();
			if (code.equals("")) {
				showToast("验证码不能为空!");
			} else {
				passwprd = ed_pwd.getText().toString();
				passwprd2 = ed_pwd2.getText().toString();
				if (passwprd.equals("") || passwprd2.equals("")) {
					showToast("请设置密码!");
				} else {
					if (!passwprd.equals(passwprd2)) {
						showToast("两次密码输入不一致");
					} else if (isConnectInternet()) {
						// The raw password is not sent; the MD5Utils value goes into both the uid
						// map and the userPassword parameter.
						String MD5password = MD5Utils.PasswordMD5(passwprd);
						TreeMap<String, String> map = new TreeMap<>();
						map.put("phone", phone);
						map.put("userPassword", MD5password);
						map.put("vcode", code);
						String times = DateUtil.get8Times();
						String uid = UIDUtils.uid(map, times);
						String urls = NetConfig.RESETPWD;
						JsonRequest<SendCodeResponse> request = new JsonRequest<SendCodeResponse>(
								urls, SendCodeResponse.class);
						request.addUrlParam("phone", phone);
						request.addUrlParam("vcode", code);
						request.addUrlParam("userPassword", MD5password);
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

								// A code at or above PWE_SUCCESSFUL opens MainActivity; a lower
								// code leaves the user on this screen with only the server
								// message, shown if it was flagged visible.
								if (data.getCode() >= NetCode.PWE_SUCCESSFUL) {
									startActivity(ForgetPasswordActivity.this,
											MainActivity.class, true);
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

	}
}
