/*
 * Maps MsgEntity to the MSG_ENTITY table for greenDAO. Properties gives each field an ordinal and
 * a column name, and createTable writes the columns in that order. bindValues fills statements at
 * ordinal plus one, while readEntity and readKey read the cursor at ordinal plus an offset. The
 * objid string is the primary key, so the key comes from the entity, not from SQLite's row id.
 * CommentConverter turns commentinfo into a string on write and back on read. Any field change
 * must be made in Properties, createTable, both bindValues overloads and both readEntity methods
 * together.
 */
package com.prinedor.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.entity.MsgEntity.CommentConverter;
import com.prinedor.data.entity.MsgEntity.CommentInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_ENTITY". Columns follow MsgEntity's all-args constructor; objid, the id
 * messages are told apart by, is the key.
 */
public class MsgEntityDao extends AbstractDao<MsgEntity, String> {

    public static final String TABLENAME = "MSG_ENTITY";

    /**
     * Properties of entity MsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Address = new Property(0, String.class, "address", false, "ADDRESS");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property IsRead = new Property(5, boolean.class, "isRead", false, "IS_READ");
        /**
         * Only this property is flagged as the key (true), matching OBJID TEXT PRIMARY KEY NOT
         * NULL in createTable. A plain insert of a second message with the same objid hits that
         * constraint.
         */
        public final static Property Objid = new Property(6, String.class, "objid", true, "OBJID");
        public final static Property Btype = new Property(7, String.class, "btype", false, "BTYPE");
        /**
         * Declared as String because the column holds TEXT, while the entity holds a CommentInfo;
         * the converter below turns one into the other.
         */
        public final static Property Commentinfo = new Property(8, String.class, "commentinfo", false, "COMMENTINFO");
    }

    /**
     * A single converter per DAO serves both bindValues overloads and both readEntity methods.
     */
    private final CommentConverter commentinfoConverter = new CommentConverter();

    public MsgEntityDao(DaoConfig config) {
        super(config);
    }

    public MsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table; with false,
        // creating a table that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ENTITY\" (" +
                "\"ADDRESS\" TEXT," + // 0: address
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT\" TEXT," + // 2: content
                "\"TIME\" TEXT," + // 3: time
                "\"TITLE\" TEXT," + // 4: title
                "\"IS_READ\" INTEGER NOT NULL ," + // 5: isRead
                "\"OBJID\" TEXT PRIMARY KEY NOT NULL ," + // 6: objid
                "\"BTYPE\" TEXT," + // 7: btype
                "\"COMMENTINFO\" TEXT);"); // 8: commentinfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgEntity entity) {
        // greenDAO reuses statements between entities, so the bindings are cleared first. A null
        // field is then left unbound and stored as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        // isRead is a primitive boolean and the column is NOT NULL, so it is always bound, as 1 or
        // 0.
        stmt.bindLong(6, entity.getIsRead() ? 1L: 0L);
 
        String objid = entity.getObjid();
        // A null objid leaves index 7 unbound, and the NOT NULL key column then rejects the row.
        if (objid != null) {
            stmt.bindString(7, objid);
        }
 
        String btype = entity.getBtype();
        if (btype != null) {
            stmt.bindString(8, btype);
        }
 
        CommentInfo commentinfo = entity.getCommentinfo();
        if (commentinfo != null) {
            stmt.bindString(9, commentinfoConverter.convertToDatabaseValue(commentinfo));
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload above, but for Android's SQLiteStatement;
     * the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgEntity entity) {
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getIsRead() ? 1L: 0L);
 
        String objid = entity.getObjid();
        if (objid != null) {
            stmt.bindString(7, objid);
        }
 
        String btype = entity.getBtype();
        if (btype != null) {
            stmt.bindString(8, btype);
        }
 
        CommentInfo commentinfo = entity.getCommentinfo();
        if (commentinfo != null) {
            stmt.bindString(9, commentinfoConverter.convertToDatabaseValue(commentinfo));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 6 is OBJID. The offset shifts every column when the entity's columns do not start
        // at 0; for example, with offset 3 the key is read at index 9.
        return cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }    

    @Override
    public MsgEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow MsgEntity's constructor order, which matches the ordinals in
        // Properties.
        MsgEntity entity = new MsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // address
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getShort(offset + 5) != 0, // isRead
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // objid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // btype
            cursor.isNull(offset + 8) ? null : commentinfoConverter.convertToEntityProperty(cursor.getString(offset + 8)) // commentinfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgEntity entity, int offset) {
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getShort != 0 turns the stored 0 or 1 back into isRead, and any non-zero value reads as
        // true.
        entity.setIsRead(cursor.getShort(offset + 5) != 0);
        entity.setObjid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBtype(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL COMMENTINFO stays null and is never passed to the converter.
        entity.setCommentinfo(cursor.isNull(offset + 8) ? null : commentinfoConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MsgEntity entity, long rowId) {
        // The key is not a row id, so the rowId from the insert is ignored and the entity's own
        // objid is returned.
        return entity.getObjid();
    }
    
    @Override
    public String getKey(MsgEntity entity) {
        if(entity != null) {
            return entity.getObjid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgEntity entity) {
        // Unlike getKey, this expects a non-null entity. A message with a null objid counts as
        // having no key.
        return entity.getObjid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write loaded values back into an existing MsgEntity through
        // the three-argument readEntity.
        return true;
    }
    
}
