package com.zentania.xifan.hifan.view.autotextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zentania.xifan.R;

/**
 * 自动缩放字体: a TextView that shrinks its text, from the size set in the layout down to
 * minTextSize (default 8sp) in steps of precision pixels (default 0.5), until the text fits in
 * its width times its maximum lines. sizeToFit (default true) turns it on.
 */
public class AutofitTextView extends TextView {

	private boolean sizeToFit;
	private float maxTextSize;
	private float minTextSize;
	private float precision;

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
		minTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
		precision = Math.max(0.1f, a.getFloat(R.styleable.AutofitTextView_precision, 0.5f));
		sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
		a.recycle();
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refit(w);
	}

	private void refit(int width) {
		// Also reached from TextView's constructor, before the fields are set.
		float room = (width - getCompoundPaddingLeft() - getCompoundPaddingRight()) * (float) getMaxLines();
		if (!sizeToFit || maxTextSize <= 0 || room <= 0)
			return;
		CharSequence text = getText();
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > minTextSize && paint.measureText(text, 0, text.length()) > room) {
			size = Math.max(minTextSize, size - precision);
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
