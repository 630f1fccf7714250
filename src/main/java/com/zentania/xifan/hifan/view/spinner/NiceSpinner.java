package com.zentania.xifan.hifan.view.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zentania.xifan.R;

import java.util.List;

/**
 * 下拉选择: a text that, when tapped, drops down the attached strings (layout spinner_list_item).
 * A pick shows the string, reports its index in the attached list and closes the list. A tap also
 * reaches the view's own OnClickListener; with no strings attached (null or empty) nothing drops
 * down. hideArrow hides the arrow drawn at the right, arrowTint colours it (default: the text
 * colour).
 */
public class NiceSpinner extends TextView {

	private List<String> items;
	private AdapterView.OnItemClickListener onItemClickListener;
	private ListPopupWindow popup;

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
		if (!a.getBoolean(R.styleable.NiceSpinner_hideArrow, false)) {
			Path path = new Path();
			path.moveTo(0, 0);
			path.lineTo(10, 0);
			path.lineTo(5, 6);
			path.close();
			ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 10, 6));
			arrow.setIntrinsicWidth((int) (getTextSize() * 2 / 3));
			arrow.setIntrinsicHeight((int) (getTextSize() * 2 / 5));
			arrow.getPaint().setColor(a.getColor(R.styleable.NiceSpinner_arrowTint, getCurrentTextColor()));
			setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
		}
		a.recycle();
	}

	public void attachDataSource(List<String> items) {
		this.items = items;
	}

	public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (items == null || items.isEmpty())
			return handled;
		popup = new ListPopupWindow(getContext());
		popup.setAnchorView(this);
		popup.setModal(true);
		popup.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_list_item, R.id.tv_tinted_spinner, items));
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setText(items.get(position));
				popup.dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		popup.show();
		return true;
	}
}
