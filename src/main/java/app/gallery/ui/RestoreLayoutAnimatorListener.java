/*
 * Animator listener that blocks the activity during an animation. On end or cancel it writes back
 * three saved heights for the status bar, bottom container and title container, hides those three
 * views and shows the all-photos view. End and cancel repeat the same steps line for line, so a
 * change to one must be mirrored in the other.
 */
package app.gallery.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.photoview.main.MainActivity;

    public final class RestoreLayoutAnimatorListener implements Animator.AnimatorListener {
        public final MainActivity activity;
        /**
         * Heights apply in constructor order: first to the status bar, second to the bottom
         * container, third to the title container.
         */
        public final int firstHeight;
        public final int secondHeight;
        public final int thirdHeight;

        public RestoreLayoutAnimatorListener(MainActivity activity, int firstHeight, int secondHeight, int thirdHeight) {
        this.activity = activity;
        this.firstHeight = firstHeight;
        this.secondHeight=secondHeight;
        this.thirdHeight = thirdHeight;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            //动画开始时设置标志位为true
            activity.setBlocked(true);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.setBlocked(false);
            // The heights are written straight into each view's existing layout params, so they
            // are in place when the views are next laid out or shown.
            activity.getStatusBarView().getLayoutParams().height=firstHeight;
            activity.getBottomContainer().getLayoutParams().height=secondHeight;
            activity.getTitleContainer().getLayoutParams().height=thirdHeight;
            activity.getStatusBarView().setVisibility(View.GONE);
            activity.getBottomContainer().setVisibility(View.GONE);
            activity.getTitleContainer().setVisibility(View.GONE);
            // The all-photos view may not be inflated yet, in which case only the bars are hidden.
            ViewGroup allPhotoView = activity.getAllPhotoView();
            if (allPhotoView != null) {
                allPhotoView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            activity.setBlocked(false);
            activity.getStatusBarView().getLayoutParams().height=firstHeight;
            activity.getBottomContainer().getLayoutParams().height=secondHeight;
            activity.getTitleContainer().getLayoutParams().height=thirdHeight;
            activity.getStatusBarView().setVisibility(View.GONE);
            activity.getBottomContainer().setVisibility(View.GONE);
            activity.getTitleContainer().setVisibility(View.GONE);
            ViewGroup allPhotoView = activity.getAllPhotoView();
            if (allPhotoView != null) {
                allPhotoView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
