/*
 * Registration screen that first asks the server to text a verification code to a phone number,
 * then submits the phone, that code and a hashed password to create the account. Both requests put
 * their business parameters in a sorted map, derive a uid signature from that map plus a
 * timestamp, and send the same values as URL parameters on an asynchronous POST. The phone number
 * is captured when a code is requested and reused at registration. On a successful registration
 * the login state is saved to preferences and the user is sent to MainActivity.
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

/**
 * @ClassName RegisterActivity
 * @Description 注册
 */
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.tv_phone)
	private EditText ed_phone;//手机号
	@ViewInject(R.id.ed_code)
	private EditText ed_code;//验证码
	@ViewInject(R.id.ed_pwd)
	private EditText ed_pwd;//密码
	@ViewInject(R.id.ed_pwd2)
	private EditText ed_pwd2;//再次输入密码

	/**
	 * Assigned only in goGetCode; goRegister and its success callback read this cached value
	 * rather than the phone field, so a number edited after requesting a code is not picked up.
	 */
	String phone = "";//输入的手机号
	String passwprd = "";//输入的密码
	String passwprd2 = "";//再次输入密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_register2);
		// Runs after the layout is set so the @ViewInject fields and the @OnClick handler can be
		// bound to views from that layout.
		ViewUtils.inject(this);

		init();
	}

	// 初始化
	private void init() {
		initView();

	}

	@SuppressLint("NewApi")
	private void initView() {
		setLeftShowOrHidden(true);
		setTitle("注册");
	}

	@OnClick({ R.id.bt_code,R.id.bt_ok })
	private void Onclick(View v) {
		switch (v.getId()) {
			case R.id.bt_code://获取验证码
				goGetCode();
				break;
			case R.id.bt_ok://完成
				goRegister();
				break;

			default:
				break;
		}

	}

	//获取验证码
	private void goGetCode() {
		phone = ed_phone.getText().toString();
		// Checks run in order; the first failing one shows its toast and sends nothing, and when
		// isConnectInternet() is false this method shows nothing at all.
		if(TextUtils.isEmpty(phone)){
			showToast("手机号码不能为空!");
		}else if(!ParmsUtil.checkPhone_2(phone)){
			showToast("手机号码格式不正确!");
		}else if(isConnectInternet()){
			String urls = NetConfig.GETCODE;
			//将传的参数排序,签名用
			TreeMap<String,String> sortedMap = new TreeMap<>();
			sortedMap.put("phone",phone);
			sortedMap.put("type","1");

			//获取当前八位时间戳
			String times = DateUtil.get8Times();
			//加密后生成的uid
			String uid = UIDUtils.uid(sortedMap, times);

			JsonRequest<SendCodeResponse> request = new JsonRequest<SendCodeResponse>(urls, SendCodeResponse.class);
			// These URL parameters repeat the signed map's entries plus times and uid, so any
			// parameter added here must also go into sortedMap or the signature will not cover it.
			request.addUrlParam("phone", phone);
			request.addUrlParam("type", "1");
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<SendCodeResponse>() {
				@Override
				public void onSuccess(SendCodeResponse data, Response<SendCodeResponse> r) {
					// The server's message is shown only when its open flag allows it; the code
					// check below is independent, so both toasts can appear.
					if(data.getOpen() == MsgCode.MEG_VISIBLE){
						showToast(data.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS counts as success.
					if(data.getCode()>= NetCode.REQUEST_SUCCESS){
						showToast("正在获取验证码...");
					}
				}
				@Override
				public void onFailure(HttpException e, Response<SendCodeResponse> r) {
					showToast("服务器访问失败！");
				}
			});
			//发送请求，结果自动转化为JavaBean对象
			liteHttp.executeAsync(request);
		}
	}

	//注册
	private void goRegister() {
		if(TextUtils.isEmpty(phone)){
			showToast("手机号码不能为空!");
		}else if(!ParmsUtil.checkPhone_2(phone)){
			showToast("手机号码格式不正确!");
		}else {
			// The code is trimmed, while the two passwords below are not, so surrounding spaces
			// are part of the password.
			String code = ed_code.getText().toString().trim();
			if(code.equals("")){
				showToast("验证码不能为空!");
				return;
			}
			passwprd = ed_pwd.getText().toString();
			passwprd2 = ed_pwd2.getText().toString();

			// Both passwords must be non-empty, otherwise the user is asked to set one; a mismatch
			// returns before connectivity is checked.
			if (!passwprd.equals("") && ! passwprd2.equals("")) {
				if (!passwprd.equals(passwprd2)) {
					showToast("两次密码输入不一致");
					return;
				}
				if (isConnectInternet()) {
					//MD5加密
					final String MD5password = MD5Utils.PasswordMD5(passwprd);

					//将传的参数排序,签名用
					TreeMap<String,String> sortedMap = new TreeMap<>();
					// Sorted key order here is phone, userPassword, vcode.
					sortedMap.put("phone",phone);
					sortedMap.put("userPassword",MD5password);
					sortedMap.put("vcode",code);

					//获取当前八位时间戳
					String times = DateUtil.get8Times();
					//加密后生成的uid
					String uid = UIDUtils.uid(sortedMap, times);

					String urls = NetConfig.REGIST;
					JsonRequest<SendCodeResponse> request = new JsonRequest<SendCodeResponse>(urls, SendCodeResponse.class);
					request.addUrlParam("phone", phone);
					request.addUrlParam("vcode", code);
					request.addUrlParam("userPassword", MD5password);
					request.addUrlParam("times", times);
					request.addUrlParam("uid", uid);
					request.setMethod(HttpMethods.Post);
					request.setHttpListener(new HttpListener<SendCodeResponse>() {
						@Override
						public void onSuccess(SendCodeResponse data, Response<SendCodeResponse> r) {
							if(data.getOpen() == MsgCode.MEG_VISIBLE){
								showToast(data.getMsg());
							}
							if(data.getCode()>= NetCode.REQUEST_SUCCESS){
								//记录登录状态和用户名密码
								saveSharedPreferencesValue(SPManager.ISLOGIN, true);
								// The value "3" makes MainActivity.onResume switch to tab 3, the
								// MyFragment page, when it opens.
								saveSharedPreferencesValue(SPManager.ISChang, "3");
								saveSharedPreferencesValue(SPManager.USER_PHONE, phone);
								saveSharedPreferencesValue(SPManager.USER_PWD, MD5password);

								// The uuid comes from the data object nested in the registration
								// response.
								SPManager.setUUID(data.getData().getUuid());
								startActivity(RegisterActivity.this, MainActivity.class, true);
							}
						}
						@Override
						public void onFailure(HttpException e, Response<SendCodeResponse> r) {
							showToast("服务器访问失败！");
						}
					});
					//发送请求，结果自动转化为JavaBean对象
					liteHttp.executeAsync(request);
				}
			}else {
				showToast("请设置密码!");
			}
		}
	}
}
