/*
 * Animator listener that blocks the activity while an animation runs; whether the animation ends
 * or is cancelled, it unblocks the activity and then restores the normal layout.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

public final class MainActivityAnimatorListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public MainActivityAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        //动画开始时设置标志位为true
        activity.setBlocked(true);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Unblocking comes first, so restoreNormalLayout runs with the activity no longer blocked.
        activity.setBlocked(false);
        activity.restoreNormalLayout();

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.setBlocked(false);
        activity.restoreNormalLayout();

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
