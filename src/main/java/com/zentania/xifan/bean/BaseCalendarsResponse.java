package com.zentania.xifan.bean;

/**
 * Envelope of the day-calendar service: error_code 0 and reason "Success" on success.
 */
public class BaseCalendarsResponse {
	private int error_code;
	private String reason;

	public int getError_code() {
		return error_code;
	}

	public String getReason() {
		return reason;
	}
}
