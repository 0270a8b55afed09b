/*
 * Fast-scroll thumb with a date label that collapses after a short idle and expands again on
 * demand. scheduleHide posts ScrollBarFadeRunnable on a main-thread handler 800 ms later, and show
 * animates the icon width from its current width back to the width in the dimension resource over
 * 300 ms. The expanded flag records the state both methods check. The handler and views are
 * created in onFinishInflate, so these methods need inflation first.
 */
package com.cyvolio.photoview.main.allPhotos;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.Analytics;
import app.photo.listener.ScrollBarFadeRunnable;
import app.photo.listener.ScrollBarUpdateListener;

import com.cyvolio.photoview.R;

public class ScrollBarView extends ConstraintLayout {
    public View scrollbarIcon;
    public TextView scrollbarText;
    public Handler handler;
    public int iconWidth;
    public boolean expanded = true;

    public ScrollBarView(Context context) {
        super(context);
    }

    public ScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        handler = new Handler(Looper.getMainLooper());
        scrollbarIcon = findViewById(R.id.scrollbar_icon);
        scrollbarText = findViewById(R.id.scrollbar_text);
        iconWidth = getResources().getDimensionPixelSize(R.dimen.all_photo_scrollbar_icon_width);
    }

    public void setTime(String date) {
        scrollbarText.setText(date);
    }

    public void scheduleHide() {
        // Clearing pending callbacks makes repeated calls restart the 800 ms countdown instead of
        // stacking several hide runnables.
        handler.removeCallbacksAndMessages(null);
        // An already collapsed bar has nothing to hide.
        if (!expanded) {
            return;
        }
        handler.postDelayed(new ScrollBarFadeRunnable(this), 800);
    }

    public void setTouchListener(View.OnTouchListener listener) {
        scrollbarIcon.setOnTouchListener(listener);
    }

    public void show() {
        // Cancels any pending hide first, so a show during scrolling keeps the bar visible until
        // the next scheduleHide.
        handler.removeCallbacksAndMessages(null);
        if (expanded) {
            return;
        }
        scrollbarIcon.setVisibility(VISIBLE);

        // Example: from a collapsed width of 0 to an iconWidth of 40 px, values run 0→40 linearly
        // over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(scrollbarIcon.getWidth(), iconWidth);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ScrollBarUpdateListener(this));
        animator.start();
        // Set as soon as the animation starts rather than when it ends, so a scheduleHide during
        // expansion still posts a hide.
        expanded = true;
        Analytics.reportScrollBarShown();
    }

    public final void setIconWidth(int width) {
        // The cast assumes the icon's parent is a ConstraintLayout; the new width takes effect
        // only after requestLayout.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) scrollbarIcon.getLayoutParams();
        layoutParams.width = width;
        scrollbarIcon.requestLayout();
    }
}
