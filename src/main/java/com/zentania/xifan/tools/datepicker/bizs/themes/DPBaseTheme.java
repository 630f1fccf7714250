package com.zentania.xifan.tools.datepicker.bizs.themes;

/**
 * The default palette: dark day numbers, red weekends and festivals, a red circle round the picked
 * day and a light one round today.
 */
public class DPBaseTheme extends DPTheme {
	public int colorF() {
		return 0xEE333333;
	}

	public int colorG() {
		return 0xEE999999;
	}

	public int colorWeekend() {
		return 0xEED75949;
	}

	public int colorHoliday() {
		return 0xFFD75949;
	}

	public int colorTitle() {
		return 0xEE333333;
	}

	public int colorChooseText() {
		return 0xFFFFFFFF;
	}

	public int colorToday() {
		return 0x55D75949;
	}

	public int colorTodayText() {
		return 0xFF333333;
	}

	public int colorBG() {
		return 0xFFFFFFFF;
	}

	public int colorTitleBG() {
		return 0xFFF5F5F5;
	}

	public int colorBGCircle() {
		return 0xFFD75949;
	}
}
