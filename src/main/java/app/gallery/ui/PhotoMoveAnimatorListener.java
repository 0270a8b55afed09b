/*
 * Animator listener for one photo's move animation that blocks the activity while it runs; on end
 * or cancel it lifts the block and passes the photo to onAllPhotoHidden.
 */
package app.gallery.ui;

import android.animation.Animator;

import com.cyvolio.photoview.main.MainActivity;

import app.photo.model.ImageFile;

    public final class PhotoMoveAnimatorListener implements Animator.AnimatorListener {
        public final MainActivity activity;
        public final ImageFile photo;

        public PhotoMoveAnimatorListener(MainActivity activity, ImageFile imageFile) {
        this.activity = activity;
        photo = imageFile;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            //动画开始时设置标志位为true
            activity.setBlocked(true);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The block is lifted before onAllPhotoHidden runs, and cancel repeats the same order.
            activity.setBlocked(false);
            activity.onAllPhotoHidden(photo);


        }

        @Override
        public void onAnimationCancel(Animator animation) {
            activity.setBlocked(false);
            activity.onAllPhotoHidden(photo);


        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
