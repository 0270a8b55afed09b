/*
 * ViewPager with a switch that turns paging off entirely, and with guards that turn an
 * IllegalArgumentException from ViewPager's touch handling into an event not handled. setCanScroll
 * is the only writer of the flag, and isSlideEnabled reports it to callers.
 */
package com.cyvolio.photoview.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: paging can be switched off while a photo is pinched or the strip
 * scrolls, and the pointer-index errors that multi-touch gestures cause in ViewPager are swallowed.
 */
public class HackyViewPager extends ViewPager {

    private boolean canScroll = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Slide up/down on the page is allowed only while paging is.
     */
    public boolean isSlideEnabled() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off the pager never intercepts, so a child such as a zoomed PhotoView gets
        // the whole gesture.
        if (!canScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A multi-touch sequence can make ViewPager ask for a pointer index that is gone; the
            // event is dropped rather than crashing the app.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Same guard as in onInterceptTouchEvent, for events the pager already handles itself.
            return false;
        }
    }
}
