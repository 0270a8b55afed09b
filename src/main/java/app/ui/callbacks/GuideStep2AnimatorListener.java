/*
 * When its animation ends, sets the guide's next button text formatted with 2 and calls
 * fadeNextBtn(false). The other callbacks do nothing, and a cancelled animation still reaches
 * onAnimationEnd.
 */
package app.ui.callbacks;

import android.animation.Animator;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.main.widget.GuideViewLayout;

public final class GuideStep2AnimatorListener implements Animator.AnimatorListener {

    public GuideStep2AnimatorListener(GuideViewLayout layout) {
        guideLayout = layout;
    }

    @Override
    public void onAnimationCancel(Animator paramAnimator) {
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator) {
        GuideViewLayout.getNextBtn(guideLayout).setText(guideLayout
                .getResources().getString(R.string.guide_next, Integer.valueOf(2)));
        guideLayout.fadeNextBtn(false);
    }

    @Override
    public void onAnimationRepeat(Animator paramAnimator) {
    }

    @Override
    public void onAnimationStart(Animator paramAnimator) {
    }

    public final GuideViewLayout guideLayout;
}
