/*
 * Shows the home banners in a ViewPager, with a row of dots below that marks the current page.
 * setData swaps in the banner list, rebuilds the dots and installs a fresh adapter. A Handler
 * runnable moves to the next page every 4 s. It is posted when the view is attached and removed
 * when it is detached. A page-change listener keeps the dots in step, whether the page changes by
 * a swipe or by the timer. Tapping a banner opens WebActivity with that banner's page address.
 */
package com.zentania.xifan.index;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentania.xifan.R;
import com.zentania.xifan.activity.WebActivity;
import com.zentania.xifan.bean.IndexBinner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner: the banners' pictures in a pager that moves on every 4 s, with a dot per banner;
 * a tap opens the banner's page.
 */
public class SlideShowView extends FrameLayout {
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * Starts empty, so the timer can run before setData without failing.
	 */
	private List<IndexBinner> binners = new ArrayList<IndexBinner>();
	private Handler handler = new Handler();
	/**
	 * Moves one page forward, wrapping to the first, then reposts itself; with 3 banners page 2
	 * goes to page 0. With one banner or none it only reposts.
	 */
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			if (binners.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % binners.size());
			}
			handler.postDelayed(this, 4000);
		}
	};

	public SlideShowView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// Every page change, from a swipe or the timer, repaints the dots.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * Replaces the banner list and builds one 8 dp dot per banner, with a 4 dp margin on each
	 * side. It then installs a new adapter that reads from the list.
	 */
	public void setData(List<IndexBinner> list) {
		binners = list;
		dotLayout.removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < binners.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			dotLayout.addView(new View(getContext()), lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return binners.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				// Held final so the click listener below opens the banner of this page.
				final IndexBinner binner = binners.get(position);
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getContext().startActivity(new Intent(getContext(), WebActivity.class).putExtra("h5Url", binner.getBannerH5url()));
					}
				});
				container.addView(iv);
				ImageLoader.getInstance().displayImage(binner.getBannerImageUrl(), iv);
				return iv;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Marks the first dot to match the page a new adapter starts on.
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_unselected);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posting on attach and removing on detach keeps the self-reposting runnable from running
		// after the view leaves the window.
		handler.postDelayed(next, 4000);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
