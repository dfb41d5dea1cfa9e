/*
 * Maps RingEntity objects to and from rows of the RING_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and refreshes entities.
 * The ordinals in Properties set the layout used everywhere else. An ordinal is the column's
 * position in createTable, its 1-based parameter number minus one in both bindValues overloads,
 * and the cursor offset added in readKey and both readEntity methods. The primary key is the text
 * column RINGID at ordinal 3, so keys are Strings taken from the entity rather than SQLite row
 * ids. Adding, removing or moving a column means changing Properties, createTable, both bindValues
 * overloads and both readEntity methods together.
 */
package com.prinedor.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinedor.data.entity.RingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RING_ENTITY".
 */
public class RingEntityDao extends AbstractDao<RingEntity, String> {

    /**
     * Unquoted table name; createTable and dropTable write the same name quoted into their SQL
     * text, so a rename must touch all three places.
     */
    public static final String TABLENAME = "RING_ENTITY";

    /**
     * Properties of entity RingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable and cursor offset 0 in readEntity;
         * the bind position is always ordinal plus one, so NAME is parameter 1.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        /**
         * Primitive int properties like this one get INTEGER NOT NULL columns and are always
         * bound, whereas String properties map to nullable TEXT columns.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Picpath = new Property(2, String.class, "picpath", false, "PICPATH");
        /**
         * The only property whose primary-key flag is true; its ordinal 3 is why readKey reads
         * offset + 3 and why bindValues binds ringid as parameter 4.
         */
        public final static Property Ringid = new Property(3, String.class, "ringid", true, "RINGID");
        public final static Property Springid = new Property(4, String.class, "springid", false, "SPRINGID");
        public final static Property Iscrbt = new Property(5, int.class, "iscrbt", false, "ISCRBT");
        public final static Property Isnew = new Property(6, int.class, "isnew", false, "ISNEW");
        public final static Property Songer = new Property(7, String.class, "songer", false, "SONGER");
        public final static Property Playtime = new Property(8, int.class, "playtime", false, "PLAYTIME");
        public final static Property Ishot = new Property(9, int.class, "ishot", false, "ISHOT");
        /**
         * The only long-typed property; it is bound with bindLong and read with getLong, while
         * every other numeric property is an int read with getInt.
         */
        public final static Property Rtime = new Property(10, long.class, "rtime", false, "RTIME");
        public final static Property Isringing = new Property(11, int.class, "isringing", false, "ISRINGING");
        public final static Property Isbell = new Property(12, int.class, "isbell", false, "ISBELL");
        public final static Property Issearch = new Property(13, int.class, "issearch", false, "ISSEARCH");
        public final static Property Isdiy = new Property(14, int.class, "isdiy", false, "ISDIY");
        public final static Property Ringtype = new Property(15, int.class, "ringtype", false, "RINGTYPE");
        public final static Property Diystate = new Property(16, int.class, "diystate", false, "DIYSTATE");
        public final static Property Islike = new Property(17, int.class, "islike", false, "ISLIKE");
        public final static Property Likenum = new Property(18, int.class, "likenum", false, "LIKENUM");
        public final static Property Preview = new Property(19, int.class, "preview", false, "PREVIEW");
        /**
         * Playurl (column PLAYURL, ordinal 20) and PlayUrl (column PLAY_URL, ordinal 29) differ
         * only in letter case but are two separate columns with separate getters and setters, so
         * queries must choose the right constant.
         */
        public final static Property Playurl = new Property(20, String.class, "playurl", false, "PLAYURL");
        public final static Property Reringid = new Property(21, String.class, "reringid", false, "RERINGID");
        public final static Property Repicpath = new Property(22, String.class, "repicpath", false, "REPICPATH");
        public final static Property Ringer = new Property(23, String.class, "ringer", false, "RINGER");
        public final static Property Ringpic = new Property(24, String.class, "ringpic", false, "RINGPIC");
        public final static Property Videoer = new Property(25, String.class, "videoer", false, "VIDEOER");
        public final static Property Videoerpic = new Property(26, String.class, "videoerpic", false, "VIDEOERPIC");
        public final static Property Zordertype = new Property(27, String.class, "zordertype", false, "ZORDERTYPE");
        public final static Property Relvideo = new Property(28, int.class, "relvideo", false, "RELVIDEO");
        public final static Property PlayUrl = new Property(29, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Sourceid = new Property(30, String.class, "sourceid", false, "SOURCEID");
        public final static Property Introduction = new Property(31, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Caller = new Property(32, String.class, "caller", false, "CALLER");
        public final static Property Sourcetype = new Property(33, int.class, "sourcetype", false, "SOURCETYPE");
        public final static Property Source = new Property(34, int.class, "source", false, "SOURCE");
        public final static Property Wavplaytime = new Property(35, int.class, "wavplaytime", false, "WAVPLAYTIME");
        public final static Property Sptype = new Property(36, int.class, "sptype", false, "SPTYPE");
        /**
         * Ordinal 37 is the last, so the table has 38 columns and each bound statement has 38
         * parameters.
         */
        public final static Property Shareurl = new Property(37, String.class, "shareurl", false, "SHAREURL");
    }


    /**
     * Builds the DAO from a DaoConfig alone, passing no session to AbstractDao.
     */
    public RingEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor but also hands daoSession to AbstractDao.
     */
    public RingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "RING_ENTITY" (, so
        // running it against an existing table does nothing; with false the prefix is empty and
        // SQLite rejects a second creation.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals exactly, because bindValues and
        // readEntity address columns by position, not by name; INTEGER NOT NULL columns hold the
        // primitive fields, and TEXT columns allow NULL except RINGID.
        db.execSQL("CREATE TABLE " + constraint + "\"RING_ENTITY\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PICPATH\" TEXT," + // 2: picpath
                "\"RINGID\" TEXT PRIMARY KEY NOT NULL ," + // 3: ringid
                "\"SPRINGID\" TEXT," + // 4: springid
                "\"ISCRBT\" INTEGER NOT NULL ," + // 5: iscrbt
                "\"ISNEW\" INTEGER NOT NULL ," + // 6: isnew
                "\"SONGER\" TEXT," + // 7: songer
                "\"PLAYTIME\" INTEGER NOT NULL ," + // 8: playtime
                "\"ISHOT\" INTEGER NOT NULL ," + // 9: ishot
                "\"RTIME\" INTEGER NOT NULL ," + // 10: rtime
                "\"ISRINGING\" INTEGER NOT NULL ," + // 11: isringing
                "\"ISBELL\" INTEGER NOT NULL ," + // 12: isbell
                "\"ISSEARCH\" INTEGER NOT NULL ," + // 13: issearch
                "\"ISDIY\" INTEGER NOT NULL ," + // 14: isdiy
                "\"RINGTYPE\" INTEGER NOT NULL ," + // 15: ringtype
                "\"DIYSTATE\" INTEGER NOT NULL ," + // 16: diystate
                "\"ISLIKE\" INTEGER NOT NULL ," + // 17: islike
                "\"LIKENUM\" INTEGER NOT NULL ," + // 18: likenum
                "\"PREVIEW\" INTEGER NOT NULL ," + // 19: preview
                "\"PLAYURL\" TEXT," + // 20: playurl
                "\"RERINGID\" TEXT," + // 21: reringid
                "\"REPICPATH\" TEXT," + // 22: repicpath
                "\"RINGER\" TEXT," + // 23: ringer
                "\"RINGPIC\" TEXT," + // 24: ringpic
                "\"VIDEOER\" TEXT," + // 25: videoer
                "\"VIDEOERPIC\" TEXT," + // 26: videoerpic
                "\"ZORDERTYPE\" TEXT," + // 27: zordertype
                "\"RELVIDEO\" INTEGER NOT NULL ," + // 28: relvideo
                "\"PLAY_URL\" TEXT," + // 29: playUrl
                "\"SOURCEID\" TEXT," + // 30: sourceid
                "\"INTRODUCTION\" TEXT," + // 31: introduction
                "\"CALLER\" TEXT," + // 32: caller
                "\"SOURCETYPE\" INTEGER NOT NULL ," + // 33: sourcetype
                "\"SOURCE\" INTEGER NOT NULL ," + // 34: source
                "\"WAVPLAYTIME\" INTEGER NOT NULL ," + // 35: wavplaytime
                "\"SPTYPE\" INTEGER NOT NULL ," + // 36: sptype
                "\"SHAREURL\" TEXT);"); // 37: shareurl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "RING_ENTITY", which is harmless when
        // the table is absent; with false a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RING_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of entity into the 38 positional parameters of a prepared statement
     * through greenDAO's DatabaseStatement wrapper; parameter n receives the property with ordinal
     * n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RingEntity entity) {
        // A prepared statement can be bound for many entities in turn, so old values are cleared
        // first; any String parameter skipped below for a null field then stays NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        // Example: a null name leaves parameter 1 unbound after clearBindings, so NAME is written
        // as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        // Primitive fields cannot be null, so they are bound unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        // A null ringid leaves parameter 4 NULL, which the PRIMARY KEY NOT NULL constraint on
        // RINGID rejects, so the row cannot be written; the key must be set before insert.
        String ringid = entity.getRingid();
        if (ringid != null) {
            stmt.bindString(4, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(5, springid);
        }
        stmt.bindLong(6, entity.getIscrbt());
        stmt.bindLong(7, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(8, songer);
        }
        stmt.bindLong(9, entity.getPlaytime());
        stmt.bindLong(10, entity.getIshot());
        // rtime is already a long; the int getters on the neighbouring lines are widened to long
        // by bindLong.
        stmt.bindLong(11, entity.getRtime());
        stmt.bindLong(12, entity.getIsringing());
        stmt.bindLong(13, entity.getIsbell());
        stmt.bindLong(14, entity.getIssearch());
        stmt.bindLong(15, entity.getIsdiy());
        stmt.bindLong(16, entity.getRingtype());
        stmt.bindLong(17, entity.getDiystate());
        stmt.bindLong(18, entity.getIslike());
        stmt.bindLong(19, entity.getLikenum());
        stmt.bindLong(20, entity.getPreview());
 
        // Parameter 21 is PLAYURL; the similarly named getPlayUrl feeds parameter 30 (PLAY_URL)
        // further down.
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(21, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(22, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(23, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(24, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(25, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(26, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(27, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(28, zordertype);
        }
        stmt.bindLong(29, entity.getRelvideo());
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(30, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(31, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(32, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(33, caller);
        }
        // Parameters 34 to 37 are four consecutive int fields, each always bound, matching
        // ordinals 33 to 36.
        stmt.bindLong(34, entity.getSourcetype());
        stmt.bindLong(35, entity.getSource());
        stmt.bindLong(36, entity.getWavplaytime());
        stmt.bindLong(37, entity.getSptype());
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            // Parameter 38 is the last one and lines up with the final SHAREURL column.
            stmt.bindString(38, shareurl);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement; the two bodies must stay identical so that either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RingEntity entity) {
        // Cleared for the same reason as in the other overload: skipped String parameters must be
        // NULL, not stale values.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        String ringid = entity.getRingid();
        if (ringid != null) {
            stmt.bindString(4, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(5, springid);
        }
        stmt.bindLong(6, entity.getIscrbt());
        stmt.bindLong(7, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(8, songer);
        }
        stmt.bindLong(9, entity.getPlaytime());
        stmt.bindLong(10, entity.getIshot());
        stmt.bindLong(11, entity.getRtime());
        stmt.bindLong(12, entity.getIsringing());
        stmt.bindLong(13, entity.getIsbell());
        stmt.bindLong(14, entity.getIssearch());
        stmt.bindLong(15, entity.getIsdiy());
        stmt.bindLong(16, entity.getRingtype());
        stmt.bindLong(17, entity.getDiystate());
        stmt.bindLong(18, entity.getIslike());
        stmt.bindLong(19, entity.getLikenum());
        stmt.bindLong(20, entity.getPreview());
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(21, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(22, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(23, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(24, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(25, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(26, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(27, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(28, zordertype);
        }
        stmt.bindLong(29, entity.getRelvideo());
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(30, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(31, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(32, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(33, caller);
        }
        stmt.bindLong(34, entity.getSourcetype());
        stmt.bindLong(35, entity.getSource());
        stmt.bindLong(36, entity.getWavplaytime());
        stmt.bindLong(37, entity.getSptype());
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(38, shareurl);
        }
    }

    /**
     * Returns the primary key of a result row whose columns start at offset by reading RINGID at
     * offset + 3; a NULL column gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public RingEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through its all-fields constructor, whose argument order must
        // match the ordinals; String columns are checked with isNull so SQL NULL becomes Java
        // null, while numeric columns are read directly. Example: with offset 5, name comes from
        // cursor column 5 and shareurl from column 42.
        RingEntity entity = new RingEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picpath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ringid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // springid
            cursor.getInt(offset + 5), // iscrbt
            cursor.getInt(offset + 6), // isnew
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // songer
            cursor.getInt(offset + 8), // playtime
            cursor.getInt(offset + 9), // ishot
            cursor.getLong(offset + 10), // rtime
            cursor.getInt(offset + 11), // isringing
            cursor.getInt(offset + 12), // isbell
            cursor.getInt(offset + 13), // issearch
            cursor.getInt(offset + 14), // isdiy
            cursor.getInt(offset + 15), // ringtype
            cursor.getInt(offset + 16), // diystate
            cursor.getInt(offset + 17), // islike
            cursor.getInt(offset + 18), // likenum
            cursor.getInt(offset + 19), // preview
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // playurl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reringid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // repicpath
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ringer
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ringpic
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // videoer
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // videoerpic
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // zordertype
            cursor.getInt(offset + 28), // relvideo
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // playUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // sourceid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // introduction
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // caller
            cursor.getInt(offset + 33), // sourcetype
            cursor.getInt(offset + 34), // source
            cursor.getInt(offset + 35), // wavplaytime
            cursor.getInt(offset + 36), // sptype
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // shareurl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RingEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // positions and null handling as the constructing readEntity, so an object already held in
        // memory can be reloaded in place.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPicpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // ringid is reassigned as well, so after this call the entity's key is whatever RINGID the
        // row holds.
        entity.setRingid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpringid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIscrbt(cursor.getInt(offset + 5));
        entity.setIsnew(cursor.getInt(offset + 6));
        entity.setSonger(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlaytime(cursor.getInt(offset + 8));
        entity.setIshot(cursor.getInt(offset + 9));
        // getLong keeps the full 64-bit range of rtime; every other numeric column here uses
        // getInt.
        entity.setRtime(cursor.getLong(offset + 10));
        entity.setIsringing(cursor.getInt(offset + 11));
        entity.setIsbell(cursor.getInt(offset + 12));
        entity.setIssearch(cursor.getInt(offset + 13));
        entity.setIsdiy(cursor.getInt(offset + 14));
        entity.setRingtype(cursor.getInt(offset + 15));
        entity.setDiystate(cursor.getInt(offset + 16));
        entity.setIslike(cursor.getInt(offset + 17));
        entity.setLikenum(cursor.getInt(offset + 18));
        entity.setPreview(cursor.getInt(offset + 19));
        // offset + 20 is PLAYURL into setPlayurl, while offset + 29 below is PLAY_URL into
        // setPlayUrl; swapping them would silently mix the two columns.
        entity.setPlayurl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReringid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRepicpath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRinger(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRingpic(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVideoer(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoerpic(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setZordertype(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRelvideo(cursor.getInt(offset + 28));
        entity.setPlayUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSourceid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIntroduction(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCaller(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSourcetype(cursor.getInt(offset + 33));
        entity.setSource(cursor.getInt(offset + 34));
        entity.setWavplaytime(cursor.getInt(offset + 35));
        entity.setSptype(cursor.getInt(offset + 36));
        // offset + 37 is the last column; a NULL SHAREURL becomes a null shareurl field.
        entity.setShareurl(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RingEntity entity, long rowId) {
        // rowId is not used because the key is the text RINGID already stored on the entity, not
        // the SQLite row id, so the entity's own ringid is returned unchanged.
        return entity.getRingid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RingEntity entity) {
        // A null entity yields a null key instead of an exception; otherwise the key is the
        // entity's ringid.
        if(entity != null) {
            return entity.getRingid();
        } else {
            return null;
        }
    }

    /**
     * True exactly when getRingid returns a non-null value, so an entity with no ringid counts as
     * having no key.
     */
    @Override
    public boolean hasKey(RingEntity entity) {
        return entity.getRingid() != null;
    }

    /**
     * Returning true tells AbstractDao that RingEntity objects may be updated in place, which is
     * the case the field-by-field readEntity overload serves.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
