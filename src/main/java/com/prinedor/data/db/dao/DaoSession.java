/*
 * Holds one DAO per entity type for one database handle. The constructor clones each DaoConfig
 * from the master's map, gives the clone an identity scope of the chosen type and builds the DAO
 * on it. Each DAO is then registered under its entity class, so the session's generic insert, load
 * and delete calls reach the right DAO.
 */
package com.prinedor.data.db.dao;

import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgEntityDaoConfig;
    private final DaoConfig partEntityDaoConfig;
    private final DaoConfig ringEntityDaoConfig;

    private final MsgEntityDao msgEntityDao;
    private final PartEntityDao partEntityDao;
    private final RingEntityDao ringEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's config and from
        // other sessions. A missing map entry throws here, so DaoMaster must have registered the
        // DAO class.
        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).clone();
        msgEntityDaoConfig.initIdentityScope(type);

        partEntityDaoConfig = daoConfigMap.get(PartEntityDao.class).clone();
        partEntityDaoConfig.initIdentityScope(type);

        ringEntityDaoConfig = daoConfigMap.get(RingEntityDao.class).clone();
        ringEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes, because each DAO takes its
        // identity scope from its config.
        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);
        partEntityDao = new PartEntityDao(partEntityDaoConfig, this);
        ringEntityDao = new RingEntityDao(ringEntityDaoConfig, this);

        registerDao(MsgEntity.class, msgEntityDao);
        registerDao(PartEntity.class, partEntityDao);
        registerDao(RingEntity.class, ringEntityDao);
    }

    public MsgEntityDao getMsgEntityDao() {
        return msgEntityDao;
    }

    public PartEntityDao getPartEntityDao() {
        return partEntityDao;
    }

    public RingEntityDao getRingEntityDao() {
        return ringEntityDao;
    }

}
