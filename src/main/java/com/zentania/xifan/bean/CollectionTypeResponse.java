/*
 * Reply whose data lists collection categories, each a type code, display name and image address,
 * exposed through getters only.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class CollectionTypeResponse extends BaseResponse {
	private List<CollectionType> data;

	public List<CollectionType> getData() {
		return data;
	}

	public class CollectionType {
		private String type;
		private String image;
		private String name;

		public String getImage() {
			return image;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}
	}
}
