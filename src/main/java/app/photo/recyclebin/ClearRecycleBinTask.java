/*
 * Deletes every row of the recycle item table off the calling thread; RecycleBinManager.clearAll
 * submits it after emptying its in-memory list and index.
 */
package app.photo.recyclebin;

import app.database.DatabaseHolder;

public class ClearRecycleBinTask implements Runnable {
    public final RecycleBinManager manager;

    public ClearRecycleBinTask(RecycleBinManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        DatabaseHolder.getInstance().getDaoSession().getRecycleItemDao().deleteAll();
    }
}
