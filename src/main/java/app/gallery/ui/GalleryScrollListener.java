/*
 * Scroll listener for the gallery strip that logs each scroll state change and ties the current
 * view pager's ability to scroll to that state, so dragging or settling the strip locks the pager
 * until the strip is idle again.
 */
package app.gallery.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvolio.photoview.main.MainActivity;

import app.util.Logger;

public final class GalleryScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public GalleryScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger.debug(MainActivity.Companion.getTAG(), "mGalleryView, onScrollStateChanged, new state: " + newState);
        // The pager can scroll only while the gallery strip is idle.
        activity.getCurrentViewPager().setCanScroll(newState == RecyclerView.SCROLL_STATE_IDLE);
    }
}
