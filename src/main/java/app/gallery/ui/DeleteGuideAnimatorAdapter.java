/*
 * Reveals the delete guide's action button once the guide animation finishes; start, cancel and
 * repeat do nothing.
 */
package app.gallery.ui;

import android.animation.Animator;
import android.view.View;

import com.cyvolio.photoview.main.DeleteGuideView;

public class DeleteGuideAnimatorAdapter implements Animator.AnimatorListener {
    public final DeleteGuideView view;

    public DeleteGuideAnimatorAdapter(DeleteGuideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The button keeps its earlier visibility until this point, so it appears only after the
        // animation has stopped.
        view.guideActionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
