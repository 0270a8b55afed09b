/*
 * A gallery image with one extra flag on top of ImageFile. The flag picks the focused alpha in
 * GalleryViewHolder.bind and is parceled after the ImageFile fields.
 */
package app.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import app.photo.model.ImageFile;

public class GalleryItem extends ImageFile {
    public static final Parcelable.Creator<GalleryItem> CREATOR = new GalleryItemCreator();
    public boolean flagged;

    public GalleryItem() {
    }

    /**
     * Copies each ImageFile field through its setter; flagged stays false.
     */
    public GalleryItem(ImageFile info) {
        super();
        setId(info.getId());
        setName(info.getName());
        setPath(info.getPath());
        setSize(info.getSize());
        setMimeType(info.getMimeType());
        setBucketName(info.getBucketName());
        setDateTaken(info.getDateTaken());
        setSelected(info.isSelected());
        setOrientation(info.getOrientation());
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written last and as an int, to match the final readInt in GalleryItemCreator.
        out.writeInt(flagged ? 1 : 0);
    }
}
