/*
 * Main screen that shows one of four fragments in frameView and highlights the matching item in
 * the bottom tab bar. changeTab takes a page index from 0 to 3, and the highlight it applies
 * through changeTabColor is numbered 1 to 4, one higher. Each time the screen resumes, it reloads
 * the login flag from preferences, switches to the tab stored under ISChang, and requests a public
 * key that is saved through SPManager. The fourth tab opens LoginActivity while the user is not
 * logged in. Because islogin is reloaded in onResume, returning from a successful login unlocks
 * that tab.
 */
package com.zentania.xifan.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zentania.xifan.base.BaseFragmentActivity;
import com.zentania.xifan.bean.KeyResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.mainFragment.HiFanFragment;
import com.zentania.xifan.mainFragment.IndexFragment;
import com.zentania.xifan.mainFragment.MyFragment;
import com.zentania.xifan.mainFragment.ToolFragment;

/** 主页 */
public class MainActivity extends BaseFragmentActivity {
	/**
	 * Holds only the most recent transaction; changeTab and initFragment each begin a new one
	 * before using it.
	 */
	private FragmentTransaction beginTransaction = null;

	@ViewInject(R.id.can_use)
	private RelativeLayout rl_home;    //主页
	@ViewInject(R.id.has_used)
	private RelativeLayout rl_business;
	@ViewInject(R.id.cannot_use)
	private RelativeLayout rl_more;    //工具
	@ViewInject(R.id.rl_safeguard)
	private RelativeLayout rl_safeguard;    //我的
	@ViewInject(R.id.iv_home)
	private ImageView iv_home;
	@ViewInject(R.id.tv_home)
	private TextView tv_home;
	@ViewInject(R.id.iv_business)
	private ImageView iv_business;
	@ViewInject(R.id.tv_business)
	private TextView tv_business;
	@ViewInject(R.id.iv_my)
	private ImageView iv_my;
	@ViewInject(R.id.tv_my)
	private TextView tv_my;
	@ViewInject(R.id.iv_safeguard)
	private ImageView iv_safeguard;
	@ViewInject(R.id.tv_safeguard)
	private TextView tv_safeguard;

	/**
	 * Refreshed from the ISLOGIN preference in onResume and read when the fourth tab is tapped.
	 */
	private boolean islogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);

		setFirst();
		initFragment();//默认主页界面
	}

	//标记已不是第一次运行
	private void setFirst(){
		SPManager.setIsFirst(false);
	}

	private void initFragment() {
		beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.replace(R.id.frameView, new IndexFragment());//主页
		// Even this first transaction goes on the back stack, like every tab switch, so Back first
		// pops earlier fragment swaps before it leaves the activity.
		beginTransaction.addToBackStack(null);
		beginTransaction.commit();
		changeTabColor(1);
	}

	/**
	 * 切换底部导航
	 */
	@OnClick({
			// Tab clicks map to page indexes 0 to 3 in order. Only the fourth tab checks islogin.
			R.id.can_use,
			R.id.has_used,
			R.id.cannot_use,
			R.id.rl_safeguard,
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.can_use:
				changeTab(0);
				break;
			case R.id.has_used:
				changeTab(1);
				break;
			case R.id.cannot_use:
				changeTab(2);
				break;
			case R.id.rl_safeguard:
				//判断是否登录
				if (!islogin){
					startActivity(MainActivity.this, LoginActivity.class);
				}else {
					changeTab(3);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 切换页面
	 *
	 * @param number
	 *            设定的页面编号
	 */
	public void changeTab(int number) {
		// 获取fragment的管理者：
		beginTransaction = getSupportFragmentManager().beginTransaction();
		switch (number) {
			case 0:
				beginTransaction.replace(R.id.frameView, // 替换的容器
						new IndexFragment(), // 切换内容
						"IndexFragment");// 默认的保留标签
				beginTransaction.addToBackStack(null);// 将当前fragment加入后端堆栈
				// Unlike commit, this does not throw if the activity state has already been saved.
				// The trade-off is that the change may be lost on restore.
				beginTransaction.commitAllowingStateLoss();// 提交，允许状态丢失
				changeTabColor(1);
				break;
			case 1:
				beginTransaction.replace(R.id.frameView, new HiFanFragment(), "HiFanFragment");
				beginTransaction.addToBackStack(null);
				beginTransaction.commitAllowingStateLoss();
				changeTabColor(2);
				break;
			case 2:
				beginTransaction.replace(R.id.frameView, new ToolFragment(), "ToolFragment");
				beginTransaction.addToBackStack(null);
				beginTransaction.commitAllowingStateLoss();
				changeTabColor(3);
				break;
			case 3:
				beginTransaction.replace(R.id.frameView, new MyFragment(), "MyFragment");
				beginTransaction.addToBackStack(null);
				beginTransaction.commitAllowingStateLoss();
				changeTabColor(4);
				break;
		}
	}

	/**
	 * Expects a value from 1 to 4. The chosen tab gets the red text and the "1" icon, and the rest
	 * get grey and "2"; any other number greys all four.
	 */
	public void changeTabColor(int number) {
		iv_home.setImageResource(number == 1 ? R.drawable.home1 : R.drawable.home2);
		tv_home.setTextColor(number == 1 ? getResources().getColor(
				(R.color.red_color)) : getResources().getColor(
				(R.color.grey_color)));

		iv_business.setImageResource(number == 2 ? R.drawable.fan1 : R.drawable.fan2);
		tv_business.setTextColor(number == 2 ? getResources().getColor(
				(R.color.red_color)) : getResources().getColor(
				(R.color.grey_color)));

		iv_my.setImageResource(number == 3 ? R.drawable.tool1 : R.drawable.tool2);
		tv_my.setTextColor(number == 3 ? getResources().getColor(
				(R.color.red_color)) : getResources().getColor(
				(R.color.grey_color)));

		iv_safeguard.setImageResource(number == 4 ? R.drawable.my1 : R.drawable.my2);
		tv_safeguard.setTextColor(number == 4 ? getResources().getColor(
				(R.color.red_color)) : getResources().getColor(
				(R.color.grey_color)));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		islogin = getSharedPreferencesValueBoolean(SPManager.ISLOGIN);
		// Values "0" to "3" select that page index, so "3" set at registration opens MyFragment.
		// Any other value leaves the current fragment in place.
		String isChange = getSharedPreferencesValueString(SPManager.ISChang);
		switch (isChange){
			case "0":
				changeTab(0);
				break;
			case "1":
				changeTab(1);
				break;
			case "2":
				changeTab(2);
				break;
			case "3":
				changeTab(3);
				break;
		}
		// Runs on every resume, so the key is requested again each time the screen comes back to
		// the foreground.
		getKey();
	}

	private void getKey() {
		String urls = NetConfig.GET_PUBLIC_KEY;
		// When offline no request is made, and a failed request is ignored, so the previously
		// stored key stays in place.
		if (isConnectInternet()) {
			JsonRequest<KeyResponse> request = new JsonRequest<KeyResponse>(urls, KeyResponse.class);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<KeyResponse>() {
				@Override
				public void onSuccess(KeyResponse data, Response<KeyResponse> r) {
					if(data.getOpen() == MsgCode.MEG_VISIBLE){
						showToast(data.getMsg());
					}
					// The key is stored only when the response code is at least REQUEST_SUCCESS.
					if(data.getCode()>= NetCode.REQUEST_SUCCESS){
						SPManager.setQueryKey(data.getData().getPublicKey());
					}
				}
				@Override
				public void onFailure(HttpException e, Response<KeyResponse> r) {
				}
			});
			//发送请求，结果自动转化为JavaBean对象
			liteHttp.executeAsync(request);
		}
	}
}
