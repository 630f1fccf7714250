/*
 * Draws a month as a grid of seven columns, Sunday first, starting from the Sunday on or before
 * base. rows() sets both the measured height and the drawing. Subclasses change only base, field,
 * amount, rows() and shows(). A swipe moves base by amount units of field and reports the new year
 * and month. A tap maps to a cell, stores picked and reports it as "yyyy.MM.dd". Taps are ignored
 * in mode NONE. Festival names and the circle round today are drawn only when their setters turn
 * them on.
 */
package com.zentania.xifan.tools.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zentania.xifan.tools.datepicker.bizs.themes.DPCNTheme;
import com.zentania.xifan.tools.datepicker.bizs.themes.DPTheme;
import com.zentania.xifan.tools.datepicker.cons.DPMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The days of a month, Sunday first. A tap on a day picks it (onDatePicked gets "yyyy.MM.dd"); a
 * sideways swipe turns the month (onDateChange gets the year and the one-based month).
 */
public class MonthView extends View {
	public interface OnDateChangeListener {
		void onDateChange(int year, int month);
	}

	public interface OnDatePickedListener {
		void onDatePicked(String date);
	}

	/**
	 * Keys are "month.day" without leading zeros, the same form onDraw builds for its lookup.
	 */
	private static final Map<String, String> FESTIVALS = new HashMap<String, String>();
	static {
		String[] f = { "1.1", "元旦", "2.14", "情人节", "3.8", "妇女节", "3.12", "植树节", "4.1", "愚人节", "5.1", "劳动节",
				"5.4", "青年节", "6.1", "儿童节", "7.1", "建党节", "8.1", "建军节", "9.10", "教师节", "10.1", "国庆节",
				"12.25", "圣诞节" };
		// The array holds key and name pairs, so it steps by two.
		for (int i = 0; i < f.length; i += 2) {
			FESTIVALS.put(f[i], f[i + 1]);
		}
	}

	/** Month view: the first of the month shown. Week view: a day of the week shown. */
	protected final Calendar base = Calendar.getInstance();
	/** What one swipe moves base by. */
	protected int field = Calendar.MONTH, amount = 1;
	/**
	 * Taken when the view is built and used only for the today circle.
	 */
	private final Calendar today = Calendar.getInstance();
	private Calendar picked;
	private DPMode mode = DPMode.SINGLE;
	private boolean festivalDisplay, todayDisplay;
	private OnDateChangeListener onDateChangeListener;
	private OnDatePickedListener onDatePickedListener;
	private final DPTheme theme = new DPCNTheme();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Starts on the current month; Calendar months are zero-based, so one is added for
		// setDate.
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public void setDPMode(DPMode mode) {
		this.mode = mode;
	}

	/** month is one-based. */
	public void setDate(int year, int month) {
		// clear() zeroes the time fields, so base is midnight on the first of the month.
		base.clear();
		base.set(year, month - 1, 1);
		// The row count and so the height can change with the month, so layout is requested as
		// well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setFestivalDisplay(boolean festivalDisplay) {
		this.festivalDisplay = festivalDisplay;
		invalidate();
	}

	public void setTodayDisplay(boolean todayDisplay) {
		this.todayDisplay = todayDisplay;
		invalidate();
	}

	public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
		this.onDateChangeListener = onDateChangeListener;
	}

	public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
		this.onDatePickedListener = onDatePickedListener;
	}

	protected int rows() {
		// Blank cells before the first day plus the days of the month, rounded up to whole weeks.
		// A 31-day month that starts on a Saturday gives (6 + 31 + 6) / 7 = 6 rows. A 28-day month
		// that starts on a Sunday gives 34 / 7 = 4 rows.
		return (base.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + base.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
	}

	/** Whether the cell of this day shows its number and can be picked. */
	protected boolean shows(Calendar day) {
		return day.get(Calendar.MONTH) == base.get(Calendar.MONTH);
	}

	/** The day in the top-left cell. */
	private Calendar firstCell() {
		Calendar c = (Calendar) base.clone();
		// Steps back to the Sunday of base's week: a Wednesday (4) goes back 3 days.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		return c;
	}

	private static boolean same(Calendar a, Calendar b) {
		// Matches by year and day of year. A null first argument, such as picked before any tap,
		// never matches.
		return a != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each row is 4/35 of the width, so a cell is four fifths as tall as it is wide. At 700 px
		// wide, 6 rows give 480 px.
		setMeasuredDimension(width, rows() * width * 4 / 35);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, ch = getHeight() / (float) rows();
		Calendar c = firstCell();
		for (int i = 0; i < rows() * 7; i++, c.add(Calendar.DATE, 1)) {
			// In the month view, cells of the neighbouring months are left blank.
			if (!shows(c)) {
				continue;
			}
			float x = (i % 7 + 0.5f) * cw, y = (i / 7 + 0.5f) * ch;
			// Columns 0 and 6 are Sunday and Saturday.
			int color = (i % 7 == 0 || i % 7 == 6) ? theme.colorWeekend() : theme.colorF();
			boolean isPicked = same(picked, c);
			if (isPicked || todayDisplay && same(today, c)) {
				paint.setColor(isPicked ? theme.colorBGCircle() : theme.colorToday());
				canvas.drawCircle(x, y, Math.min(cw, ch) * 0.45f, paint);
				// Text on a circle switches to the circle's text colour so it stays readable.
				color = isPicked ? theme.colorChooseText() : theme.colorTodayText();
			}
			paint.setColor(color);
			paint.setTextSize(ch * 0.3f);
			canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), x, y, paint);
			String festival = FESTIVALS.get((c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH));
			if (festivalDisplay && festival != null) {
				// On the picked day the festival name keeps the picked text colour instead of the
				// festival red.
				paint.setColor(isPicked ? color : theme.colorHoliday());
				paint.setTextSize(ch * 0.2f);
				canvas.drawText(festival, x, y + ch * 0.28f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// A swipe must cover more than a fifth of the width and be more sideways than
			// vertical. At 700 px that means over 140 px. A drag to the left moves forward.
			if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				base.add(field, dx < 0 ? amount : -amount);
				requestLayout();
				invalidate();
				if (onDateChangeListener != null) {
					onDateChangeListener.onDateChange(base.get(Calendar.YEAR), base.get(Calendar.MONTH) + 1);
				}
			} else if (mode != DPMode.NONE) {
				// Anything short of a swipe counts as a tap on the cell under the lift point.
				pick(event.getX(), event.getY());
			}
		}
		// Returning true for every event keeps the gesture's later events, including the ACTION_UP
		// handled above, coming to this view.
		return true;
	}

	private void pick(float x, float y) {
		// Maps the point to a clamped column and row. At 700 px wide, x = 350 gives column 3, the
		// Wednesday.
		int col = Math.min(6, Math.max(0, (int) (x * 7 / getWidth())));
		int row = Math.min(rows() - 1, Math.max(0, (int) (y * rows() / getHeight())));
		Calendar c = firstCell();
		c.add(Calendar.DATE, row * 7 + col);
		// A tap on a blank cell of another month changes nothing.
		if (!shows(c)) {
			return;
		}
		picked = c;
		invalidate();
		if (onDatePickedListener != null) {
			// Locale.US keeps ASCII digits in the date string whatever the device language is.
			onDatePickedListener.onDatePicked(String.format(Locale.US, "%04d.%02d.%02d", c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
		}
	}
}
