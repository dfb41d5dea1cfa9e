/*
 * Reads the launch-page logo from table logoinfo in ring.db through DBUtil, taking content and
 * picPath from the row with the highest _id. Each call opens and closes its own database handle.
 */
package com.prinedor.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinedor.data.entity.LogoEntity;
import com.prinedor.util.DBUtil;

/**
 * 启动页 logo 信息, table logoinfo of DBUtil.
 */
public class LogoInfoDao {
    private static final String DB_NAME = "ring.db";
    private static final int DB_VERSION = 1;
    private DBUtil mDBUtil;

    public LogoInfoDao(Context context) {
        mDBUtil = new DBUtil(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The newest stored logo, or null when none is stored.
     */
    public LogoEntity getLogoInfo() {
        SQLiteDatabase db = mDBUtil.getReadableDatabase();
        // Ordering by _id descending with LIMIT 1 picks the last inserted row; an empty table
        // leaves the cursor empty and the result null.
        Cursor cursor = db.rawQuery("SELECT content, picPath FROM logoinfo ORDER BY _id DESC LIMIT 1", null);
        LogoEntity entity = null;
        if (cursor.moveToFirst()) {
            entity = new LogoEntity();
            entity.setContent(cursor.getString(0));
            entity.setPicPath(cursor.getString(1));
        }
        cursor.close();
        db.close();
        return entity;
    }
}
