/*
 * Shows the settings screen and routes each tapped row to another screen, a dialog or a server
 * request. On creation it shows the support phone number cached in shared preferences, then asks
 * the server for the current one and overwrites the label and the cache when the reply succeeds.
 * The version row posts the installed version name and, if the server says an update is needed,
 * opens a dialog whose confirm button hands the download URL to the system. Logout resets the
 * stored login state before returning to the main screen.
 */
package com.zentania.xifan.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.zentania.xifan.bean.DevelopmentResponse;
import com.zentania.xifan.bean.VersionResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.utils.FileUtil;

public class SetActivity extends BaseActivity {

	@ViewInject(R.id.ed_password)
	private EditText ed_password;
	@ViewInject(R.id.ed_phone)
	private EditText ed_phone;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_forgotPassword)
	private TextView tv_forgotPassword;
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	/**
	 * Holds the support number shown on screen and dialled from the contact dialog; it starts as
	 * the cached value and is replaced by the server reply.
	 */
	String phone = "";
	/**
	 * These four fields keep the last successful version-check reply; only urls and body reach the
	 * upgrade dialog.
	 */
	private String urls;
	private String update;
	private String forceVersion;
	private String body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_set);
		ViewUtils.inject(this);
		// Stores "3" under ISChang on every creation; the logout branch below writes "0" to the
		// same key.
		saveSharedPreferencesValue(SPManager.ISChang, "3");
		phone = getSharedPreferencesValueString(SPManager.CUSTOMER_PHONE);
		// The cached number is shown at once, so the label is not empty while the request in
		// getDate is pending or when there is no connection.
		tv_phone.setText(phone);
		init();
	}

	private void init() {
		initView();
		getDate();
	}

	/**
	 * Posts type=0 to the support-phone endpoint only when a connection exists; offline, nothing
	 * is sent and the cached number stays.
	 */
	private void getDate() {
		if (isConnectInternet()) {
			String Url = NetConfig.DEVELOPMENT_PHONE;
			final JsonRequest<DevelopmentResponse> request = new JsonRequest<DevelopmentResponse>(
					Url, DevelopmentResponse.class);
			request.addUrlParam("type", "0");
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<DevelopmentResponse>() {

				@Override
				public void onSuccess(DevelopmentResponse data,
						Response<DevelopmentResponse> response) {
					// The server message is shown whenever the open flag equals MEG_VISIBLE,
					// whatever the result code.
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS counts as success; the number then
					// updates the field, the label and the cache, so the next visit starts with
					// it.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						phone = data.getData();
						tv_phone.setText(phone);
						saveSharedPreferencesValue(SPManager.CUSTOMER_PHONE,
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

	private void initView() {
		setTitle("设置", getResources().getColor(R.color.black),
				getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
	}

	/**
	 * xUtils binds this one handler to all seven listed views, and the switch picks the action by
	 * view id.
	 */
	@OnClick({ R.id.rl_admin, R.id.rl_feedback, R.id.rl_contact,
			R.id.rl_version_upgrade, R.id.rl_cache, R.id.rl_team,R.id.bt_cancel })
	@SuppressLint("ResourceAsColor")
	private void Onclick(View v) {
		switch (v.getId()) {
		// 账号管理
		case R.id.rl_admin:
			startActivity(SetActivity.this, AccountManageActivity.class, false);
			break;
		// 意见反馈
		case R.id.rl_feedback:
			startActivity(SetActivity.this, feedBackActivity.class, false);
			break;
		// 联系我们
		case R.id.rl_contact:
			// The contact dialog reuses the logout layout: it is shown first, its window content
			// is replaced with the inflated view, and the text views are then looked up from that
			// window.
			final AlertDialog dialog = new AlertDialog.Builder(SetActivity.this)
					.create();
			View view = View.inflate(SetActivity.this, R.layout.dialog_logout,
					null);
			dialog.show();
			dialog.getWindow().setContentView(view);
			TextView tv_content = (TextView) dialog.getWindow().findViewById(
					R.id.tv_content);
			TextView tv_cancel = (TextView) dialog.getWindow().findViewById(
					R.id.tv_cancel);
			tv_cancel.setTextColor(getResources().getColor(R.color.blue_colors));
			TextView tv_ok = (TextView) dialog.getWindow().findViewById(
					R.id.tv_confirm);
			tv_ok.setTextColor(getResources().getColor(R.color.blue_colors));
			tv_ok.setText("呼叫");
			// The dialog shows the number held when it opens, while the call button reads phone
			// again at tap time, so a later server reply changes the dialled number.
			tv_content.setText(phone);
			dialog.getWindow().findViewById(R.id.tv_cancel)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
			dialog.getWindow().findViewById(R.id.tv_confirm)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Places a direct call to the tel: URI rather than opening the dialer.
							Intent intent = new Intent("android.intent.action.CALL",
									Uri.parse("tel:" + phone));
							SetActivity.this.startActivity(intent);
						}
					});
			break;
		// 检测版本升级
		case R.id.rl_version_upgrade:
			getHttpVersion();
			break;
		// 清理缓存
		case R.id.rl_cache:
			showToast("正在清理！");
			showToast("清理完成！");
			break;
		// 团队介绍
		case R.id.rl_team:
			startActivity(SetActivity.this, HtmlWebActivity.class, false);
			break;
		// 注销登录，
		case R.id.bt_cancel:
			// Clears the login flag, stored phone and password, sign flag and UUID, and sets
			// ISChang to "0" before the main screen is started.
			saveSharedPreferencesValue(SPManager.ISLOGIN, false);
			saveSharedPreferencesValue(SPManager.USER_PHONE, "");
			saveSharedPreferencesValue(SPManager.USER_PWD, "");
			saveSharedPreferencesValue(SPManager.ISChang, "0");
			saveSharedPreferencesValue(SPManager.ISSign, false);
			SPManager.setUUID("");
			startActivity(SetActivity.this, MainActivity.class, true);
			break;

		default:
			break;
		}
	}
	/**
	 * Sends ver_type=1 and the installed version name; nothing happens when offline, and a reply
	 * below REQUEST_SUCCESS leaves the screen unchanged.
	 */
	private void getHttpVersion(){
		if (isConnectInternet())
		{
			String cur_version = FileUtil.getAppVersionName();
			String Url = NetConfig.VERSION_UPGRADE;
			final JsonRequest<VersionResponse> request = new JsonRequest<VersionResponse>(Url,
					VersionResponse.class);
			request.addUrlParam("ver_type", "1");
			request.addUrlParam("cur_version", cur_version);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<VersionResponse>()
			{
				@Override
				public void onSuccess(VersionResponse data, Response<VersionResponse> response) {
					if(data.getCode()>=NetCode.REQUEST_SUCCESS){
						update = data.getData().getNeedUP();
						urls = data.getData().getDownloadUrl();
						forceVersion = data.getData().getVersion();
						body = data.getData().getVersionInfo();
						// Only the exact string "1" opens the upgrade dialog; any other needUP
						// value marks the app as up to date in the version label.
						if(update.equals("1")){
							showUpgradeDialog(urls,forceVersion,body);
						}
						else {
							tv_version.setText("已经是最新版本");
						}
					}
				}
				@Override
				public void onFailure(HttpException e, Response<VersionResponse> response) {
					showToast("访问服务器失败！");
				}
			});
			liteHttp.executeAsync(request);
		}
		
	}
	
	/**
	 * Builds the same custom dialog as the contact row, showing the version info text, with
	 * confirm labelled for upgrade.
	 */
	private void showUpgradeDialog(final String urls,final String forceVersion,final String body ){	
		final AlertDialog dialog = new AlertDialog.Builder(mContext)
		.create();
		View view = View.inflate(mContext, R.layout.dialog_logout, null);
		dialog.show();
		dialog.getWindow().setContentView(view);
		TextView tv_content = (TextView) dialog.getWindow().findViewById(
				R.id.tv_content);
		TextView tv_cancel = (TextView) dialog.getWindow().findViewById(
				R.id.tv_cancel);
		TextView tv_ok = (TextView) dialog.getWindow().findViewById(
				R.id.tv_confirm);
		tv_ok.setText("升级");
		tv_content.setText(body);
		dialog.getWindow().findViewById(R.id.tv_cancel)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().findViewById(R.id.tv_confirm)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW on the download URL lets whichever app handles it, such as a
				// browser, fetch the update, and the dialog closes afterwards.
				Uri uri = Uri.parse(urls);  
				Intent intent = new Intent();  
			    intent.setAction(Intent.ACTION_VIEW);  
			    intent.setData(uri);  
			    startActivity(intent);
			    dialog.dismiss();
			}
		});
	}

}
