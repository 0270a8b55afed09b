/*
 * Inserts one recycle item row on the task executor; RecycleBinManager.addItem submits it after
 * setting the item's id and adding the item to the in-memory list and index.
 */
package app.photo.recyclebin;

import app.database.DatabaseHolder;

public class InsertRecycleItemTask implements Runnable {
    public final RecycleBinManager manager;
    public final RecycleItem item;

    public InsertRecycleItemTask(RecycleBinManager manager, RecycleItem item) {
            this.manager = manager;
            this.item = item;
        }

    @Override
    public void run() {
        DatabaseHolder.getInstance().getDaoSession().getRecycleItemDao().insert(this.item);
    }
}
