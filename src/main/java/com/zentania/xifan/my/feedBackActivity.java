/*
 * Collects user feedback: an optional email and a required opinion text capped at 100 characters
 * by a live counter. On submit the email, if filled in, must pass the format check and the opinion
 * must not be blank, then both are posted together with the stored user phone. The screen closes
 * when the server reports success or returns a message to show.
 */
package com.zentania.xifan.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zentania.xifan.utils.ParmsUtil;

public class feedBackActivity extends BaseActivity {
	@ViewInject(R.id.ed_emil)
	private EditText ed_emil;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.tv_number)
	TextView tv_number;
	/**
	 * Single limit shared by the truncation check, the warning toast and the counter label.
	 */
	private int maxLength = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_feedback);
		ViewUtils.inject(this);
		// Writes the same ISChang value "3" as the settings screen.
		saveSharedPreferencesValue(SPManager.ISChang, "3");
		init();
	}

	private void init() {
		initView();
		initEditText();
	}

	private void initView() {
		setTitle("意见反馈", getResources().getColor(R.color.black),
				getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);

	}

	@OnClick({ R.id.bt_go })
	private void Onclick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.bt_go:
			String email = ed_emil.getText().toString();
			String opinon = et_content.getText().toString();
			// Email is optional: a blank value skips validation, and only a non-blank one must
			// match the format.
			if (!TextUtils.isEmpty(email.trim())) {
				if (!ParmsUtil.emailFormat(email.trim())) {
					showToast("邮箱格式错误!");
					return;
				}
			}
			if (TextUtils.isEmpty(opinon.trim())) {
				showToast("意见不能为空!");
				return;
			}
			// The untrimmed texts are sent, so surrounding spaces reach the server.
			goFeedBack(email, opinon);
			break;
		default:
			break;
		}
	}

	private void goFeedBack(String email, String opinion) {
		String urls = NetConfig.FEED_BACK;
		if (isConnectInternet()) {
			final JsonRequest<SendCodeResponse> request = new JsonRequest<SendCodeResponse>(
					urls, SendCodeResponse.class);
			// Reads the stored login phone; after a logout from settings this key holds an empty
			// string, which is then sent as is.
			String phone = getSharedPreferencesValueString(SPManager.USER_PHONE);
			request.addUrlParam("phone", phone);
			request.addUrlParam("email", email);
			request.addUrlParam("opinion", opinion);
			request.setMethod(HttpMethods.Post);
			System.out.println(request);
			request.setHttpListener(new HttpListener<SendCodeResponse>() {
				@Override
				public void onSuccess(SendCodeResponse data,
						Response<SendCodeResponse> response) {
					// A visible server message is shown and the screen closes even when the result
					// code is below REQUEST_SUCCESS.
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
						finish();
					}
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						showToast("提交成功！");
						finish();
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

	public void initEditText() {
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For example, pasting text that makes the content 105 characters long cuts it to
				// the first 100; setText fires this watcher again with 100 characters, and that
				// nested call updates the counter to 100/100, which is why this call returns
				// early.
				if (et_content.getText().toString().length() > maxLength) {
					showToast("不能大于" + maxLength + "个字符!");
					Editable editable = et_content.getText();
					int len = editable.length();
					if (len > maxLength) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String str = editable.toString();
						String newStr = str.substring(0, maxLength);
						et_content.setText(newStr);
						editable = et_content.getText();
						int newLen = editable.length();
						// The cursor is put back where it was unless it lay past the new end, e.g.
						// position 105 becomes 100.
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						Selection.setSelection(editable, selEndIndex);
						return;
					}
				}
				// Normal path: the counter shows the current length against the limit, e.g.
				// 42/100.
				tv_number.setText(et_content.getText().toString().length()
						+ "/" + maxLength);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	};

}
