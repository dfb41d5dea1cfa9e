/*
 * Lazily opens one greenDAO database file and hands out two cached sessions over it, one on the
 * readable and one on the writable connection. getDaoSession is synchronized, so the helper and
 * each session are created once even when threads call it together.
 */
package com.prinedor.manager;

import com.prinedor.data.db.dao.DaoMaster;
import com.prinedor.data.db.dao.DaoSession;
import com.prinedor.util.UIUtils;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the greenDAO database, opened on first use. getDaoSession(true) is for reading: its
 * session keeps no identity cache, so it always sees what the writing session stored.
 */
public class DBManager {
    private static final String DB_NAME = "ring_green.db";
    private static DBManager instance;
    private DaoMaster.OpenHelper mOpenHelper;
    private DaoSession mReadSession;
    private DaoSession mWriteSession;

    private DBManager() {
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession(boolean readable) {
        if (mOpenHelper == null) {
            // DevOpenHelper drops and recreates all tables when the schema version rises, so
            // stored rows do not survive an upgrade.
            mOpenHelper = new DaoMaster.DevOpenHelper(UIUtils.getContext(), DB_NAME);
        }
        if (readable) {
            if (mReadSession == null) {
                mReadSession = new DaoMaster(mOpenHelper.getReadableDb()).newSession(IdentityScopeType.None);
            }
            return mReadSession;
        }
        if (mWriteSession == null) {
            // Default identity scope: this session caches the entities it has loaded or stored.
            mWriteSession = new DaoMaster(mOpenHelper.getWritableDb()).newSession();
        }
        return mWriteSession;
    }
}
