package com.zentania.xifan.bean;

import java.util.List;

public class HiFanSpecialResponse extends BaseResponse {
	private List<HiFanSpecial> data;

	public List<HiFanSpecial> getData() {
		return data;
	}

	public class HiFanSpecial {
		private String subjectName;
		private String subjectH5url;
		private String introduction;
		private String subjectImage;

		public String getSubjectName() {
			return subjectName;
		}

		public String getSubjectH5url() {
			return subjectH5url;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getSubjectImage() {
			return subjectImage;
		}
	}
}
