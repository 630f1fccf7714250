/*
 * Response carrying a list of tags, each pairing a tagsId with a tagsName; both are strings with
 * getters only.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class LabalesResponse extends BaseResponse {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public class Data {
		private String tagsId;
		private String tagsName;

		public String getTagsId() {
			return tagsId;
		}

		public String getTagsName() {
			return tagsName;
		}

	}
}
