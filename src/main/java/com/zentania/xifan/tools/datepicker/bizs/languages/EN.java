/*
 * English labels for the date picker: week-day titles from Sunday to Saturday, the twelve month
 * names, the era prefix and the confirm label.
 */
package com.zentania.xifan.tools.datepicker.bizs.languages;

public class EN extends DPLManager {
	public String[] titleWeek() {
		return new String[] { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	}

	public String[] titleMonth() {
		return new String[] { "January", "February", "March", "April", "May", "June", "July", "August",
				"September", "October", "November", "December" };
	}

	public String titleBC() {
		return "B.C.";
	}

	public String titleEnsure() {
		return "Ok";
	}
}
