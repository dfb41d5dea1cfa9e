package com.prinedor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test support, the host's part: the device's media store (authority "media") as an in-memory
 * audio table, which the app queries for songs and into which it inserts rings. Robolectric has no
 * media provider of its own. Install with HostMediaStore.install(); addSong puts a song on the
 * device.
 */
public class HostMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static HostMediaStore install() {
        return Robolectric.setupContentProvider(HostMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, title_key TEXT,"
                + " artist TEXT, mime_type TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER,"
                + " is_music INTEGER)");
        return true;
    }

    public void addSong(String title, String artist, String path) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("title_key", title);
        v.put("artist", artist);
        v.put("_data", path);
        v.put("is_music", 1);
        db.insert("audio", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("audio", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("audio", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
