/*
 * Deletes one recycle item entity through the DAO session; RecycleBinManager.removeItem submits it
 * to the task executor while dropping the item from memory.
 */
package app.photo.recyclebin;

import app.database.DatabaseHolder;

public class DeleteRecycleItemTask implements Runnable {
    public final RecycleBinManager manager;
    public final RecycleItem item;

    public DeleteRecycleItemTask(RecycleBinManager manager, RecycleItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        DatabaseHolder.getInstance().getDaoSession().delete(this.item);
    }
}
