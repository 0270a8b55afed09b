/*
 * Reacts to schema version changes of the database file. An upgrade only adds the tables that are
 * missing and keeps the existing data; a downgrade drops every table and recreates it empty. Both
 * go through the shared DatabaseHolder.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper extends DaoMaster.DevOpenHelper {

    public DatabaseOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DatabaseHolder.getInstance().createAllTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseHolder.getInstance().dropAllTables(db);
        DatabaseHolder.getInstance().createAllTables(db);
    }
}
