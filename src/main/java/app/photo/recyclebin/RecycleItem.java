/*
 * Holds one recycle bin entry: file details such as title, path, thumbnail path, MIME type, size,
 * times and dimensions, plus an id that orders the bin. Strings start empty and numbers start at
 * 0. The name accessors are aliases of title, and the date-modified accessors are aliases of
 * modifyTime. toEntity copies every field except id into a new ImageFile.
 */
package app.photo.recyclebin;

import app.photo.model.ImageFile;

/**
 * 回收站中的条目
 */
public class RecycleItem {

//! 基本属性
    public String title = "";

    /**
     * RecycleBinManager indexes items by this path, so two items with equal paths count as
     * duplicates.
     */
    public String path = "";

    public String thumbnailPath = "";

    public String mimeType = "";

    public long size;

    /**
     * RecycleBinManager.addItem copies this value into id, which decides the item's place after a
     * reload.
     */
    public long deleteTime;

    public long modifyTime;

    public int type;

    /**
     * The full constructor does not set dateTaken, width or height, so they stay 0 unless assigned
     * directly.
     */
    public long dateTaken;

    public int width;

    public int height;
    /**
     * 条目 id，回收站按其降序排列
     */
    public long id;

    /**
     * Leaves the strings empty and all numbers at 0.
     */
    public RecycleItem() {
    }

    /**
     * Note the parameter order: size comes before thumbnailPath, and id comes last.
     */
    public RecycleItem(String title, String path, long size, String thumbnailPath, String mimeType, long deleteTime, long modifyTime, int type, long id) {
        this.title = title;
        this.path = path;
        this.size = size;
        this.thumbnailPath = thumbnailPath;
        this.mimeType = mimeType;
        this.deleteTime = deleteTime;
        this.modifyTime = modifyTime;
        this.type = type;
        this.id = id;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    /**
     * getName and setName read and write title; there is no separate name field.
     */
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    /**
     * getDateModified and setDateModified read and write modifyTime.
     */
    public long getDateModified() {
        return modifyTime;
    }

    public void setDateModified(long dateModified) {
        this.modifyTime = dateModified;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

//! 对象序列化
    public ImageFile toEntity() {
        // id is not copied, so the ImageFile carries no recycle bin id.
        ImageFile data = new ImageFile();
        data.setTitle(title);
        data.setPath(path);
        data.setSize(size);
        data.setDeleteTime(deleteTime);
        data.setModifyTime(modifyTime);
        data.setThumbnailPath(thumbnailPath);
        data.setMimeType(mimeType);
        data.setType(type);
        data.setDateTaken(dateTaken);
        data.setWidth(width);
        data.setHeight(height);
        return data;
    }
}
