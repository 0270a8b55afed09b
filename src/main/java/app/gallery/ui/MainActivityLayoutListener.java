/*
 * Animator listener that marks the activity blocked for the length of an animation; on end or
 * cancel it restores photo touch handling and then clears the block.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

public final class MainActivityLayoutListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public MainActivityLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        //动画开始时设置标志位为true
        activity.setBlocked(true);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Touch is restored before unblocking here, the reverse of MainActivityAnimatorListener's
        // order.
        activity.recoverPhotoTouch();
        activity.setBlocked(false);

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.recoverPhotoTouch();
        activity.setBlocked(false);

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
