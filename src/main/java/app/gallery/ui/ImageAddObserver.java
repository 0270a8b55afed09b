package app.gallery.ui;

import androidx.lifecycle.Observer;

import app.photo.model.ImageFile;

import com.cyvolio.photoview.main.MainActivity;

/**
 * Adds each posted photo with true. ImageSelectObserver passes false and also scrolls.
 */
public final class ImageAddObserver implements Observer<ImageFile> {
    public final MainActivity activity;

    public ImageAddObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ImageFile photo) {
        activity.backFromAllPhotos(photo, true);
    }
}
