package com.zentania.xifan.views;

import android.content.Context;
import android.util.AttributeSet;

/** A list that never scrolls itself: it is as tall as all its rows, and the page scrolls it. */
public class ScrollDisabledListView extends MyListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
