/*
 * Reply carrying one name string besides the shared code, msg and open fields.
 */
package com.zentania.xifan.bean;

public class TableResponse extends BaseResponse {
	private String name;

	public String getName() {
		return name;
	}
}
