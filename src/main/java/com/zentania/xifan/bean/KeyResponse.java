/*
 * Response whose data carries a single publicKey string, readable only through its getter.
 */
package com.zentania.xifan.bean;

public class KeyResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private String publicKey;

		public String getPublicKey() {
			return publicKey;
		}

	}
}
