/*
 * Displays the collected-shops screen, which only sets up its title bar. On creation it saves "3"
 * under the ISChang preference key, then sets the title and the back arrow.
 */
package com.zentania.xifan.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.contect.SPManager;

/**
 * 作用：收藏的店铺
 * */
@SuppressLint("ResourceAsColor")
public class CollectionShopActivity extends BaseActivity {
	@ViewInject(R.id.tv_centertext)
	private TextView centertext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_collection_shop);
		ViewUtils.inject(this);
		// Unlike CollectionActivity, which copies ISChang from its intent, this screen always
		// stores the fixed value "3".
		saveSharedPreferencesValue(SPManager.ISChang, "3");
		init();
	}

	/**
	 * 作用：初始化标题栏
	 * */
	private void init() {
		setTitle("收藏的店铺", getResources().getColor(R.color.black), getResources()
				.getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		
	}
	
}
