/*
 * Animates from the current view pager toward the cell in AllPhotoView that shows the image. It
 * measures the scale and the center offset between pager and cell, then runs a 240 ms animator
 * from 0 to 1. The frames go to ImageExitUpdateListener, and the end goes to
 * AllPhotoAnimatorListener.
 */
package app.gallery.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import app.photo.model.ImageFile;
import app.prefs.GlobalPrefs;
import app.util.Logger;

import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

public final class ShowAllPhotoRunnable implements Runnable {
    public final MainActivity activity;
    public final ImageFile image;

    public ShowAllPhotoRunnable(MainActivity activity, ImageFile image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public final void run() {
        View sourceView = null;
        // The animating flag is cleared before the lookup, even when no cell is found and nothing
        // starts.
        this.activity.setAllPhotoAnimating(false);
        AllPhotoView allPhotoView = this.activity.getAllPhotoView();
        if (allPhotoView != null) {
            sourceView = allPhotoView.getViewForImage(this.image);
        }

        int[] fromPos;
        if (sourceView != null) {
            fromPos = new int[2];
            sourceView.getLocationInWindow(fromPos);
            int[] pagerPos = new int[2];
            this.activity.getCurrentViewPager().getLocationInWindow(pagerPos);
            // Scale is the cell height over the pager height: a 300 px cell and a 1500 px pager
            // give 0.2.
            final float scale = 1.0F * (float) sourceView.getHeight() / (float) this.activity.getCurrentViewPager().getHeight();
            // Offsets are the cell center minus the pager center in window coordinates, using
            // integer halves. A cell at x 100 and 200 wide against a pager at x 0 and 1080 wide
            // gives 200 − 540 = −340.
            int endTransX = fromPos[0] + sourceView.getWidth() / 2 - (pagerPos[0] + this.activity.getCurrentViewPager().getWidth() / 2);
            int endTransY = fromPos[1] + sourceView.getHeight() / 2 - (pagerPos[1] + this.activity.getCurrentViewPager().getHeight() / 2);
            Logger.debug("showAllPhotoView", " target:x " + fromPos[0] + "  y " + fromPos[1] + "  ");
            Logger.debug("showAllPhotoView", " endTransX: " + endTransX + "   endTransY : " + endTransY + "   padding: " + this.activity.getSlideLayout().getPaddingTop());
            final ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{0.0F, 1.0F});
            animator.setDuration(240L);
            animator.addUpdateListener((new ImageExitUpdateListener(this, endTransX, endTransY, scale)));
            animator.addListener(new AllPhotoAnimatorListener(this));
            animator.start();
            // The flag is written only when the animation starts; with no cell, onAllPhotoShown is
            // never reached either.
            GlobalPrefs.putBoolean("main_guide_show", true);
        }

    }
}
