/*
 * Response carrying a list of collected items, each holding a type, two ids, a detail URL, an
 * introduction, a name and an image as strings.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class CollectionResponse extends BaseResponse{
	
	/**
	 * The list and every Data field have getters only, with no setters.
	 */
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}
	public class Data{
		private String collectionType;
		private String collectionId;
		private String detailUrl;
		private String introduction;
		private String objectName;
		private String id;
		private String refImage;
		public String getObjectName() {
			return objectName;
		}
		public String getDetailUrl() {
			return detailUrl;
		}
		public String getIntroduction() {
			return introduction;
		}
		public String getId() {
			return id;
		}
		public String getCollectionId() {
			return collectionId;
		}
		public String getCollectionType() {
			return collectionType;
		}
		public String getRefImage(){
			return refImage;
		}
		
	}
}
