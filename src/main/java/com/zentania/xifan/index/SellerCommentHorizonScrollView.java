/*
 * Shows a comment's pictures as a row of square thumbnails that scrolls sideways, each loaded
 * through Universal Image Loader into a LinearLayout kept as the scroll view's only child.
 */
package com.zentania.xifan.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentania.xifan.bean.SellerDetailsResponse.SellerComment;

import java.util.List;

/**
 * A horizontal strip of a comment's pictures.
 */
public class SellerCommentHorizonScrollView extends HorizontalScrollView {

	public SellerCommentHorizonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Hands the comment's picture list straight to setImages.
	 */
	public void setListData(SellerComment comment) {
		setImages(comment.getCom_img_url());
	}

	/** Replaces the strip's thumbnails with one per picture address. */
	public void setImages(List<String> urls) {
		// The row is created on the first call and reused afterwards, so the scroll view never
		// holds more than this one child.
		if (getChildCount() == 0) {
			addView(new LinearLayout(getContext()));
		}
		LinearLayout row = (LinearLayout) getChildAt(0);
		// Clearing first keeps a recycled view from showing the previous comment's pictures next
		// to the new ones.
		row.removeAllViews();
		// 80 dp in pixels: at density 2 each thumbnail is 160 px square with a 16 px gap on its
		// right.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		for (String url : urls) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = size / 10;
			row.addView(iv, lp);
			ImageLoader.getInstance().displayImage(url, iv);
		}
	}
}
