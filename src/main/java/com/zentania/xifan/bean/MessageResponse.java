/*
 * Response carrying a list of messages, each holding an id, title, h5url, createTime and
 * introduction as package-private strings read through getters.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class MessageResponse extends BaseResponse {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public class Data {
		String id;
		String title;
		String h5url;

		public String getCreateTime() {
			return createTime;
		}

		/**
		 * Declared after getCreateTime, which reads it; field order does not affect access in
		 * Java.
		 */
		String createTime;
		String introduction;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getH5url() {
			return h5url;
		}

		public String getIntroduction() {
			return introduction;
		}

	}
}
