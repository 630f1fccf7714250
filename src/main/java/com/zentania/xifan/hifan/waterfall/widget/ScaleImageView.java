package com.zentania.xifan.hifan.waterfall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The waterfall picture of infos_list/news_pic. Two screens cast that one view, one to this class
 * and one to its superclass, so the layout names this class and both casts hold.
 */
public class ScaleImageView extends com.zentania.xifan.hifan.view.waterfallflow.scaleimageview.ScaleImageView {

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
