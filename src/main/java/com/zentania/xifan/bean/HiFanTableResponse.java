/*
 * Reply listing HiFanTable rows, each a typed entry with id, name, page address, introduction,
 * image and collected flag, all strings.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class HiFanTableResponse extends BaseResponse {
	private List<HiFanTable> data;

	public List<HiFanTable> getData() {
		return data;
	}

	/**
	 * type "0" is a merchant; isCollection "1" when collected.
	 */
	public class HiFanTable {
		private String type;
		private String id;
		private String isCollection;
		private String name;
		private String h5url;
		private String introduction;
		private String image;

		public String getType() {
			return type;
		}

		public String getId() {
			return id;
		}

		public String getIsCollection() {
			return isCollection;
		}

		/**
		 * The only setter here: the collected flag can change after the reply is read, with "1"
		 * meaning collected as above.
		 */
		public void setIsCollection(String isCollection) {
			this.isCollection = isCollection;
		}

		public String getName() {
			return name;
		}

		public String getH5url() {
			return h5url;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getImage() {
			return image;
		}
	}
}
