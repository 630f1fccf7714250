package com.zentania.xifan.hifan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zentania.xifan.bean.SpecialResponse;
import com.zentania.xifan.hifan.adapter.HiFanCaptionHorizontalScrollViewAdapter;

import java.util.List;

/**
 * 专题焦点滚动: a horizontal strip with one item of HiFanCaptionHorizontalScrollViewAdapter per
 * special topic. The view's context is the one the adapter starts the topic page from.
 */
public class HiFiSpecialHorizonScrollView extends HorizontalScrollView {

	private final LinearLayout container;

	public HiFiSpecialHorizonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		addView(container);
	}

	/** Shows the given topics in place of the ones shown before. */
	public void setListData(List<SpecialResponse> list) {
		container.removeAllViews();
		HiFanCaptionHorizontalScrollViewAdapter adapter = new HiFanCaptionHorizontalScrollViewAdapter(getContext(), list);
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i, null, container));
		}
	}
}
