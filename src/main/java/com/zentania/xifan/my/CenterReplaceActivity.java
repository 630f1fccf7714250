/*
 * Shows a placeholder "coming soon" screen with a black-on-white title bar and a back arrow. It
 * also stores "3" under ISChang, like the other screens of the user section.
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
 * 敬请期待页面
 */
@SuppressLint("ResourceAsColor")
public class CenterReplaceActivity extends BaseActivity {

    /**
     * Bound by ViewUtils.inject to the layout's center text view.
     */
    @ViewInject(R.id.tv_centertext)
    private TextView centertext;

    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_center_replace);
        ViewUtils.inject(this);
        saveSharedPreferencesValue(SPManager.ISChang, "3");
        init();
    }


    private void init() {
        title=getIntent().getStringExtra("");
        setTitle("敬请期待", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
        setLeftShowOrHidden(true);
        // Uses the arrow_left_black icon; AccountManageActivity uses arrow_left_black2.
        iv_arrow.setBackgroundResource(R.drawable.arrow_left_black);
    }
}
