/*
 * Comparator ordering photos by date, newest first, with equal dates comparing as 0;
 * LoadImagesRunnable sorts with its shared NEWEST_FIRST instance.
 */
package app.gallery.ui;

import java.util.Comparator;

import app.photo.model.ImageFile;

public final class PhotoDateComparator implements Comparator<ImageFile> {
        public static final PhotoDateComparator NEWEST_FIRST = new PhotoDateComparator();

    @Override
    public final int compare(ImageFile left, ImageFile right) {
        long a = left.getDate();
        long b = right.getDate();
        if (a > b) {
            return -1;
        }
        if (a < b) {
            return 1;
        }
        return 0;
    }

}
