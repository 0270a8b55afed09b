/*
 * Orders recycle items by id with the highest first and logs each comparison; RecycleBinManager
 * uses it to sort items when it loads them.
 */
package app.photo.recyclebin;

import app.util.Logger;

import java.util.Comparator;

/**
 *       回收站内的item 比较
 */
public class RecycleItemComparator implements Comparator<RecycleItem> {

    public final RecycleBinManager manager;

    public RecycleItemComparator(RecycleBinManager manager) {
        this.manager = manager;
    }

    /**
     * 按照 id 的大小 降序排序
     */
    @Override
    public int compare(RecycleItem item1, RecycleItem item2) {
        Logger.debug("compare", " ------ compare: " + item1.getId() + "   " + item2.getId());
        long id1 = item1.getId();
        long id2 = item2.getId();
        // Comparing instead of subtracting avoids long-to-int overflow. For example, ids 5 and 3
        // give -1, so 5 comes first, and equal ids give 0.
        if (id1 > id2) {
            return -1;
        } else if (id1 < id2) {
            return 1;
        } else {
            return 0;
        }
    }
}
