package com.zentania.xifan.tools.datepicker.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.zentania.xifan.R;

/**
 * The almanac of the picked day (content_list_item_abs); PickerActivity fills its text views.
 */
public class ContentItemViewAbs extends LinearLayout {

	public ContentItemViewAbs(Context context) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.content_list_item_abs, this);
	}
}
