/*
 * Reply for a comment list: data holds one CommentList per comment, with every field a string
 * except the list of picture addresses, and getters only.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class CommentListResponse extends BaseResponse {
	private List<CommentList> data;

	public List<CommentList> getData() {
		return data;
	}

	/**
	 * One comment, shaped like SellerDetailsResponse.SellerComment; user_name and com_content are Base64.
	 */
	public class CommentList {
		private String com_id;
		private String user_img;
		private String user_name;
		/**
		 * The date is kept as the string received; nothing here parses it.
		 */
		private String com_date;
		private String com_content;
		private List<String> com_img_url;

		public String getCom_id() {
			return com_id;
		}

		public String getUser_img() {
			return user_img;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getCom_date() {
			return com_date;
		}

		public String getCom_content() {
			return com_content;
		}

		public List<String> getCom_img_url() {
			return com_img_url;
		}
	}
}
