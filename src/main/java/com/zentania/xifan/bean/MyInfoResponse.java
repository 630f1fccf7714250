/*
 * Response whose data holds one user's head image, isSign, integral and name, all as strings, so
 * isSign and userIntegral need parsing before use as a flag or a number.
 */
package com.zentania.xifan.bean;

public class MyInfoResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {
		private String userHead;
		private String isSign;
		private String userIntegral;
		private String userName;

		public String getUserName() {
			return userName;
		}

		public String getUserHead() {
			return userHead;
		}

		public String getIsSign() {
			return isSign;
		}

		public String getUserIntegral() {
			return userIntegral;
		}

	}
}
