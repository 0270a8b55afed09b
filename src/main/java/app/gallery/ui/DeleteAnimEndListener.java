/*
 * Animator listener for the slide-up delete that keeps MainActivity blocked while the animation
 * runs. Start sets the block, and end or cancel clear it before calling onDeleteAnimEnd.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

/**
 * Ends the slide-up delete: whether the animation ends or is cancelled, the photo is deleted (or
 * the slide cancelled) as hasEffect says.
 */
public final class DeleteAnimEndListener implements Animator.AnimatorListener {
    public final MainActivity activity;
    public final boolean hasEffect;

    public DeleteAnimEndListener(MainActivity activity, boolean hasEffect) {
        this.activity = activity;
        this.hasEffect = hasEffect;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.activity.setBlocked(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The block is lifted first, so the activity is already unblocked when onDeleteAnimEnd
        // runs.
        this.activity.setBlocked(false);
        this.activity.onDeleteAnimEnd(this.hasEffect);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.activity.setBlocked(false);
        this.activity.onDeleteAnimEnd(this.hasEffect);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
