/*
 * Holds one process-wide greenDAO setup for the file "greendao.db". getInstance builds the holder
 * and calls initDaoSession, which opens the writable database through DatabaseOpenHelper and
 * creates the DaoMaster and a DaoSession. The table methods serve the helper's upgrade and
 * downgrade callbacks. Those callbacks run inside getWritableDatabase and call getInstance again,
 * so they re-enter this instance's monitor on the same thread. Once created, the DaoMaster is
 * reused for every later session and table call.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.database.gen.DaoMaster;
import app.database.gen.DaoSession;
import app.util.Logger;

import org.greenrobot.greendao.database.Database;

import com.cyvolio.photoview.base.CustomApplication;

public class DatabaseHolder {

    /**
     * volatile so that the double-checked null test in getInstance sees a fully assigned reference
     * from other threads.
     */
    public static volatile DatabaseHolder instance;
    public DatabaseOpenHelper openHelper;

    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public static DatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    // Assigned before initDaoSession because opening the database can call
                    // onUpgrade or onDowngrade, which call getInstance; the outer check then
                    // returns this holder instead of building a second one.
                    instance = new DatabaseHolder();
                    instance.initDaoSession();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a session only when none exists, so every caller shares the same DaoSession; a caller
     * blocks here while initDaoSession holds the monitor.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            initDaoSession();
        }
        return daoSession;
    }

    /**
     * db is used only when no DaoMaster exists yet; otherwise the tables go through daoMaster.getDatabase().
     */
    public synchronized void createAllTables(SQLiteDatabase db) {
        if (daoMaster == null) {
            Logger.debug("WSH_LOG", "createAllTables    mDaoMaster == null");
            daoMaster = new DaoMaster(db);
        }
        DaoMaster.createAllTables(daoMaster.getDatabase(), true);
    }


    /**
     * This overload takes greenDAO's Database wrapper, which onUpgrade receives; ifNotExists true
     * leaves existing tables and rows in place.
     */
    public synchronized void createAllTables(Database db) {
        if (daoMaster == null) {
            Logger.debug("WSH_LOG", "createAllTables    mDaoMaster == null");
            daoMaster = new DaoMaster(db);
        }
        DaoMaster.createAllTables(daoMaster.getDatabase(), true);
    }

    /**
     * ifExists true, so dropping a table that was never created does not fail.
     */
    public synchronized void dropAllTables(SQLiteDatabase db) {
        if (daoMaster == null) {
            Logger.debug("WSH_LOG", "dropAllTables    mDaoMaster == null");
            daoMaster = new DaoMaster(db);
        }
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
    }

    public final synchronized void initDaoSession() {
        if (openHelper == null) {
            openHelper = new DatabaseOpenHelper(CustomApplication.getApp(), "greendao.db");
        }
        // getWritableDatabase may run the helper's callbacks first; an upgrade or downgrade
        // callback can already set daoMaster, and the null check below keeps it.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (daoMaster == null) {
            daoMaster = new DaoMaster(db);
        }
        daoSession = daoMaster.newSession();
    }

}
