/*
 * Shows the points figure passed in the starting intent's "integral" extra and routes the wallet
 * rows. The consumption row opens IntegralDetailsActivity, passing false where the password screen
 * passes true. The money and collection rows only show a coming-soon toast.
 */
package com.zentania.xifan.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.contect.SPManager;

/**
 * 我的钱包
 * 
 */
@SuppressLint("ResourceAsColor")
public class MoneyActivity extends BaseActivity {

	@ViewInject(R.id.tv_integral)
	private TextView tv_integral;
	/**
	 * The default "0" is replaced in onCreate by the intent extra before init displays it.
	 */
	String integral = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_money);
		ViewUtils.inject(this);
		
		saveSharedPreferencesValue(SPManager.ISChang, "3");
		// The starting intent must carry extras; if the "integral" key is absent, the label is
		// given null text.
		integral = this.getIntent().getExtras().getString("integral");
		init();
	}

	private void init() {
		setTitle("我的钱包", getResources().getColor(R.color.black), getResources()
				.getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);

		tv_integral.setText(integral);
	}

	@OnClick({ R.id.rl_consumption, R.id.rl_money, R.id.rl_collection })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_consumption:// 积分详情
			startActivity(this, IntegralDetailsActivity.class, false);
			break;
		case R.id.rl_money:
			showToast("敬请期待！");
			break;
		case R.id.rl_collection:
			showToast("敬请期待！");
			break;
		default:
			break;
		}
	}
}
