package com.zentania.xifan.hifan.waterfall.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * Base of the waterfall views: a vertically scrolling view that shows the items of an adapter.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

	/** Callback for a tap on a waterfall item. */
	public interface OnXListViewItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the adapter's items in place of the previous ones, and follows its changes. */
	public abstract void setAdapter(T adapter);
}
