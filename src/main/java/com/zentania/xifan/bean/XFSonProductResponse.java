/*
 * Reply whose data wraps the product list one level down: getData().getProductList() holds the
 * XFSonProduct items.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class XFSonProductResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {
		private List<XFSonProduct> productList;

		public List<XFSonProduct> getProductList() {
			return productList;
		}
	}
}
