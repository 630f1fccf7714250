package com.zentania.xifan.bean;

import java.util.List;

public class TaskResponse extends BaseResponse {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * level "1" is a heading; the other entries belong to the heading with the same groupNo.
	 */
	public class Data {
		private String level;
		private String groupNo;
		private String name;

		public String getLevel() {
			return level;
		}

		public String getGroupNo() {
			return groupNo;
		}

		public String getName() {
			return name;
		}
	}
}
