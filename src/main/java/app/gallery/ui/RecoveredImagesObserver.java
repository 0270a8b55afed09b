package app.gallery.ui;

import androidx.lifecycle.Observer;

import app.common.media.model.ImageFile;
import app.gallery.GalleryAdapter;
import app.util.CollectionUtils;

import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

import java.util.List;

public final class RecoveredImagesObserver<T> implements Observer<List<ImageFile>> {
    public final MainActivity activity;

    public RecoveredImagesObserver(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onChanged(List<ImageFile> recoveredImages) {
        ImageFile selectedImage;
        // The current photo is captured before restoring, because restoring can change the list
        // and its indexes.
        if (!CollectionUtils.isNullOrEmpty(activity.getPhotos())) {
            selectedImage = activity.getPhotos().get(activity.getCurrentViewPager().getCurrentItem());
        } else {
            selectedImage = null;
        }

        for (ImageFile imageFile : recoveredImages) {
            MainActivity.restoreImage(activity, imageFile);
        }

        // Each pager, the all-photos view and the gallery are refreshed only if it exists.
        ImagePagerAdapter pagerAdapter = MainActivity.getPagerAdapter(activity);
        if (pagerAdapter != null) {
            pagerAdapter.setImages(activity.getPhotos());
        }

        ImagePagerAdapter imagePagerAdapter = MainActivity.getPagerAdapter2(activity);
        if (imagePagerAdapter != null) {
            imagePagerAdapter.setImages(activity.getPhotos());
        }

        AllPhotoView allPhotoView = MainActivity.getAllPhotoView(activity);
        if (allPhotoView != null) {
            allPhotoView.notifyAdapter();
        }

        GalleryAdapter galleryAdapter = MainActivity.getGalleryAdapter(activity);
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }

        // If the list was empty before restoring, the position falls back to 0.
        if (selectedImage == null) {
            MainActivity.setCurrentPosition(activity, 0);
        } else {
            MainActivity.setCurrentPosition(activity, activity.getPhotos().indexOf(selectedImage));
        }

        activity.showNextBackPage();
        MainActivity.updateEmptyState(activity);
        MainActivity.updateRecycleBinCount(activity);

        // Pending operations for the restored paths are dropped only after the views are updated.
        for (ImageFile image : recoveredImages) {
            String recyclePath = image.getPath();
            MainActivity.removeOperationForPath(activity, recyclePath, true);
        }
        MainActivity.saveLastExitFirstPhotoTime(activity);
    }
}
