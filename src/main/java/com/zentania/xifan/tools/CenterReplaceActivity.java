/*
 * Shows a placeholder 敬请期待 screen: onCreate sets the activity_center_replace layout, binds
 * tv_centertext through xUtils, and init sets the black-on-white title and the back arrow.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;

/** 敬请期待页面 */

@SuppressLint("ResourceAsColor")
public class CenterReplaceActivity extends BaseActivity{

	@ViewInject(R.id.tv_centertext)
	private TextView centertext;
	private String title="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_center_replace);
		ViewUtils.inject(this);
		init();

	}

	private void init() {
		title=getIntent().getStringExtra("");
		setTitle("敬请期待", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));//加载标题
		setLeftShowOrHidden(true);//显示左箭头
		// This screen uses the arrow_left_black drawable, unlike the arrow_left_black2 used by the
		// other tool screens here.
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black);
	}
}
