/*
 * Rebuilds a GalleryItem from a Parcel. The reads must follow the exact order and types that
 * GalleryItem.writeToParcel writes, or each later field is read from the wrong place.
 */
package app.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public final class GalleryItemCreator implements Parcelable.Creator<GalleryItem> {
    public GalleryItemCreator() {
    }

    @Override
    public GalleryItem createFromParcel(Parcel in) {
        GalleryItem item = new GalleryItem();
        item.setId(in.readLong());
        item.setName(in.readString());
        item.setPath(in.readString());
        item.setSize(in.readLong());
        item.setMimeType(in.readString());
        item.setBucketName(in.readString());
        item.setDateTaken(in.readLong());
        // selected is stored as a byte, and any non-zero value reads as true.
        item.setSelected(in.readByte() != 0);
        item.setOrientation(in.readInt());
        // Only exactly 1 counts as flagged, which is the value writeToParcel writes for true.
        item.setFlagged(1 == in.readInt());
        return item;
    }

    @Override
    public GalleryItem[] newArray(int size) {
        return new GalleryItem[size];
    }
}
