/*
 * Reply for one merchant's details page: data is a single SellerDetails holding header images,
 * name and introduction plus three nested parts. Those parts are its projects as Seller items, its
 * addresses as SellerAddress items and one SellerComment. Every class has getters only, so nothing
 * here changes a value once it is set.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class SellerDetailsResponse extends BaseResponse {
	private SellerDetails data;

	public SellerDetails getData() {
		return data;
	}

	public class SellerDetails {
		private String m_bg_url;
		private String m_logo_url;
		private String m_name;
		private String m_introduction;
		/**
		 * One Seller per project; each carries its own collected flag and count.
		 */
		private List<Seller> projectList;
		/**
		 * One SellerAddress per address, with its hours, phone and coordinates.
		 */
		private List<SellerAddress> merchantAddrList;
		/**
		 * A single comment, not a list; its fields match CommentListResponse.CommentList one for
		 * one.
		 */
		private SellerComment userCommentVo;

		public String getM_bg_url() {
			return m_bg_url;
		}

		public String getM_logo_url() {
			return m_logo_url;
		}

		public String getM_name() {
			return m_name;
		}

		public String getM_introduction() {
			return m_introduction;
		}

		public List<Seller> getProjectList() {
			return projectList;
		}

		public List<SellerAddress> getMerchantAddrList() {
			return merchantAddrList;
		}

		public SellerComment getUserCommentVo() {
			return userCommentVo;
		}
	}

	/**
	 * is_save "1" when collected; save_num is a decimal count.
	 */
	public class Seller {
		private String p_id;
		private String p_name;
		private String p_h5_url;
		private String p_description;
		private String p_img_url;
		private String is_save;
		/**
		 * Being a string, the count must be parsed before any arithmetic, e.g. "12" to the int 12.
		 */
		private String save_num;

		public String getP_id() {
			return p_id;
		}

		public String getP_name() {
			return p_name;
		}

		public String getP_h5_url() {
			return p_h5_url;
		}

		public String getP_description() {
			return p_description;
		}

		public String getP_img_url() {
			return p_img_url;
		}

		public String getIs_save() {
			return is_save;
		}

		public String getSave_num() {
			return save_num;
		}
	}

	public class SellerAddress {
		private String m_id;
		private String m_address;
		private String m_workdate;
		private String m_tel;
		/**
		 * Coordinates are strings, so callers parse them, e.g. "31.2" to the double 31.2.
		 */
		private String longitude;
		private String latitude;

		public String getM_id() {
			return m_id;
		}

		public String getM_address() {
			return m_address;
		}

		public String getM_workdate() {
			return m_workdate;
		}

		public String getM_tel() {
			return m_tel;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}
	}

	/**
	 * user_name and com_content are Base64.
	 */
	public class SellerComment {
		private String com_id;
		private String user_img;
		private String user_name;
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
