/*
 * Previews the picked photos from Bimp.tempSelectBitmap, one per page. It opens at the index in
 * the "ID" extra. The title shows position/total. The right-hand button deletes the shown photo
 * from the shared list and lowers Bimp.max to match. It closes the screen when nothing is left;
 * otherwise the pages are rebuilt from the shortened list.
 */
package com.zentania.xifan.index.album;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.index.album.util.Bimp;

/**
 * Preview of the picked photos (Bimp.tempSelectBitmap), opened at the "ID" extra; "删除" removes
 * the photo shown and closes the screen when none is left.
 */
public class GalleryActivity extends BaseActivity {
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.plugin_camera_gallery);
		setLeftShowOrHidden(true);
		pager = (ViewPager) findViewById(R.id.gallery01);
		// Every count and page comes from the shared list, so changes made by other screens show
		// up on the next rebuild.
		adapter = new PagerAdapter() {
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(mContext);
				iv.setBackgroundColor(Color.BLACK);
				// getBitmap decodes the file once, scaled down, and caches the result in the item.
				iv.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(iv);
				return iv;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public int getItemPosition(Object object) {
				// Rebuilds every page after a delete.
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex();
			}
		});
		// Without the extra, the preview starts on the first photo. showIndex runs afterwards so
		// the title is right before any page change.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showIndex();
		setRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the item of the page on screen. fitMax then keeps Bimp.max from
				// exceeding the new size.
				Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
				Bimp.fitMax();
				if (Bimp.tempSelectBitmap.isEmpty()) {
					finish();
				} else {
					// Because getItemPosition returns POSITION_NONE, this drops and rebuilds all
					// pages. The title then shows the new total, for example "2/2" after deleting
					// one of three.
					adapter.notifyDataSetChanged();
					showIndex();
				}
			}
		}, "删除");
	}

	private void showIndex() {
		setTitle((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}
}
