/*
 * When its animation ends, makes the guide's next button visible with the step text formatted with
 * 1, and gives the data source view the guide layout's own visibility. Only onAnimationEnd acts;
 * since Animator also reports end after a cancel, a cancelled run applies these changes too.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.view.View;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.main.widget.GuideViewLayout;

public final class GuideStep1AnimatorListener implements Animator.AnimatorListener {

    public GuideStep1AnimatorListener(GuideViewLayout layout) {
        guideLayout = layout;
    }

    @Override
    public void onAnimationCancel(Animator paramAnimator) {
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator) {
        GuideViewLayout.getNextBtn(guideLayout).setVisibility(View.VISIBLE);
        GuideViewLayout.getNextBtn(guideLayout).setText(guideLayout
                .getResources().getString(R.string.guide_next, Integer.valueOf(1)));
        GuideViewLayout.getDataSource(guideLayout).setVisibility(guideLayout.getVisibility());
    }

    @Override
    public void onAnimationRepeat(Animator paramAnimator) {
    }

    @Override
    public void onAnimationStart(Animator paramAnimator) {
    }

    public final GuideViewLayout guideLayout;
}
