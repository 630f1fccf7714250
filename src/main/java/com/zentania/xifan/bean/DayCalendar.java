/*
 * Read-only holder of one day's strings: the date, weekday, lunar date and lunar year, and the
 * suit and avoid texts; it has no setters.
 */
package com.zentania.xifan.bean;

public class DayCalendar {
	private String date;
	private String lunar;
	private String weekday;
	private String lunarYear;
	private String suit;
	private String avoid;

	public String getDate() {
		return date;
	}

	public String getLunar() {
		return lunar;
	}

	public String getWeekday() {
		return weekday;
	}

	public String getLunarYear() {
		return lunarYear;
	}

	public String getSuit() {
		return suit;
	}

	public String getAvoid() {
		return avoid;
	}
}
