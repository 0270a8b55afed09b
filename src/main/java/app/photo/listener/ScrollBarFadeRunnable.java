/*
 * Shrinks the scroll bar icon when run: it animates an int from the icon's current width down to 0
 * over 300 ms at a constant rate. One listener applies each width and another hides the icon at
 * the end.
 */
package app.photo.listener;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.cyvolio.photoview.main.allPhotos.ScrollBarView;

public class ScrollBarFadeRunnable implements Runnable {
    public final ScrollBarView scrollBar;

    public ScrollBarFadeRunnable(ScrollBarView scrollBarView) {
        this.scrollBar = scrollBarView;
    }

    @Override
    public void run() {
        // The width is read when run executes, not when the runnable is created. At width 0, the
        // animator runs from 0 to 0 and the end listener still hides the icon.
        ValueAnimator fadeAnimator = ValueAnimator.ofInt(new int[]{scrollBar.scrollbarIcon.getWidth(), 0});
        fadeAnimator.setDuration(300L);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(new ScrollBarFadeUpdateListener(this));
        fadeAnimator.addListener(new ScrollBarFadeEndListener(this));
        fadeAnimator.start();
    }
}
