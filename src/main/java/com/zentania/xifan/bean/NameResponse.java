/*
 * Response whose Data type declares no fields, so data carries nothing beyond its presence.
 */
package com.zentania.xifan.bean;

public class NameResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

	}
}
