/*
 * Deletes a batch of recycle items in one database transaction through deleteInTx;
 * RecycleBinManager.removeItems hands it a copy of the caller's list, so later changes to that
 * list do not change what gets deleted.
 */
package app.photo.recyclebin;

import app.database.DatabaseHolder;

import java.util.List;

public class DeleteRecycleItemsTask implements Runnable {
    public final RecycleBinManager manager;
    public final List<RecycleItem> items;

    public DeleteRecycleItemsTask(RecycleBinManager manager, List<RecycleItem> items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public void run() {
        DatabaseHolder.getInstance().getDaoSession().getRecycleItemDao().deleteInTx(this.items);
    }
}
