/*
 * Keeps the recycle bin in memory through one shared instance: a list in display order and a map
 * from path to item used to reject duplicates, kept in step with each other. loadItems builds both
 * from the database on its first call, sorted by id in descending order. Later changes update
 * memory at once and write to the database through tasks run by TaskExecutor. clearAll,
 * removeItem, removeItems and addItem need loadItems to have run first, because until then both
 * fields are null.
 */
package app.photo.recyclebin;

import app.database.DatabaseHolder;
import app.task.TaskExecutor;
import app.util.CollectionUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 回收站管理类
 */
public class RecycleBinManager {

//^ 单例设计模式
    public static final RecycleBinManager instance = new RecycleBinManager();

    public static RecycleBinManager getInstance() {
        return instance;
    }

//! 基本属性
    public List<RecycleItem> items;
    /**
     * 按 path 索引的数据项，用于查重
     */
    public HashMap<String, RecycleItem> itemsByKey;

    public void clearAll() {
        // Memory is emptied at once, while the database is cleared later on the executor.
        this.items.clear();
        this.itemsByKey.clear();
        TaskExecutor.execute(new ClearRecycleBinTask(this));
    }

    public void removeItem(RecycleItem item) {
        // The delete task is submitted before the in-memory removal; both work on the same item
        // object.
        TaskExecutor.execute(new DeleteRecycleItemTask(this, item));
        this.items.remove(item);
        this.itemsByKey.remove(item.getPath());
    }

    public void removeItems(List<RecycleItem> items) {
        // A null or empty list returns early, so no database task is submitted.
        if (CollectionUtils.isNullOrEmpty(items)) {
            return;
        }
        // The task gets a snapshot, so the background delete is not affected by later changes to
        // the caller's list.
        List<RecycleItem> itemsCopy = new ArrayList<RecycleItem>(items);
        TaskExecutor.execute(new DeleteRecycleItemsTask(this, itemsCopy));
        // removeAll uses the caller's list; the copy is used only by the task.
        this.items.removeAll(items);

        for (RecycleItem item : items) {
            this.itemsByKey.remove(item.getPath());
        }
    }

//! 外部接口
    /**
     * 检查是否存在数据项
     */
    public boolean containsKey(String key) {
        // The index is null before loadItems has run, and this returns false instead of throwing.
        if (itemsByKey == null) {
            return false;
        }
        return itemsByKey.containsKey(key);
    }

    /**
     * 获取回收站数据， 可能需要从数据库中查询
     */
    public synchronized List<RecycleItem> loadItems() {
        Logger.debug("onDataLoad", "  currentAllData " + items + "  dataForCheck   " + itemsByKey );
        // The database is read only while items is null. Because clearAll empties the list but
        // keeps it, a cleared bin is never reloaded.
        if (items == null) {
            List<RecycleItem> loaded = DatabaseHolder.getInstance().getDaoSession().getRecycleItemDao().loadAll();
                Collections.sort(loaded, new RecycleItemComparator(this));
                items = new ArrayList<RecycleItem>();
                items.addAll(loaded);

                // If two rows share a path, the later one replaces the earlier one in the map
                // while both stay in the list.
                itemsByKey = new HashMap<String, RecycleItem>(items.size());
                Iterator<RecycleItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    RecycleItem item = iterator.next();
                    itemsByKey.put(item.getPath(), item);
                }
        }
        // This returns the manager's own list, so changes made by callers change the bin's state.
        return items;
    }

    /**
     * 添加一行记录，并写入数据库
     */
    public void addItem(RecycleItem item) {
        // An item whose path is already present is ignored, with no insert and no error.
        if (!itemsByKey.containsKey(item.getPath())) {
            // Index 0 puts the item first. The list is sorted by id (the recycle time) only at load.
            item.setId(item.getDeleteTime());
            items.add(0, item);
            itemsByKey.put(item.getPath(), item);
            TaskExecutor.execute(new InsertRecycleItemTask(this, item));
        }
    }

    /**
     * This is the same list loadItems returns, and it is null until loadItems has run.
     */
    public List<RecycleItem> getItems() {
        return items;
    }
}
