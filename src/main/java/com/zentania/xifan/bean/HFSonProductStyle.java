/*
 * Read-only holder of one style name string.
 */
package com.zentania.xifan.bean;

public class HFSonProductStyle {
	private String styleName;

	public String getStyleName() {
		return styleName;
	}
}
