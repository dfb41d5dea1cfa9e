package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinedor.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: newest first, each keyword once (searching it again moves it to the top).
 */
public class SearchHistoryDao {
    private static final String DB_NAME = "ring.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "search_history";
    private DBUtil mDBUtil;

    public SearchHistoryDao(Context context) {
        mDBUtil = new DBUtil(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * DBUtil does not create this table, so it is created on first use.
     */
    private SQLiteDatabase open() {
        SQLiteDatabase db = mDBUtil.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS [search_history] ("
                + "[keyword] TEXT UNIQUE, "
                + "[_id] INTEGER PRIMARY KEY AUTOINCREMENT);");
        return db;
    }

    public void insert(String keyword) {
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        // replace drops the old row of the same keyword and adds a new one with a higher _id
        db.replace(TABLE, null, values);
        db.close();
    }

    /**
     * The values of the given column, newest first.
     */
    public List<String> getAll(String column) {
        SQLiteDatabase db = open();
        Cursor cursor = db.query(TABLE, new String[]{column}, null, null, null, null, "_id DESC");
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void remove(String keyword) {
        SQLiteDatabase db = open();
        db.delete(TABLE, "keyword = ?", new String[]{keyword});
        db.close();
    }

    public void remove() {
        SQLiteDatabase db = open();
        db.delete(TABLE, null, null);
        db.close();
    }
}
