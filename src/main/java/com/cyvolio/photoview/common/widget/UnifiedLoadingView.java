/*
 * Loading overlay with a thin progress bar pinned to the top and a touch listener on the overlay
 * itself. The setVisibility override sends VISIBLE to show, which starts the bar, and any other
 * value to applyVisibility, which finishes the bar first. Both show and applyVisibility call
 * super.setVisibility, so they never re-enter the override.
 */
package com.cyvolio.photoview.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ui2.LoadingTouchBlocker;
import app.ui2.ProgressBarView;

public class UnifiedLoadingView extends FrameLayout {

    public UnifiedLoadingView(Context context) {
        this(context, null);
    }

    public UnifiedLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnifiedLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProgressBarView progressBar;

    private static final int STATE_STOP = 1;

    private static final int STATE_START = 2;

    public int state = STATE_START;

    public void hide() {
        applyVisibility(GONE);
    }

    public final void applyVisibility(int visibility) {
        // finish runs before the view is hidden, for GONE and INVISIBLE alike.
        progressBar.finish();
        super.setVisibility(visibility);
    }

    public final void initView(Context context) {
        setOnTouchListener(new LoadingTouchBlocker(this));
        ProgressBarView progressBarView = new ProgressBarView(getContext());
        // Converts 2 dp to pixels and truncates: a density of 2.75 gives 5.5, stored as 5.
        int barHeight = (int) (2 * getContext().getResources().getDisplayMetrics().density);
        addView(progressBarView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        progressBar = progressBarView;
        state = STATE_STOP;
    }

    public void show() {
        super.setVisibility(VISIBLE);
        progressBar.start();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            show();
        } else {
            applyVisibility(visibility);
        }
    }
}
