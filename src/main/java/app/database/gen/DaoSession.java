package app.database.gen;

import app.photo.recyclebin.RecycleItem;

import com.cyvolio.photoview.database.daos.RecycledPhotoInfoDao;

import e.a.a.b.d_2;
import e.a.a.c_2;

import java.util.Map;

public class DaoSession extends c_2 {

    public final RecycledPhotoInfoDao recycledPhotoInfoDao;

    public final e.a.a.c.a_2 recycledPhotoInfoDaoConfig;

    public DaoSession(e.a.a.a.a_2 db, d_2 identityScopeType, Map<Class<? extends e.a.a.a_2<?, ?>>, e.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        // A missing RecycledPhotoInfoDao.class entry makes get return null and clone() throw
        // NullPointerException.
        recycledPhotoInfoDaoConfig = daoConfigMap.get(RecycledPhotoInfoDao.class).clone();
        // The scope is set on what clone() returned, not on the map entry.
        recycledPhotoInfoDaoConfig.a(identityScopeType);

        recycledPhotoInfoDao = new RecycledPhotoInfoDao(recycledPhotoInfoDaoConfig,
                this);

        a(RecycleItem.class, recycledPhotoInfoDao);
    }

    public RecycledPhotoInfoDao getRecycledPhotoInfoDao() {
        return recycledPhotoInfoDao;
    }

}
