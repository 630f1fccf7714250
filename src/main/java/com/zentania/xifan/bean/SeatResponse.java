/*
 * Response carrying a list of entries, each holding an id, deskOrder, deskTag and nameList as
 * strings; nameList is a single string, not a list.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class SeatResponse extends BaseResponse {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public class Data {
		private String deskOrder;
		private String deskTag;
		private String nameList;
		private String id;
		public String getId(){
			return id;
		}
		public String getDeskOrder() {
			return deskOrder;
		}

		public String getDeskTag() {
			return deskTag;
		}

		public String getNameList() {
			return nameList;
		}
	}
}
