/*
 * Blocks MainActivity while the attached animator runs and unblocks it on end or cancel, the same
 * handling ActivityAnimatorListener gives; repeats are ignored.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

public final class ActivityFadeAnimatorListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public ActivityFadeAnimatorListener(MainActivity activity) {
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
        // Unblocking here as well as on end means a cancelled fade still leaves the activity
        // usable.
        this.activity.setBlocked(false);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
