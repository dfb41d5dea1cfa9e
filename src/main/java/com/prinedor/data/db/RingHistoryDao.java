package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinedor.util.DBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置过的铃声: file names in the music directory, newest first, each once.
 */
public class RingHistoryDao {
    private static final String DB_NAME = "ring.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "ring_history";
    private DBUtil mDBUtil;

    public RingHistoryDao(Context context) {
        mDBUtil = new DBUtil(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * DBUtil does not create this table, so it is created on first use.
     */
    private SQLiteDatabase open() {
        SQLiteDatabase db = mDBUtil.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS [ring_history] ("
                + "[name] TEXT UNIQUE, "
                + "[_id] INTEGER PRIMARY KEY AUTOINCREMENT);");
        return db;
    }

    /**
     * Stores the file name of the given path; HistoryRingAdapter resolves it against the music
     * directory.
     */
    public void insert(String path) {
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put("name", new File(path).getName());
        db.replace(TABLE, null, values);
        db.close();
    }

    public List<String> getAll() {
        SQLiteDatabase db = open();
        Cursor cursor = db.query(TABLE, new String[]{"name"}, null, null, null, null, "_id DESC");
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return list;
    }
}
