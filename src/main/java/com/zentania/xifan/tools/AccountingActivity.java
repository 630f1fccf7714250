/*
 * Shows the gift-money ledger screen: onCreate sets the layout, binds the annotated views through
 * xUtils, then init styles the title bar and chooses which parts are visible. With isFlage at its
 * initial false, init shows the empty-state panel and hides the total bar and list. The add button
 * opens AddAccountingActivity.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;

/** 礼金记账页面 */

@SuppressLint("ResourceAsColor")
public class AccountingActivity extends BaseActivity{

	@ViewInject(R.id.lv_accounting)//借记列表
	private ListView lv_accounting;
	@ViewInject(R.id.ll_accounting)//没有借记体现页面
	private LinearLayout ll_accounting;
	@ViewInject(R.id.rl_total)//借记合计体现
	private RelativeLayout rl_total;
	@ViewInject(R.id.bt_add )//添加借记
	private Button bt_add;

	boolean isFlage=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_accounting);
		// Injection must follow SetContentLayout so the annotated ids resolve in the inflated
		// layout, and must precede init, which touches those fields.
		ViewUtils.inject(this);
		init();
	}
	//初始化
	private void init() {
		setTitle("礼金记账", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));//加载标题
		setLeftShowOrHidden(true);//显示左箭头
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		// Either the empty panel shows alone, or the total bar and list show together; the two
		// states never overlap.
		if(!isFlage){
			ll_accounting.setVisibility(View.VISIBLE);
			rl_total.setVisibility(View.GONE);
			lv_accounting.setVisibility(View.GONE);
		}else{
			ll_accounting.setVisibility(View.GONE);
			rl_total.setVisibility(View.VISIBLE);
			lv_accounting.setVisibility(View.VISIBLE);

		}

	}

	@OnClick({R.id.bt_add})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add://添加
			startActivity(this, AddAccountingActivity.class, false);
			break;

		default:
			break;
		}
	}

}
