/*
 * Holds the DAOs for one session. The recycled-photo DAO is built from this session's own copy of
 * the master's config, so each session keeps a separate identity scope over the shared database.
 * The DAO is registered under the RecycleItem entity class.
 */
package app.database.gen;

import app.photo.recyclebin.RecycleItem;

import com.cyvolio.photoview.database.daos.RecycledPhotoInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final RecycledPhotoInfoDao recycledPhotoInfoDao;

    public final DaoConfig recycledPhotoInfoDaoConfig;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone makes initIdentityScope affect only this session and not the config shared in
        // the DaoMaster map; a DAO class that was never registered makes get return null and throw
        // here.
        recycledPhotoInfoDaoConfig = daoConfigMap.get(RecycledPhotoInfoDao.class).clone();
        recycledPhotoInfoDaoConfig.initIdentityScope(identityScopeType);

        recycledPhotoInfoDao = new RecycledPhotoInfoDao(recycledPhotoInfoDaoConfig,
                this);

        registerDao(RecycleItem.class, recycledPhotoInfoDao);
    }

    public RecycledPhotoInfoDao getRecycleItemDao() {
        return recycledPhotoInfoDao;
    }

}
