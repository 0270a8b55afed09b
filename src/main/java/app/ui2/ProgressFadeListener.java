/*
 * Waits for the end of the bar's fade-out, then clears the view's stored animation and hides it,
 * which also resets progress and stops the ticker.
 */
package app.ui2;

import android.view.animation.Animation;

public class ProgressFadeListener implements Animation.AnimationListener {
    public final ProgressBarView progressView;

    public ProgressFadeListener(ProgressBarView view) {
        this.progressView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 动画开始时无操作
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // 动画重复时无操作
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ProgressBarView.setFadeAnimation(progressView, null);
        ProgressBarView.hideView(progressView);
    }
}
