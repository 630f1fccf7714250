package com.zentania.xifan.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;

/**
 * Shows where a place is: its name and coordinates from the extras (type "1" a registration office,
 * "0" a seller). A plain stand-in for a map view; no map SDK is part of the app.
 */
public class MapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String place = "1".equals(bundle.getString("type")) ? "婚姻登记处" : "商家";
		setTitle(place + "位置", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		String name = bundle.getString("name");
		TextView tv = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextSize(18);
		tv.setText((TextUtils.isEmpty(name) ? place : name) + "\n经度：" + bundle.getString("longitude")
				+ "\n纬度：" + bundle.getString("latitude"));
		centerViewLayout.addView(tv);
		showContent();
	}
}
