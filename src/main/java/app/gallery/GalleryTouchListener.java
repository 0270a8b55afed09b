/*
 * Watches raw touches on the gallery RecyclerView without consuming them and updates
 * GallerySnapHelper state. A press resets the state. A release either marks a snap as pending
 * while a scroll is still running or deactivates the adapter. A release after a drag is reported
 * as a "gallery_slide" action.
 */
package app.gallery;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.util.Logger;

public final class GalleryTouchListener implements RecyclerView.OnItemTouchListener {

    public GalleryTouchListener(GallerySnapHelper gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Logger.debug(GallerySnapHelper.Companion.getTAG(), "action: " + motionEvent.getAction() +
                ", mScrolled: " + gallery.getScrolling() +
                ", mScrollByUser: " + gallery.getDragging());
        // ACTION_DOWN clears the snap-pending flag and marks the gallery active.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            gallery.setSnapPending(false);
            gallery.setAdapterActive(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (gallery.getDragging()) {
                Analytics.reportAction("gallery_slide");
            }
            // If the list is still scrolling after the finger lifts, the snap waits for it to
            // settle; with no scroll, the gallery goes inactive at once.
            if (gallery.getScrolling()) {
                gallery.setSnapPending(true);
            } else {
                gallery.setAdapterActive(false);
            }
        }
        // false lets events keep flowing to child views and to the RecyclerView's own scrolling;
        // it is also why onTouchEvent here is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public final GallerySnapHelper gallery;
}
