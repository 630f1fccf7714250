/*
 * Response whose data holds a city code and a list of IndexProduct items, the same pair that
 * IndexResponse carries alongside its banner list.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class IndexProductResponse extends BaseResponse {
	private IndexProductRes data;

	public IndexProductRes getData() {
		return data;
	}

	public void setData(IndexProductRes data) {
		this.data = data;
	}

	public class IndexProductRes {
		private String city_code;
		private List<IndexProduct> mlist;

		public String getCity_code() {
			return city_code;
		}

		public void setCity_code(String city_code) {
			this.city_code = city_code;
		}

		public List<IndexProduct> getMlist() {
			return mlist;
		}

		public void setMlist(List<IndexProduct> mlist) {
			this.mlist = mlist;
		}

	}
}
