/*
 * Model of one MediaStore image, filled by PhotoRepository.readGroups through setters and passed
 * on as a Parcelable. Times are in seconds: getTime returns the taken time and getDate the
 * modified time. setTitle and setModifyTime write the same fields as setName and setDateModified,
 * and only part of the state goes into the parcel.
 */
package app.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备中的一张图片
 */
public class ImageFile implements Parcelable {

    /**
     * MediaStore _ID of the row.
     */
    private long id;

    private String name;

    /**
     * File path taken from the DATA column.
     */
    private String path;

    private long size;

    private String mimeType;

    private String bucketName;

    /**
     * In seconds.
     */
    private long dateTaken;

    /**
     * In seconds; the photo lists are kept in descending dateModified order.
     */
    private long dateModified;

    /**
     * Selection flag kept in memory and written to the parcel as one byte.
     */
    private boolean selected;

    /**
     * Rotation from the ORIENTATION column, read as an int.
     */
    private int orientation;

    private int width;

    private int height;

    /**
     * Only its getter and setter touch it; readGroups does not set it, so it stays 0 unless a
     * caller does.
     */
    private long sortKey;

    /**
     * thumbnailPath, deleteTime and type have setters but no getters, and none of them is
     * parcelled.
     */
    private String thumbnailPath;

    private long deleteTime;

    private int type;

    public ImageFile() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes name, the same field as setName.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    /**
     * The time shown for the photo, in seconds.
     */
    public long getTime() {
        // Returns dateTaken, not the modified time that getDate returns.
        return dateTaken;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Same field as setDateModified.
     */
    public void setModifyTime(long modifyTime) {
        this.dateModified = modifyTime;
    }

    /**
     * The sort date (newest first), in seconds.
     */
    public long getDate() {
        return dateModified;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSortKey() {
        return sortKey;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, path, size, mimeType, bucketName, dateTaken, selected and orientation in
     * that order. dateModified, width, height and the later fields are not written, so a copy read
     * back lacks them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // GalleryItemCreator reads these back in the same order.
        out.writeLong(id);
        out.writeString(name);
        out.writeString(path);
        out.writeLong(size);
        out.writeString(mimeType);
        out.writeString(bucketName);
        out.writeLong(dateTaken);
        // The flag goes in as byte 1 or 0, so the reader must read a byte, not an int, to stay
        // aligned for orientation.
        out.writeByte((byte) (selected ? 1 : 0));
        out.writeInt(orientation);
    }
}
