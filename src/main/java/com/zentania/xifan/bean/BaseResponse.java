package com.zentania.xifan.bean;

/**
 * Fields every reply carries: code (success at or above NetCode.REQUEST_SUCCESS), msg, and open
 * (MsgCode.MEG_VISIBLE when msg is for the user). Subclasses declare their own data.
 */
public class BaseResponse {
	private int code;
	private String msg;
	private int open;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public int getOpen() {
		return open;
	}
}
