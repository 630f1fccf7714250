/*
 * Response whose data bundles three lists whose item types are other response classes:
 * ConsumptionResponse, TableResponse and SpecialResponse.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class HiFanResponse  extends BaseResponse{

	/**
	 * data is public and also has a getter and setter; each list inside starts null until it is
	 * set.
	 */
	public HiFanData data;

	public HiFanData getData() {
		return data;
	}

	public void setData(HiFanData data) {
		this.data = data;
	}

	public class HiFanData{
		private List<ConsumptionResponse> xifanlist;
		private List<TableResponse> tagsInfoVolist;
		private List<SpecialResponse> subjectVolist;
		public List<ConsumptionResponse> getXifanlist() {
			return xifanlist;
		}
		public void setXifanlist(List<ConsumptionResponse> xifanlist) {
			this.xifanlist = xifanlist;
		}
		public List<TableResponse> getTagsInfoVolist() {
			return tagsInfoVolist;
		}
		public void setTagsInfoVolist(List<TableResponse> tagsInfoVolist) {
			this.tagsInfoVolist = tagsInfoVolist;
		}
		public List<SpecialResponse> getSubjectVolist() {
			return subjectVolist;
		}
		public void setSubjectVolist(List<SpecialResponse> subjectVolist) {
			this.subjectVolist = subjectVolist;
		}
		
	}
}
