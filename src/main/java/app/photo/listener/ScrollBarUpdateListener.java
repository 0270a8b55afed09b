/*
 * Sets the scroll bar icon width on each frame of an int ValueAnimator, holding the bar directly
 * instead of reaching it through a runnable.
 */
package app.photo.listener;

import android.animation.ValueAnimator;

import com.cyvolio.photoview.main.allPhotos.ScrollBarView;

/**
 * 滚动条动画监听
 */
public class ScrollBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollBarView scrollBar;
    public ScrollBarUpdateListener(ScrollBarView scrollBar) {
        this.scrollBar = scrollBar;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be made with ofInt; a Float value here would throw ClassCastException.
        int width = (Integer) animation.getAnimatedValue();
        this.scrollBar.setIconWidth(width);
    }
}
