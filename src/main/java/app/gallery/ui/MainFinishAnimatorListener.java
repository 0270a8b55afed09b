package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

import c.b.b.e_2;

/**
 * Keeps the in-transition flag set while the animation runs. End and cancel both complete the
 * transition, so it is never left half done.
 */
public final class MainFinishAnimatorListener implements Animator.AnimatorListener {
    public final MainActivity activity;
    public final e_2 fun;

    public MainFinishAnimatorListener(MainActivity activity, e_2 fun) {
        this.activity = activity;
        this.fun = fun;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.activity.setInTransition(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        MainActivity.completeTransition(this.activity, this.fun.a);
        this.activity.setInTransition(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        MainActivity.completeTransition(this.activity, this.fun.a);
        this.activity.setInTransition(false);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
