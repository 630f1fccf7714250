/*
 * Response whose data is a list of HiFanConsumption items. They carry the same four string fields
 * as ConsumptionResponse (id, name, introduction and image), each with a getter and a setter.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class HiFanConsumptionResponse extends BaseResponse {
	private List<HiFanConsumption> data;

	public List<HiFanConsumption> getData() {
		return data;
	}

	public void setData(List<HiFanConsumption> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so an item can only be created with an enclosing response
	 * instance.
	 */
	public class HiFanConsumption {
		private String xfId;
		private String xfName;
		private String xfIntroduction;
		private String xfImage;

		public String getXfId() {
			return xfId;
		}

		public void setXfId(String xfId) {
			this.xfId = xfId;
		}

		public String getXfName() {
			return xfName;
		}

		public void setXfName(String xfName) {
			this.xfName = xfName;
		}

		public String getXfIntroduction() {
			return xfIntroduction;
		}

		public void setXfIntroduction(String xfIntroduction) {
			this.xfIntroduction = xfIntroduction;
		}

		public String getXfImage() {
			return xfImage;
		}

		public void setXfImage(String xfImage) {
			this.xfImage = xfImage;
		}

	}
}
