/*
 * Gives callers the TrafficDao for one unit of work. It clones the TRAFFIC config from the
 * master's map so this session gets its own identity scope, then registers the DAO with greenDAO.
 */
package com.pelvitra.app.wenwen.database;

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

    private final DaoConfig trafficDaoConfig;

    private final TrafficDao trafficDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's entity cache apart from every other session; without
        // TrafficDao in the map the get returns null and this line throws.
        trafficDaoConfig = daoConfigMap.get(TrafficDao.class).clone();
        trafficDaoConfig.initIdentityScope(type);

        trafficDao = new TrafficDao(trafficDaoConfig, this);

        registerDao(Traffic.class, trafficDao);
    }

    public TrafficDao getTrafficDao() {
        return trafficDao;
    }

}
