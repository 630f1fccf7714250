package com.zentania.xifan.hifan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid inside a scrolling page: it measures itself tall enough for all its rows, so it never
 * scrolls up and down on its own.
 */
public class DisableScrollUpAndDownGridview extends GridView {

	public DisableScrollUpAndDownGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
