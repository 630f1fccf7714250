package com.zentania.xifan.bean;

import java.util.List;

public class HiFanSpecialResponse extends BaseResponse {
	private List<HiFanSpecial> data;

	public List<HiFanSpecial> getData() {
		return data;
	}

	/** A topic of the paged list: the same keys as the home page's topics. */
	public class HiFanSpecial extends SpecialResponse {
	}
}
