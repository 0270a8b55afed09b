/*
 * On click, logs the guide click, jumps to the first image whose path equals the stored path, and
 * then calls dismissBackLastPhotoPop.
 */
package app.gallery.ui;

import android.view.View;

import app.analytics.Analytics;
import app.photo.model.ImageFile;

import com.cyvolio.photoview.main.MainActivity;

import java.util.Iterator;

public final class ScrollToImageClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String path;

    public ScrollToImageClickListener(MainActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logGuideClick();
        Iterator<ImageFile> iterator = activity.getImageList().iterator();
        int index = 0;
        // The index counts from 0 in list order, so with paths [a, b] and path b the jump goes to
        // 1. With no match nothing jumps, but the pop is still dismissed. The stored path must be
        // non-null.
        while (iterator.hasNext()) {
            ImageFile image = iterator.next();
            if (path.equals(image.getPath())) {
                activity.jumpToItem(index);
                break;
            }
            index++;
        }
        activity.dismissBackLastPhotoPop();
    }
}
