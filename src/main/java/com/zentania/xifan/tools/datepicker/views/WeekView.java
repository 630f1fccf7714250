package com.zentania.xifan.tools.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * One week of days, Sunday first; a sideways swipe moves a week. Picks reach the same
 * MonthView.OnDatePickedListener.
 */
public class WeekView extends MonthView {

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		field = Calendar.DATE;
		amount = 7;
	}

	/** Shows the week of today when today falls in that month, else the month's first week. */
	@Override
	public void setDate(int year, int month) {
		super.setDate(year, month);
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month - 1) {
			base.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		}
	}

	@Override
	protected int rows() {
		return 1;
	}

	@Override
	protected boolean shows(Calendar day) {
		return true;
	}
}
