/*
 * Describes schema version 1, which has one table managed by RecycledPhotoInfoDao. The static
 * create and drop methods act on that table. DevOpenHelper passes SCHEMA_VERSION to the open
 * helper, so a version change triggers the subclass callbacks, and it creates the table on a new
 * file. A DaoMaster instance wraps an open database, registers the DAO class in daoConfigMap, and
 * hands that map and the database to each new DaoSession.
 */
package app.database.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvolio.photoview.database.daos.RecycledPhotoInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        RecycledPhotoInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        RecycledPhotoInfoDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a file that has no schema yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase, so both constructors take one
        // path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Fills daoConfigMap, where DaoSession looks up the config by this class.
        registerDaoClass(RecycledPhotoInfoDao.class);
    }

    // Opens a new session on this database with session-scoped identity
    public DaoSession newSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to skip caching
     * entities.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

}
