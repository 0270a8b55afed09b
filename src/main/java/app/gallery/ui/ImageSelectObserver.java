package app.gallery.ui;

import androidx.lifecycle.Observer;

import app.photo.model.ImageFile;

import com.cyvolio.photoview.main.MainActivity;

public final class ImageSelectObserver implements Observer<ImageFile> {
    public final MainActivity activity;

    public ImageSelectObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ImageFile photo) {
        // The index is looked up in the list as it stands before backFromAllPhotos runs.
        int index = activity.getImageList().indexOf(photo);
        activity.setCurrentItem(index, false);
        activity.backFromAllPhotos(photo, false);
        activity.makeBackViewPagerShowNext();
    }
}
