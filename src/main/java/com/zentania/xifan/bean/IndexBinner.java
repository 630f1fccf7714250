package com.zentania.xifan.bean;

/**
 * One home banner: its picture and the page it opens.
 */
public class IndexBinner {
	private String bannerId;
	private String bannerImageUrl;
	private String bannerH5url;

	public String getBannerId() {
		return bannerId;
	}

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public String getBannerH5url() {
		return bannerH5url;
	}
}
