/*
 * Response whose data holds a city code, a list of IndexProduct items and a list of IndexBinner
 * entries, each with a getter and a setter; the lists start null until set.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class IndexResponse extends BaseResponse {
	private IndexData data;

	public IndexData getData() {
		return data;
	}

	public void setData(IndexData data) {
		this.data = data;
	}

	public class IndexData {
		private String city_code;
		private List<IndexProduct> mlist;
		private List<IndexBinner> bannlist;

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

		public List<IndexBinner> getBannlist() {
			return bannlist;
		}

		public void setBannlist(List<IndexBinner> bannlist) {
			this.bannlist = bannlist;
		}
		
	}
}
