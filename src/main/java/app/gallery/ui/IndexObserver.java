/*
 * Scrolls MainActivity's gallery to each emitted index, passing false as the second argument where
 * ImageStateObserver passes true.
 */
package app.gallery.ui;

import androidx.lifecycle.Observer;

import com.cyvolio.photoview.main.MainActivity;

public final class IndexObserver implements Observer<Integer> {
    public final MainActivity activity;

    public IndexObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer index) {
        // The value is unboxed, so a null emission throws.
        activity.scrollGalleryTo(index.intValue(), false);
    }
}
