/*
 * Finishes the transition started by ShowAllPhotoRunnable, reaching the activity through that
 * runnable. It blocks the activity during the animation, then unblocks it and reports
 * onAllPhotoShown when the animation ends or is cancelled.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

public final class AllPhotoAnimatorListener implements Animator.AnimatorListener {
    public final ShowAllPhotoRunnable runnable;

    public AllPhotoAnimatorListener(ShowAllPhotoRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.runnable.activity.setBlocked(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Unblocking comes before onAllPhotoShown, so that handler runs with input already
        // enabled.
        this.runnable.activity.setBlocked(false);
        this.runnable.activity.onAllPhotoShown();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled animator also reports end after cancel, so on cancel onAllPhotoShown is
        // reached twice.
        this.runnable.activity.setBlocked(false);
        this.runnable.activity.onAllPhotoShown();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
