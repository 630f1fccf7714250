/*
 * Lays an adapter's items out in columns within a vertical scroll: setAdapter registers an
 * observer, and fill binds every item into the Columns group. On measure and on layout, Columns
 * walks the children in order and places each under the column that is currently shortest. Both
 * passes repeat the same choice so positions match the measured sizes. Only pixel heights steer
 * the placement, so items of differing height interleave across columns.
 */
package com.zentania.xifan.hifan.waterfall.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zentania.xifan.R;
import com.zentania.xifan.hifan.waterfall.internal.PLA_AdapterView;

/**
 * 瀑布流: shows a ListAdapter's items in staggered columns, each item going under the column that
 * is shortest so far. pla_ColumnNumber (default 2) and pla_LandscapeColumnNumber set the columns,
 * pla_ColumnPaddingLeft/Right the space beside them. A new adapter replaces all items; a data
 * change of the adapter rebinds them.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	/** The scrolled content: the columns, between XListView's header and footer. */
	protected final LinearLayout content;
	private final Columns columns;
	private ListAdapter adapter;
	/**
	 * Any change or invalidation rebinds all items in place rather than rebuilding the views.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiColumnListView);
		int number = a.getInt(R.styleable.MultiColumnListView_pla_ColumnNumber, 2);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// If no landscape count is set, the portrait count is used.
			number = a.getInt(R.styleable.MultiColumnListView_pla_LandscapeColumnNumber, number);
		}
		// At least one column is kept because columnWidth divides by this number.
		columns = new Columns(context, Math.max(1, number));
		columns.setPadding(a.getDimensionPixelSize(R.styleable.MultiColumnListView_pla_ColumnPaddingLeft, 0), 0,
				a.getDimensionPixelSize(R.styleable.MultiColumnListView_pla_ColumnPaddingRight, 0), 0);
		a.recycle();
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(columns, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so that its later changes no longer refill this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// Views are cleared so the new adapter is never handed the old adapter's views to reuse.
		columns.removeAllViews();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	/** Binds every item, handing each its current view to reuse. */
	private void fill() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Child i is offered for reuse; past the last child it is null, so the adapter
			// inflates a fresh view.
			View old = columns.getChildAt(i);
			View view = adapter.getView(i, old, columns);
			if (view != old) {
				if (old != null) {
					columns.removeViewAt(i);
				}
				columns.addView(view, i);
			}
		}
		// When the list shrank, the views left over from its earlier length are removed.
		if (columns.getChildCount() > count) {
			columns.removeViews(count, columns.getChildCount() - count);
		}
	}

	/** The item views, in adapter order, laid out each under the shortest column. */
	private static class Columns extends ViewGroup {
		private final int number;

		Columns(Context context, int number) {
			super(context);
			this.number = number;
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		private int columnWidth(int width) {
			return (width - getPaddingLeft() - getPaddingRight()) / number;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Every child is exactly one column wide. For example, a width of 720 with padding 10
			// and 10 over 2 columns gives 350 each; any remainder from the division stays empty.
			int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth(width), MeasureSpec.EXACTLY);
			int[] heights = new int[number];
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// The height is unspecified so each item picks its own, as ScaleImageView does
				// from its picture.
				measureChild(child, childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[shortest(heights)] += child.getMeasuredHeight();
			}
			int tallest = 0;
			for (int h : heights) {
				tallest = Math.max(tallest, h);
			}
			// The tallest column, plus padding, decides the height, bounded by what the parent
			// allows.
			setMeasuredDimension(width, resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int columnWidth = columnWidth(r - l);
			int[] heights = new int[number];
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// The column is chosen by the same rule as in onMeasure, so each child lands where
				// its height was counted.
				int column = shortest(heights);
				int left = getPaddingLeft() + column * columnWidth;
				int top = getPaddingTop() + heights[column];
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				heights[column] += child.getMeasuredHeight();
			}
		}

		/**
		 * Ties go to the lowest index, because the comparison is strict: [250, 250] gives 0 and
		 * [300, 250] gives 1.
		 */
		private int shortest(int[] heights) {
			int column = 0;
			for (int i = 1; i < heights.length; i++) {
				if (heights[i] < heights[column]) {
					column = i;
				}
			}
			return column;
		}
	}
}
