/*
 * Flat response with four string fields (id, name, introduction and image), each with a getter and
 * a setter; HiFanResponse uses it as a list item type.
 */
package com.zentania.xifan.bean;

public class ConsumptionResponse extends BaseResponse{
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
