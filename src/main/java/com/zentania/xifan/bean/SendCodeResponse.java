package com.zentania.xifan.bean;

/**
 * data (with the uuid) is filled on login and register; other replies may leave it null.
 */
public class SendCodeResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {
		private String uuid;

		public String getUuid() {
			return uuid;
		}
	}
}
