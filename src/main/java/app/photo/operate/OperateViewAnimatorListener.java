/*
 * Moves an OperateViewContain vertically on each frame of a float ValueAnimator, using each
 * animated value as its translationY in pixels.
 */
package app.photo.operate;

import android.animation.ValueAnimator;

import com.cyvolio.photoview.main.operate.OperateViewContain;

public final class OperateViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final OperateViewContain operateView;

    public OperateViewAnimatorListener(OperateViewContain operateView) {
        this.operateView = operateView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be made with ofFloat; an Integer value would throw ClassCastException.
        float translation = (Float) animation.getAnimatedValue();
        this.operateView.setTranslationY(translation);
    }
}
