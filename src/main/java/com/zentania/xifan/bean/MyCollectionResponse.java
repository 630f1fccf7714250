/*
 * data holds one Data per category, each with type, name and image strings and getters only.
 */
package com.zentania.xifan.bean;

import java.util.List;

/**
 * The collection categories; type is sent back as collectionType.
 */
public class MyCollectionResponse extends BaseResponse {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public class Data {
		private String type;
		private String name;
		private String image;

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}
	}
}
