/*
 * Merges recovered images back into MainActivity. It remembers the selected image, inserts the
 * recovered ones and refreshes every adapter and view over the image list. It then restores the
 * selection by identity, updates counts and the empty state, and clears the recovered paths from
 * the stack with true as the flag.
 */
package app.gallery.ui;

import androidx.lifecycle.Observer;

import app.photo.model.ImageFile;
import app.gallery.GalleryAdapter;
import app.util.CollectionUtils;

import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

import java.util.List;

public final class RecoveredImagesObserver implements Observer<List<ImageFile>> {
    public final MainActivity activity;

    public RecoveredImagesObserver(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onChanged(List<ImageFile> recoveredImages) {
        ImageFile selectedImage;
        // The selection is read before any insert because inserts can shift indices. The pager's
        // current item must be a valid index into the non-empty list.
        if (!CollectionUtils.isNullOrEmpty(activity.getImageList())) {
            selectedImage = activity.getImageList().get(activity.getCurrentViewPager().getCurrentItem());
        } else {
            selectedImage = null;
        }

        for (ImageFile imageFile : recoveredImages) {
            activity.insertImage(imageFile);
        }

        ImagePagerAdapter pagerAdapter = activity.getViewPagerAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.setImages(activity.getImageList());
        }

        ImagePagerAdapter imagePagerAdapter = activity.getViewPagerAdapter2();
        if (imagePagerAdapter != null) {
            imagePagerAdapter.setImages(activity.getImageList());
        }

        AllPhotoView allPhotoView = activity.getAllPhotoView();
        if (allPhotoView != null) {
            allPhotoView.notifyAdapter();
        }

        GalleryAdapter galleryAdapter = activity.getGalleryAdapter();
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }

        // Finding the same object again keeps that photo on screen. With [a, b, c] showing b at 1,
        // inserting x before b moves b to 2, so the jump goes to 2. A list that was empty before
        // the insert jumps to 0.
        if (selectedImage == null) {
            activity.jumpToItem(0);
        } else {
            activity.jumpToItem(activity.getImageList().indexOf(selectedImage));
        }

        activity.makeBackViewPagerShowNext();
        activity.checkEmpty();
        activity.updateRecycleBinCount();

        for (ImageFile image : recoveredImages) {
            String recyclePath = image.getPath();
            activity.removeStackItem(recyclePath, true);
        }
        activity.saveLastExitFirstPhotoTime();
    }
}
