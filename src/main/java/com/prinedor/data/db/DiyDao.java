package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的DIY, table personality_recording of DBUtil: name, rec_path (the file), duration, ring_id
 * (diyringid), type ("0" cut, "1" recorded) and upload_url.
 */
public class DiyDao {
    private static final String DB_NAME = "ring.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "personality_recording";
    private DBUtil mDBUtil;

    public DiyDao(Context context) {
        mDBUtil = new DBUtil(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * DBUtil's table has no column for the upload url; it is added on first use.
     */
    private SQLiteDatabase open() {
        SQLiteDatabase db = mDBUtil.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM personality_recording LIMIT 0", null);
        boolean hasUploadUrl = cursor.getColumnIndex("upload_url") != -1;
        cursor.close();
        if (!hasUploadUrl) {
            db.execSQL("ALTER TABLE personality_recording ADD COLUMN [upload_url] TEXT");
        }
        return db;
    }

    /**
     * The rings of one type, oldest first.
     */
    public List<SaveRingEntity> getList(String type) {
        SQLiteDatabase db = open();
        Cursor cursor = db.query(TABLE, new String[]{"name", "rec_path", "duration", "upload_url", "ring_id"},
                "type = ?", new String[]{type}, null, null, "_id");
        List<SaveRingEntity> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            SaveRingEntity entity = new SaveRingEntity();
            entity.setName(cursor.getString(0));
            entity.setUrl(cursor.getString(1));
            entity.setTime(cursor.getString(2));
            entity.setUploadurl(cursor.getString(3));
            entity.setDiyringid(cursor.getString(4));
            list.add(entity);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Adds a saved ring: its name, file, duration in whole seconds and type ("0" cut, "1" recorded).
     */
    public void add(String name, String path, String duration, String type) {
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("rec_path", path);
        values.put("duration", duration);
        values.put("type", type);
        db.insert(TABLE, null, values);
        db.close();
    }

    public void remove(String name) {
        SQLiteDatabase db = open();
        db.delete(TABLE, "name = ?", new String[]{name});
        db.close();
    }

    /**
     * Writes the entity's file, duration, upload url and diyringid to the row of its name.
     */
    public void update(SaveRingEntity entity) {
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put("rec_path", entity.getUrl());
        values.put("duration", entity.getTime());
        values.put("upload_url", entity.getUploadurl());
        values.put("ring_id", entity.getDiyringid());
        db.update(TABLE, values, "name = ?", new String[]{entity.getName()});
        db.close();
    }
}
