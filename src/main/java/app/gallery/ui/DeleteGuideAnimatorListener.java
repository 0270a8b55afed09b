/*
 * Animator listener for a DeleteGuideView in which only the end of the animation acts: it swaps
 * the recycle-bin icon for the delete icon animation and starts it, while start, cancel and repeat
 * do nothing.
 */
package app.gallery.ui;

import android.animation.Animator;
import android.view.View;

import com.cyvolio.photoview.main.DeleteGuideView;

public class DeleteGuideAnimatorListener implements Animator.AnimatorListener {
    public final DeleteGuideView guideView;

    public DeleteGuideAnimatorListener(DeleteGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The delete animation takes the bin icon's place, one made visible and the other removed
        // from layout, before it is played.
        guideView.deleteIconAnim.setVisibility(View.VISIBLE);
        guideView.recycleBinIcon.setVisibility(View.GONE);
        guideView.deleteIconAnim.playAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
