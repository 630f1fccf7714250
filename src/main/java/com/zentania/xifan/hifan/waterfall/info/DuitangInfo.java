/*
 * Holds one product's fields, all as strings: the list parser fills them through the setters and
 * the screens read them through the getters. The count and the collected flag stay as text, so
 * callers convert or compare them themselves.
 */
package com.zentania.xifan.hifan.waterfall.info;

/**
 * 瀑布流商品条目: one product of the raw JSON list (data.productList[]).
 * introduction has no setter: the list sends none, so it stays null.
 */
public class DuitangInfo {
	/**
	 * The id can be set but has no getter, so it cannot be read from outside.
	 */
	private String id;
	private String productName;
	private String productImage;
	private String collectionCount;
	private String merchantName;
	/**
	 * Kept exactly as received. Callers must compare it against the value they expect, because no
	 * flag meaning is applied here.
	 */
	private String isCollection;
	private String h5url;
	private String introduction;

	public void setId(String id) {
		this.id = id;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductImage() {
		return productImage;
	}
	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}
	public String getCollectionCount() {
		return collectionCount;
	}
	public void setCollectionCount(String collectionCount) {
		this.collectionCount = collectionCount;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	public String getH5url() {
		return h5url;
	}
	public void setH5url(String h5url) {
		this.h5url = h5url;
	}
	public String getIntroduction() {
		return introduction;
	}
}
