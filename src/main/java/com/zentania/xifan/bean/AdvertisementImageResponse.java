/*
 * Response whose data holds one AdvertisementImage record, with a setter for each field. All four
 * fields are strings, so the caller must parse timeout and isupdate to use them as numbers or
 * flags.
 */
package com.zentania.xifan.bean;

public class AdvertisementImageResponse extends BaseResponse {

	private AdvertisementImage data;

	public AdvertisementImage getData() {
		return data;
	}

	public void setData(AdvertisementImage data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing response.
	 */
	public class AdvertisementImage {
		private String adurl;
		private String timeout;
		private String isupdate;
		private String adH5url;

		public String getAdurl() {
			return adurl;
		}
		
		public void setAdurl(String adurl) {
			this.adurl = adurl;
		}
		
		public String getTimeout() {
			return timeout;
		}
		
		public void setTimeout(String timeout) {
			this.timeout = timeout;
		}
		
		public String getIsupdate() {
			return isupdate;
		}
		
		public void setIsupdate(String isupdate) {
			this.isupdate = isupdate;
		}

		public String getAdH5url() {
			return adH5url;
		}

		public void setAdH5url(String adH5url) {
			this.adH5url = adH5url;
		}

	}
}
