/*
 * When the fade animation ends, hides the scroll bar icon and marks the bar as not expanded,
 * reaching the bar through the runnable that started the animation.
 */
package app.photo.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.cyvolio.photoview.main.allPhotos.ScrollBarView;

public class ScrollBarFadeEndListener extends AnimatorListenerAdapter {
    public final ScrollBarFadeRunnable fadeRunnable;

    public ScrollBarFadeEndListener(ScrollBarFadeRunnable fadeRunnable) {
        this.fadeRunnable = fadeRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Once the width has reached 0, GONE also removes the icon from layout.
        this.fadeRunnable.scrollBar.scrollbarIcon.setVisibility(View.GONE);
        this.fadeRunnable.scrollBar.expanded = false;
    }
}
