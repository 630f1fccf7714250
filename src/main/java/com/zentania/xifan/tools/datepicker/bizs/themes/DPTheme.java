/*
 * Abstract set of ARGB color getters that a calendar theme subclass must supply for text,
 * backgrounds, weekends, holidays and today.
 */
package com.zentania.xifan.tools.datepicker.bizs.themes;

public abstract class DPTheme {

	public abstract int colorF();

	public abstract int colorG();

	public abstract int colorWeekend();

	public abstract int colorHoliday();

	public abstract int colorTitle();

	public abstract int colorChooseText();

	public abstract int colorToday();

	public abstract int colorTodayText();

	public abstract int colorBG();

	public abstract int colorTitleBG();

	public abstract int colorBGCircle();


}
