/*
 * Defines and manages the SQLite schema for one message table in database.db: Android calls
 * onCreate when the file has no schema yet, and onUpgrade when DATABASE_VERSION rises above the
 * stored version. The column-name constants are shared with DatabaseService, which builds all its
 * SQL from them and from the mutable TABLE_NAME.
 */
package com.zentania.xifan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
 * 创建一个DBHelper类继承SQLiteOpenHelper
 * 实现构造器和两个回调函数
 *
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "database.db";
    private static final int DATABASE_VERSION = 1;
    public static String TABLE_NAME = "news_database";
    public static final String FIELD_ACCOUNT = "account";//帐号
    public static final String FIELD_STATUS = "status";//状态
    public static final String FIELD_TIME = "time";//时间
    public static final String FIELD_CONTENT = "content";//内容
    public static final String FIELD_TYPE = "type";//类型
    public static final String FIELD_UID = "uid";//发送信息唯一标示
    public static final String FIELD_PID = "pid";
    public static final String FIELD_GOOD = "good";
    public static final String FIELD_AVATAR = "avatar";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Constructing any DBHelper rewrites the shared static table name, so code reading
        // TABLE_NAME before the first instance sees news_database and afterwards sees
        // news_Account.
        TABLE_NAME = "news_Account";
        Log.i("hanshuai", "创建表，写一个创建表的sql语句"+TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id auto-increments as the row key; LONG is not a SQLite type name, so the time column
        // gets numeric affinity.
        String sql = "create table  if not exists " + TABLE_NAME + "(_id integer primary key autoincrement,"
                + FIELD_ACCOUNT + " TEXT,"//帐号
                + FIELD_STATUS + " INTEGER,"//状态
                + FIELD_TIME + " LONG,"//时间
                + FIELD_CONTENT + " TEXT,"//内容
                + FIELD_TYPE + " TEXT,"//类型
                + FIELD_UID + " TEXT,"// 发送信息唯一标示
                + FIELD_PID + " TEXT,"
                + FIELD_GOOD + " TEXT,"
                + FIELD_AVATAR + " TEXT "
                + ");";
        db.execSQL(sql);
        initDatabase(db);
    }

    private void initDatabase(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int
            newVersion) {
        // Upgrading discards every stored row: the table is dropped and rebuilt empty through
        // onCreate.
        String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        this.onCreate(db);
    }
}
