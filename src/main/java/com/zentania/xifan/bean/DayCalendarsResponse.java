/*
 * Response whose public result field wraps a DayCalendars holder, which in turn wraps one
 * DayCalendar under data.
 */
package com.zentania.xifan.bean;

public class DayCalendarsResponse extends BaseCalendarsResponse {

    /**
     * This field is public and also has a getter and setter, so callers can write it either way.
     */
    public DayCalendars result;

    public DayCalendars getResult() {
        return result;
    }

    public void setResult(DayCalendars result) {
        this.result = result;
    }

    public class DayCalendars {
        private DayCalendar data;

        public DayCalendar getData() {
            return data;
        }

        public void setData(DayCalendar data) {
            this.data = data;
        }
    }

}
