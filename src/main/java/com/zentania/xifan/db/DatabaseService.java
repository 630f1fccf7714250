/*
 * Wraps DBHelper to store, update, count and page through message rows, matched in practice by
 * their content text. Every method asks the helper for a writable database at call time; getItem,
 * markAsRead and markAsReadall close it afterwards, and later calls reopen it. A status of 0
 * counts as unread and 1 as read, which hasNoUnread and markAsReadall both assume. Table and
 * column names come from DBHelper's statics, so creating the helper in the constructor also fixes
 * which table every query targets.
 */
package com.zentania.xifan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseService {
    private Context mContext;
    public DBHelper dbHelper;
    private SQLiteDatabase db;

    public DatabaseService(Context context) {
        mContext = context;
        // Building the helper sets DBHelper.TABLE_NAME, and getWritableDatabase then creates or
        // upgrades the file before any method runs.
        dbHelper = new DBHelper(mContext);
        //创建或者打开一个数据库
        db = dbHelper.getWritableDatabase();

    }

    /**
     * 向数据库中插入
     * ContentValues用于向数据表插入数据
     */

    public void insert(ContentValues cv) {
        db = dbHelper.getWritableDatabase();
        db.insert(DBHelper.TABLE_NAME, null, cv);
    }

    //删除
    public void delete(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row whose content equals the argument, so duplicate messages are removed
        // together; the value is bound as a parameter.
        String sql = "delete from " + DBHelper.TABLE_NAME + " where " + DBHelper.FIELD_CONTENT + " = ?";
        db.execSQL(sql, new String[]{content});
    }
    //删除
    public void deleteall(String account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Without a where clause every row in the table is removed.
        String sql = "delete from " + DBHelper.TABLE_NAME ;
        db.execSQL(sql, new String[0]);
    }
    //查询是否没有未读消息
    public Boolean hasNoUnread() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select count(*) from " + DBHelper.TABLE_NAME + " where " + DBHelper.FIELD_STATUS + " = ? ";
        // rawQuery用于查询
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(0)});
        c.moveToFirst();
        long length = c.getLong(0);
        Log.i("hanshuai", "有多少条唯独"+length);
        c.close();
        if (length > 0) {
            return false;
        } else {
            return true;
        }
    }
    //检查表是否存在，不存在则创建
    public void findtable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // sqlite_master lists one row per table, so the count is 1 when the table exists and 0
        // otherwise; the name is spliced into the quoted literal.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + DBHelper.TABLE_NAME + "';";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count>0) {
                Log.i("hanshuai", "是否有这张彪  true"+ DBHelper.TABLE_NAME);
            }else {
                Log.i("hanshuai", "是否有这张彪  false"+DBHelper.TABLE_NAME);
                // Same schema as DBHelper.onCreate; the two must be changed together.
                String newsql = "create table  if not exists " + DBHelper.TABLE_NAME + "(_id integer primary key autoincrement,"
                        + DBHelper.FIELD_ACCOUNT + " TEXT,"//帐号
                        + DBHelper.FIELD_STATUS + " INTEGER,"//状态
                        + DBHelper.FIELD_TIME + " LONG,"//时间
                        + DBHelper.FIELD_CONTENT + " TEXT,"//内容
                        + DBHelper.FIELD_TYPE + " TEXT,"//类型
                        + DBHelper.FIELD_UID + " TEXT,"// 发送信息唯一标示
                        + DBHelper.FIELD_PID + " TEXT,"
                        + DBHelper.FIELD_GOOD + " TEXT,"
                        + DBHelper.FIELD_AVATAR + " TEXT "
                        + ");";
                db.execSQL(newsql);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    //遍历已有的表，找不到本表时创建

    public void findtable1() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table';",null);
        boolean isExist = false;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // isExist ends true only when at least one table is listed and none is named
                // TABLE_NAME; a match resets it and stops the scan, and an empty list leaves it
                // false, so in that case nothing is created.
                isExist = true;
                String name = cursor.getString(0);
                if (name.equals(DBHelper.TABLE_NAME)) {
                    isExist = false;
                    Log.i("hanshuai", "是否有这张彪  true11111" + DBHelper.TABLE_NAME + isExist);
                    break;
                }
            }
            cursor.close();
        }
        if (isExist) {
            Log.i("hanshuai", "是否有这张彪  false1111111" + DBHelper.TABLE_NAME + isExist);
            String newsql = "create table  if not exists " + DBHelper.TABLE_NAME + "(_id integer primary key autoincrement,"
                    + DBHelper.FIELD_ACCOUNT + " TEXT,"//帐号
                    + DBHelper.FIELD_STATUS + " INTEGER,"//状态
                    + DBHelper.FIELD_TIME + " LONG,"//时间
                    + DBHelper.FIELD_CONTENT + " TEXT,"//内容
                    + DBHelper.FIELD_TYPE + " TEXT,"//类型
                    + DBHelper.FIELD_UID + " TEXT,"// 发送信息唯一标示
                    + DBHelper.FIELD_PID + " TEXT,"
                    + DBHelper.FIELD_GOOD + " TEXT,"
                    + DBHelper.FIELD_AVATAR + " TEXT "
                    + ");";
            db.execSQL(newsql);
        }
    }
    //修改信息的发送状态
    public void upDate(String content, String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.FIELD_TYPE, type);
        String[] args = {
                String.valueOf(content),
        };
        // Sets the type column on every row whose content equals the given text; content is the
        // only match key.
        db.update(DBHelper.TABLE_NAME, cv, "content=?", args);
    }

    //查询单条记录
    public String getItem(String title) {

        String value = null;
        if (title == null) {
            return value;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(DBHelper.TABLE_NAME,
                null,
                DBHelper.FIELD_CONTENT + " = ?",
                new String[]{title},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            // Returns the stored content, which equals title when found, so callers use the result
            // only as an existence test.
            value = cursor.getString(cursor.getColumnIndexOrThrow(
                    DBHelper.FIELD_CONTENT));
        }
        cursor.close();
        // Closes the connection; the next getWritableDatabase call reopens it.
        db.close();
        return value;
    }

    //修改消息状态
    public void markAsRead(String title, int status) {
        if (title == null) {
            return;
        }
        String oldValue = getItem(title);
        // Fetched after getItem because getItem closed the earlier handle.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBHelper.FIELD_CONTENT, title);
        values.put(DBHelper.FIELD_STATUS, status);
        // Acts as an upsert: all rows matching title get the new status, or else one row holding
        // only content and status is inserted, with the other columns null.
        if (oldValue != null) {
            //更新操作
            db.update(DBHelper.TABLE_NAME,
                    values,
                    DBHelper.FIELD_CONTENT + "=?",
                    new String[]{title});
        } else {
            //插入操作
            db.insert(DBHelper.TABLE_NAME, null, values);
        }
        db.close();
    }

    //修改消息状态
    public void markAsReadall() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Flips every unread row (status 0) to 1; the string value is stored as an integer through
        // the column's INTEGER affinity.
        values.put(DBHelper.FIELD_STATUS, "1");
        db.update(DBHelper.TABLE_NAME,
                    values,
                    DBHelper.FIELD_STATUS + "=?",new String[]{"0"});
        db.close();
    }

    //获取消息条数
    public long getCount() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select count(*) from " + DBHelper.TABLE_NAME;
        Cursor c = db.rawQuery(sql, null);
        // count(*) always yields one row, so moveToFirst succeeds even on an empty table.
        c.moveToFirst();
        long length = c.getLong(0);
        c.close();
        return length;
    }


    //根据起始位置获取消息列表
    public Cursor getAllItems(int firstResult, int maxResult) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Pages by newest time first; for example firstResult 20 and maxResult 10 skip 20 rows and
        // return the next ten. The caller owns the returned cursor and must close it.
        String sql = "select * from " + DBHelper.TABLE_NAME + " order by " +
                DBHelper.FIELD_TIME + " DESC limit ?,?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(firstResult), String.valueOf(maxResult)});
        return mCursor;
    }
}
