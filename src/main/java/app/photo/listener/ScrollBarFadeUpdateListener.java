/*
 * Applies each width produced by the fade animator to the scroll bar icon, reaching the bar
 * through the runnable that created the animator.
 */
package app.photo.listener;

import android.animation.ValueAnimator;

import com.cyvolio.photoview.main.allPhotos.ScrollBarView;

public class ScrollBarFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollBarFadeRunnable fadeRunnable;

    public ScrollBarFadeUpdateListener(ScrollBarFadeRunnable fadeRunnable) {
        this.fadeRunnable = fadeRunnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because ScrollBarFadeRunnable builds the animator with
        // ValueAnimator.ofInt, which yields Integer values.
        int width = (Integer) animation.getAnimatedValue();
        this.fadeRunnable.scrollBar.setIconWidth(width);
    }
}
