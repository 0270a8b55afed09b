package app.gallery.ui;

import androidx.lifecycle.Observer;

import app.common.media.model.ImageFile;

import com.cyvolio.photoview.main.MainActivity;

/**
 * Adds each posted photo with true. ImageSelectObserver passes false and also scrolls.
 */
public final class ImageAddObserver<T> implements Observer<ImageFile> {
    public final MainActivity activity;

    public ImageAddObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ImageFile photo) {
        MainActivity.addImage(activity, photo, true);
    }
}
