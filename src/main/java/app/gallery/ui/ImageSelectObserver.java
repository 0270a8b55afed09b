package app.gallery.ui;

import androidx.lifecycle.Observer;

import app.common.media.model.ImageFile;

import com.cyvolio.photoview.main.MainActivity;

public final class ImageSelectObserver<T> implements Observer<ImageFile> {
    public final MainActivity activity;

    public ImageSelectObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ImageFile photo) {
        // The index is looked up in the list as it stands before addImage runs.
        int index = activity.getPhotos().indexOf(photo);
        MainActivity.scrollGalleryToPosition(activity, index, false);
        MainActivity.addImage(activity, photo, false);
        activity.showNextBackPage();
    }
}
