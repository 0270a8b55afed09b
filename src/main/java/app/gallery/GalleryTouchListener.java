package app.gallery;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.util.Logger;

public final class GalleryTouchListener implements RecyclerView.l {

    public GalleryTouchListener(GallerySnapHelper gallery) {
        this.gallery = gallery;
    }

    @Override
    public void a(boolean b) {
    }

    @Override
    public boolean b(RecyclerView recyclerView, MotionEvent motionEvent) {
        Logger.debug(GallerySnapHelper.Companion.getTag(), "action: " + motionEvent.getAction() +
                ", mScrolled: " + GallerySnapHelper.access$isScrolling$p(gallery) +
                ", mScrollByUser: " + GallerySnapHelper.access$isDragging$p(gallery));
        // ACTION_DOWN (0) clears the snap-pending flag and marks the gallery active.
        if (motionEvent.getAction() == 0) {
            GallerySnapHelper.access$setSnapPending$p(gallery, false);
            GallerySnapHelper.access$setGalleryActive$p(gallery, true);
        } else if (motionEvent.getAction() == 1) {
            if (GallerySnapHelper.access$isDragging$p(gallery)) {
                Analytics.reportAction("gallery_slide");
            }
            if (GallerySnapHelper.access$isScrolling$p(gallery)) {
                GallerySnapHelper.access$setSnapPending$p(gallery, true);
            } else {
                GallerySnapHelper.access$setGalleryActive$p(gallery, false);
            }
        }
        // Never intercepts, so touches still reach the child views.
        return false;
    }

    @Override
    public void a(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public final GallerySnapHelper gallery;
}
