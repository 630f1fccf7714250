package com.zentania.xifan.db.spl_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.zentania.xifan.db.spl_bean.User;
import com.zentania.xifan.db.spl_helper.DatabaseHelper;

import java.sql.SQLException;

/** Adds and reads users of tb_user; a database error is logged and the call does nothing (get gives null). */
public class UserDao {
	private Dao<User, Integer> dao;

	public UserDao(Context context) {
		try {
			dao = DatabaseHelper.getHelper(context).getDao(User.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(User user) {
		try {
			dao.create(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public User get(int id) {
		try {
			return dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
