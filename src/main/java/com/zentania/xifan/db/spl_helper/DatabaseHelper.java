/*
 * Gives the DAOs one shared ORMLite SQLite database for the whole process, at schema version 1.
 * getHelper builds it lazily on first call under a class lock, and later calls return the same
 * helper. The tb_user table is created only when the database file is first made, and a failure
 * there is rethrown unchecked.
 */
package com.zentania.xifan.db.spl_helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zentania.xifan.db.spl_bean.User;

import java.sql.SQLException;

/** The ORMLite database (sqlite-orm.db) shared by the DAOs of this package tree. */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, "sqlite-orm.db", null, 1);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			// The application context is used so the process-wide helper never holds on to the
			// activity that happened to call first.
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, User.class);
		} catch (SQLException e) {
			// onCreate cannot declare SQLException, so the error is wrapped to stop the database
			// opening without its table.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
