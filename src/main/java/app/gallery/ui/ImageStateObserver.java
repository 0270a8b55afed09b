/*
 * Reacts to gallery item state and ignores null. An unflagged item scrolls both the gallery and
 * the view pager to the first image with the same path, while a flagged item sets the gallery
 * adapter inactive.
 */
package app.gallery.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.photo.model.ImageFile;
import app.gallery.GalleryAdapter;
import app.gallery.GalleryItem;

import com.cyvolio.photoview.main.MainActivity;

import java.util.Iterator;

public final class ImageStateObserver implements Observer<GalleryItem> {
    public final MainActivity activity;

    public ImageStateObserver(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onChanged(GalleryItem item) {
        if (item != null) {
            if (!item.isFlagged()) {
                // -1 marks not found, and in that case neither view scrolls.
                int i = -1;
                int position = 0;
                Iterator<ImageFile> iterator = activity.getImageList().iterator();

                while (iterator.hasNext()) {
                    ImageFile image = iterator.next();
                    // index takes the value from before the increment, so for paths [a, b, c] and
                    // item path b the loop stops with i = 1.
                    int index = position++;
                    if (TextUtils.equals(image.getPath(), item.getPath())) {
                        i = index;
                        break;
                    }
                }

                if (i != -1) {
                    activity.scrollGalleryTo(i, true);
                    activity.scrollViewPagerTo(i);
                }
                return;
            }

            GalleryAdapter adapter = activity.getGalleryAdapter();
            if (adapter != null) {
                adapter.setGalleryActive(false);
            }
        }

    }
}
