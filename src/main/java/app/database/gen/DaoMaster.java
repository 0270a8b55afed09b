package app.database.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvolio.photoview.database.daos.RecycledPhotoInfoDao;

import e.a.a.a.d_2;

/**
 * Each DAO must be listed in createAllTables, dropAllTables and the constructor, and be wired in
 * DaoSession; RecycledPhotoInfoDao is the only one.
 */
public class DaoMaster extends e.a.a.b_2 {
    /**
     * Used by both DevOpenHelper and the DaoMaster constructor.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(e.a.a.a.a_2 db, boolean ifNotExists) {
        RecycledPhotoInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(e.a.a.a.a_2 db, boolean ifExists) {
        RecycledPhotoInfoDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends e.a.a.a.b_2 {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(e.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes ifNotExists false, unlike DatabaseHolder, which passes true.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d_2(db));
    }

    public DaoMaster(e.a.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(RecycledPhotoInfoDao.class);
    }

    // Opens a new session on this database with session-scoped identity
    public DaoSession b() {
        return new DaoSession(this.a, e.a.a.b.d_2.Session, this.c);
    }

}
