/*
 * LiveData observer for the all-photos screen: each ImageFile posted to the observed data goes
 * straight to the MainActivity it was built with.
 */
package app.gallery.ui;

import androidx.lifecycle.Observer;

import app.photo.model.ImageFile;

import com.cyvolio.photoview.main.MainActivity;

/**
 * Returns from all photos with each posted photo and true. ImageSelectObserver passes false and
 * also scrolls.
 */
public final class AllPhotoCloseObserver implements Observer<ImageFile> {
    public final MainActivity activity;

    public AllPhotoCloseObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ImageFile photo) {
        activity.backFromAllPhotos(photo, true);
    }
}
