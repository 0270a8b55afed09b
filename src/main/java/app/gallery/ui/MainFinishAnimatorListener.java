/*
 * Blocks MainActivity while the hide-all-photos animation runs. On end or cancel it calls
 * onAllPhotoHidden with the photo captured at construction.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

import app.photo.model.ImageFile;

public final class MainFinishAnimatorListener implements Animator.AnimatorListener {
    public final MainActivity activity;
    public final ImageFile photo;

    public MainFinishAnimatorListener(MainActivity activity, ImageFile photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.activity.setBlocked(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // onAllPhotoHidden runs before unblocking, unlike AllPhotoAnimatorListener, so the
        // activity is still blocked while it handles the photo.
        this.activity.onAllPhotoHidden(this.photo);
        this.activity.setBlocked(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.activity.onAllPhotoHidden(this.photo);
        this.activity.setBlocked(false);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
