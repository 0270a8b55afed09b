/*
 * Background task that builds the flat, date-sorted photo list. It reads the image groups stored
 * by ImageListObserver and keeps files that are not in the recycle bin, exist on disk and do not
 * end in .gif. It sorts them newest first, gives each a sort key, then posts
 * UpdateAdaptersRunnable to the UI thread, which reads the photos field.
 */
package app.gallery.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.photo.model.ImageFile;
import app.photo.model.ImageGroup;
import app.photo.recyclebin.RecycleBinManager;
import app.analytics.Analytics;
import app.util.Logger;

public final class LoadImagesRunnable implements Runnable {
    public final ImageListObserver owner;
    /** The sorted photos, handed to the UI thread, which puts them into the activity's list. */
    public List<ImageFile> photos;

    public LoadImagesRunnable(ImageListObserver imageListObserver) {
        this.owner = imageListObserver;
    }

    @Override
    public final void run() {
        RecycleBinManager binManager = RecycleBinManager.getInstance();
        // Only the size of this list is used here, for logging; bin membership is tested through
        // containsKey below.
        List recycledPhotoInfoList = binManager.loadItems();
        Logger.debug("onDataLoad", "  recycledCount:   " + recycledPhotoInfoList.size());
        List newPhotos = new ArrayList();

        List<? extends ImageGroup<ImageFile>> wrappedPhotos = owner.activity.getImageGroups();
        // With no groups the list stays empty and the sort key step below is skipped.
        if (wrappedPhotos != null) {
            for (Object next : wrappedPhotos) {
                Iterable files = ((ImageGroup<?>) next).getFiles();
                for (Object item : files) {
                    ImageFile info = (ImageFile) item;
                    // Photos in the recycle bin, missing files and GIFs are skipped
                    if (!binManager.containsKey(info.getPath())) {
                        File photoFile = new File(info.getPath());
                        if (photoFile != null && photoFile.exists()) {
                            String path = info.getPath();
                            // The .gif test is case-sensitive, so a name ending in .GIF is kept.
                            if (!path.endsWith(".gif")) {
                                newPhotos.add(info);
                            }
                        }
                        Logger.debug("onDataLoad", " " + info.getPath() + "  file exist: " + photoFile.exists());
                    }
                }
            }
        }

        // Sorted apart from the activity's list, which the UI thread may be reading meanwhile.
        Collections.sort(newPhotos, PhotoDateComparator.NEWEST_FIRST);
        photos = newPhotos;

        if (photos.size() > 0) {
            ImageFile imageFile = photos.get(0);

            // Sort key is date * 1000000 + 999999; photos sharing a date count down from the previous key
            imageFile.setSortKey((1000000 * imageFile.getDate()) + 999999);
            int size = photos.size();
            for (int index = 1; index < size; index++) {
                Logger.debug("allData", " " + imageFile.getSortKey() + "   index: " + index);
                ImageFile next = photos.get(index);
                Logger.debug("allData", " " + imageFile.getDate() + "  next:" + next.getDate() + " ");
                // A photo is compared only with the one before it, so a run of equal dates counts
                // down; for example, dates 5, 5, 3 give keys 5999999, 5999998, 3999999.
                if (imageFile.getDate() == next.getDate()) {
                    next.setSortKey(imageFile.getSortKey() - 1);
                } else {

                    next.setSortKey((next.getDate() * 1000000) + 999999);
                }
                imageFile = next;
            }

        }
        // The count reported is the one left after filtering.
        Analytics.reportPhotoCount(photos.size());
        // photos is assigned before this post, so the UI task reads the finished list.
        owner.activity.runOnUiThread(new UpdateAdaptersRunnable(this));
    }
}
