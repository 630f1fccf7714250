/*
 * Home-page product entry: id, title, image address, collected flag and type code, all strings,
 * read through getters with no setters.
 */
package com.zentania.xifan.bean;

/**
 * is_save "1" when collected; type is sent as collectionType.
 */
public class IndexProduct {
	private String m_id;
	private String is_save;
	private String m_title;
	private String type;
	private String m_img_url;

	public String getM_id() {
		return m_id;
	}

	public String getIs_save() {
		return is_save;
	}

	public String getM_title() {
		return m_title;
	}

	public String getType() {
		return type;
	}

	public String getM_img_url() {
		return m_img_url;
	}
}
