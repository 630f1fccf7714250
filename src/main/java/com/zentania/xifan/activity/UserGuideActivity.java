/*
 * Builds a three-page intro once in onCreate: two FIT_XY images and an inflated last page. That
 * last page's button stores the guide flags, opens MainActivity and finishes this screen so Back
 * does not return to it. A PagerAdapter serves the same three views from the pages array instead
 * of creating new ones, so the array must be filled before setAdapter.
 */
package com.zentania.xifan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseFragmentActivity;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.utils.FileUtil;

/**
 * 引导页：three pages; the last page's button records in "md_guide" that this version's guide was
 * seen (read by SplashActivity.enterGuide) and opens the main screen.
 */
public class UserGuideActivity extends BaseFragmentActivity {
	/**
	 * Its length must be images.length plus one: the loop fills the front and index 2 holds the
	 * inflated last page.
	 */
	private View[] pages = new View[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		int[] images = { R.drawable.guide_1, R.drawable.guide_2 };
		for (int i = 0; i < images.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(images[i]);
			pages[i] = iv;
		}
		pages[2] = View.inflate(this, R.layout.guide_view_last, null);
		pages[2].setBackgroundResource(R.drawable.guide_3);
		pages[2].findViewById(R.id.btn_last_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("md_guide", MODE_PRIVATE).edit();
				editor.putBoolean("app_first_start", false);
				editor.putString("version_guide", FileUtil.getAppVersionName());
				// commit writes synchronously, so the flags are stored before MainActivity starts.
				editor.commit();
				startActivity(new Intent(UserGuideActivity.this, MainActivity.class));
				finish();
			}
		});
		((ViewPager) findViewById(R.id.banner_splash_pager)).setAdapter(new PagerAdapter() {
			public int getCount() {
				return pages.length;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is one view reused across visits; destroyItem must detach it first,
				// since a view that already has a parent can't be added again.
				container.addView(pages[position]);
				return pages[position];
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
