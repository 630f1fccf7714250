/*
 * Opens the form screen for a new guest gift entry: onCreate sets the activity_addaccounting
 * layout, binds the annotated views through xUtils, and init sets the title, the back arrow and a
 * right-hand 完成 button through BaseActivity.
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
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;

/** 添加礼金记账页面 */

@SuppressLint("ResourceAsColor")
public class AddAccountingActivity extends BaseActivity{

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
		SetContentLayout(R.layout.activity_addaccounting);
		// Runs after SetContentLayout so the annotated ids resolve against the layout just
		// inflated.
		ViewUtils.inject(this);
		init();
	}
	//初始化
	private void init() {
		setTitle("添加宾客礼金", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));//加载标题
		setLeftShowOrHidden(true);//显示左箭头
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		setRightOnclickListener(new View.OnClickListener() {//完成按钮点击事件

			@Override
			public void onClick(View v) {

			}
		},"完成");
	}


}
