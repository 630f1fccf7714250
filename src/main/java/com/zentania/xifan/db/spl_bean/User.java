package com.zentania.xifan.db.spl_bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A row of tb_user; ids are numbered from 1 by the database. */
@DatabaseTable(tableName = "tb_user")
public class User {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
