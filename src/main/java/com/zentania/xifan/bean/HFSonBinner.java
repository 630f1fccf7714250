/*
 * Read-only banner entry with an id and an image address but, unlike IndexBinner, no page link.
 */
package com.zentania.xifan.bean;

public class HFSonBinner {
	private String bannerId;
	private String bannerImageUrl;

	public String getBannerId() {
		return bannerId;
	}

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}
}
