/*
 * A topic's name, page address, introduction and image on top of BaseResponse's fields;
 * HiFanSpecialResponse.HiFanSpecial extends it, so each list item also carries code, msg and open.
 */
package com.zentania.xifan.bean;

public class SpecialResponse extends BaseResponse {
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
