/*
 * Smooth scroller used by GallerySnapHelper. Once the target view is laid out, it scrolls by the
 * snap helper's remaining distance with deceleration. Its speed per pixel scales with snapFactor.
 */
package app.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class GallerySmoothScroller extends LinearSmoothScroller {

    public GallerySmoothScroller(GallerySnapHelper gallery, int snapFactor, Context context) {
        super(context);
        this.gallery = gallery;
        this.snapFactor = snapFactor;
    }


    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        // Throws NullPointerException when the RecyclerView is gone, has no layout manager, or the
        // snap helper returns no distances.
        RecyclerView recyclerView = gallery.getRecyclerView();
        RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
        if (layoutManager == null) {
            throw new NullPointerException();
        }
        int[] snapDistances = gallery.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (snapDistances == null) {
            throw new NullPointerException();
        }
        int dx = snapDistances[0];
        int dy = snapDistances[1];
        // The time depends on the larger axis distance. A zero distance gives zero time and leaves
        // the action unchanged, so no extra scroll is scheduled.
        int timeSmooth = this.calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
        if (timeSmooth > 0) {
            action.update(dx, dy, timeSmooth, this.mDecelerateInterpolator);
        }

    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 500.0F / (float)this.snapFactor / (float)displayMetrics.densityDpi;
    }

    public final GallerySnapHelper gallery;
    public final int snapFactor;
}
