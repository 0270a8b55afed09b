/*
 * Holds MainActivity input blocked for as long as an animator runs. Blocking starts on start and
 * is lifted on either end or cancel, while repeats change nothing.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

public final class ActivityAnimatorListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public ActivityAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.activity.setBlocked(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.setBlocked(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel also unblocks, so a stopped animation never leaves the activity stuck in the
        // blocked state.
        this.activity.setBlocked(false);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
