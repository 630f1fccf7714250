/*
 * Response whose data string starts out empty, so getData returns "" rather than null until the
 * field is set.
 */
package com.zentania.xifan.bean;

public class DevelopmentResponse extends BaseResponse {

	String data = "";

	public String getData() {
		return data;
	}
}
