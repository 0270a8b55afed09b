/*
 * When its animation ends, sets the guide's next button text to the start string, calls
 * fadeNextBtn(false), shows the protocol container and sets the data source view to GONE. Only
 * onAnimationEnd acts; since Animator also reports end after a cancel, a cancelled run applies
 * these changes too.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.view.View;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.main.widget.GuideViewLayout;

public final class GuideStartAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationCancel(Animator paramAnimator) {
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator) {
        GuideViewLayout.getNextBtn(guideLayout).setText(guideLayout.getResources()
                .getString(R.string.guide_start));
        guideLayout.fadeNextBtn(false);
        GuideViewLayout.getProtocolContainer(guideLayout).setVisibility(View.VISIBLE);
        GuideViewLayout.getDataSource(guideLayout).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator paramAnimator) {
    }

    @Override
    public void onAnimationStart(Animator paramAnimator) {
    }

    public GuideStartAnimatorListener(GuideViewLayout layout) {
        guideLayout = layout;
    }

    public final GuideViewLayout guideLayout;
}
