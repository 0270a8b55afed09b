/*
 * Delayed UI task, posted by UpdateAdaptersRunnable, that inflates the all-photos view and hands
 * it the activity's current image list.
 */
package app.gallery.ui;

import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

public final class RefreshAllPhotosRunnable implements Runnable {
    public final UpdateAdaptersRunnable updateAdaptersRunnable;

    public RefreshAllPhotosRunnable(UpdateAdaptersRunnable updateAdaptersRunnable) {
        this.updateAdaptersRunnable = updateAdaptersRunnable;
    }

    @Override

    public final void run() {
        // Inflated first so that getAllPhotoView can return the view; if it is still null the
        // update is skipped.
        updateAdaptersRunnable.loader.owner.activity.inflateAllPhotoView();
        AllPhotoView allPhotoView = updateAdaptersRunnable.loader.owner.activity.getAllPhotoView();
        if (allPhotoView != null) {
            allPhotoView.updatePhotos(updateAdaptersRunnable.loader.owner.activity.getImageList());
        }
    }
}
