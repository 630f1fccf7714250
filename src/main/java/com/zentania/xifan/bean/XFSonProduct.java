/*
 * Product entry whose collected flag and collection count are the only mutable fields, both
 * strings; every other field is read-only.
 */
package com.zentania.xifan.bean;

/**
 * collectionCount is a decimal count; isCollection "1" when collected.
 */
public class XFSonProduct {
	private String id;
	private String productName;
	private String productImage;
	private String collectionCount;
	private String merchantName;
	private String isCollection;
	private String h5url;
	private String introduction;

	public String getId() {
		return id;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductImage() {
		return productImage;
	}

	public String getCollectionCount() {
		return collectionCount;
	}

	/**
	 * The count is a string, so changing it means parsing and formatting, e.g. "12" parsed, plus
	 * one, stored as "13".
	 */
	public void setCollectionCount(String collectionCount) {
		this.collectionCount = collectionCount;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getIsCollection() {
		return isCollection;
	}

	/**
	 * Store "1" to mark the entry collected, matching the rule above.
	 */
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getH5url() {
		return h5url;
	}

	public String getIntroduction() {
		return introduction;
	}
}
