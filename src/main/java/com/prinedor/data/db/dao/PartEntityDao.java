/*
 * Maps PartEntity to the PART_ENTITY table for greenDAO. Properties lists ten fields with ordinals
 * 0 to 9, and createTable uses the same column order. bindValues binds field n at statement index
 * n+1, and the readEntity methods read field n at cursor index offset+n. The pid string is the
 * primary key and comes first, so readKey, getKey and updateKeyAfterInsert all work from pid. A
 * changed field needs matching edits in Properties, createTable, both bindValues overloads and
 * both readEntity methods.
 */
package com.prinedor.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinedor.data.entity.PartEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PART_ENTITY".
 */
public class PartEntityDao extends AbstractDao<PartEntity, String> {

    public static final String TABLENAME = "PART_ENTITY";

    /**
     * Properties of entity PartEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Flagged as the key (true), matching PID TEXT PRIMARY KEY NOT NULL, so a plain insert of
         * a second row with the same pid hits the primary-key constraint.
         */
        public final static Property Pid = new Property(0, String.class, "pid", true, "PID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Picpath = new Property(3, String.class, "picpath", false, "PICPATH");
        public final static Property Shareurl = new Property(4, String.class, "shareurl", false, "SHAREURL");
        public final static Property Shareurlpic = new Property(5, String.class, "shareurlpic", false, "SHAREURLPIC");
        public final static Property Summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public final static Property Utime = new Property(7, String.class, "utime", false, "UTIME");
        public final static Property Editer = new Property(8, String.class, "editer", false, "EDITER");
        /**
         * A primitive long, so its column is declared NOT NULL and is always bound, never left
         * NULL.
         */
        public final static Property LastClickTime = new Property(9, long.class, "lastClickTime", false, "LAST_CLICK_TIME");
    }


    public PartEntityDao(DaoConfig config) {
        super(config);
    }

    public PartEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails on an existing table;
        // ifNotExists true skips that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PART_ENTITY\" (" +
                "\"PID\" TEXT PRIMARY KEY NOT NULL ," + // 0: pid
                "\"NAME\" TEXT," + // 1: name
                "\"TITLE\" TEXT," + // 2: title
                "\"PICPATH\" TEXT," + // 3: picpath
                "\"SHAREURL\" TEXT," + // 4: shareurl
                "\"SHAREURLPIC\" TEXT," + // 5: shareurlpic
                "\"SUMMARY\" TEXT," + // 6: summary
                "\"UTIME\" TEXT," + // 7: utime
                "\"EDITER\" TEXT," + // 8: editer
                "\"LAST_CLICK_TIME\" INTEGER NOT NULL );"); // 9: lastClickTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DevOpenHelper's upgrade passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PART_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PartEntity entity) {
        // Clearing first matters because greenDAO reuses statements: a null field is left unbound
        // and becomes NULL instead of taking the previous entity's value.
        stmt.clearBindings();
 
        String pid = entity.getPid();
        if (pid != null) {
            // A null pid leaves index 1 unbound, and the NOT NULL key column then rejects the row.
            stmt.bindString(1, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(4, picpath);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(5, shareurl);
        }
 
        String shareurlpic = entity.getShareurlpic();
        if (shareurlpic != null) {
            stmt.bindString(6, shareurlpic);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
 
        String utime = entity.getUtime();
        if (utime != null) {
            stmt.bindString(8, utime);
        }
 
        String editer = entity.getEditer();
        if (editer != null) {
            stmt.bindString(9, editer);
        }
        // Index 10 is LAST_CLICK_TIME, ordinal 9 plus one. It is bound without a check because a
        // long cannot be null.
        stmt.bindLong(10, entity.getLastClickTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PartEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so any change to
        // one must be made in the other.
        stmt.clearBindings();
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(1, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(4, picpath);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(5, shareurl);
        }
 
        String shareurlpic = entity.getShareurlpic();
        if (shareurlpic != null) {
            stmt.bindString(6, shareurlpic);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
 
        String utime = entity.getUtime();
        if (utime != null) {
            stmt.bindString(8, utime);
        }
 
        String editer = entity.getEditer();
        if (editer != null) {
            stmt.bindString(9, editer);
        }
        stmt.bindLong(10, entity.getLastClickTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key has ordinal 0, so it is read at the offset itself; with offset 5, pid is at
        // cursor index 5 and lastClickTime at 14.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PartEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow PartEntity's constructor order, and each text column turns SQL NULL
        // into null.
        PartEntity entity = new PartEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picpath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shareurl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shareurlpic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // summary
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // utime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // editer
            cursor.getLong(offset + 9) // lastClickTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PartEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, which is how greenDAO refreshes
        // an object it already holds.
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicpath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShareurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShareurlpic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUtime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEditer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // LAST_CLICK_TIME is NOT NULL, so it is read with getLong and needs no null check.
        entity.setLastClickTime(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PartEntity entity, long rowId) {
        // The key is the pid the caller set, not SQLite's row id, so rowId is ignored.
        return entity.getPid();
    }
    
    @Override
    public String getKey(PartEntity entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PartEntity entity) {
        // A PartEntity without a pid counts as having no key; the entity itself must be non-null.
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update loaded entities in place through the three-argument
        // readEntity.
        return true;
    }
    
}
