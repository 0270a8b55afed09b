/*
 * Lets a vertical drag that starts inside the photo area be taken over from the child views and
 * reported to a SlideUpCallback as fractions of half the layout's size. onInterceptTouchEvent
 * records the down point and decides on each move whether to intercept. Once it returns true,
 * onTouchEvent receives the moves, sets isSliding, forwards offsets and ends the slide on up or
 * cancel. With no callback set, neither method intercepts or handles anything.
 */
package com.cyvolio.photoview.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.gallery.ui.PhotoViewModel;
import app.util.Logger;

public class SlideUpLayout extends ConstraintLayout {

    public static String TAG = "SlideUpLayout";

    /**
     * Receives setZoomed(false) on every down event once a callback is set, so it must be set by
     * then.
     */
    public PhotoViewModel model;

    public SlideUpCallback slideUpCallback;

    public boolean isDownInbound = false;//按下时触摸点是否在目标区域内

    /**
     * lastY advances on each move that is not intercepted, while lastX is set only on down.
     */
    public float lastX, lastY;

    public float currentX, currentY;

    public boolean isSliding;

    /**
     * Platform minimum distance in pixels before a movement counts as a drag, scaled to screen
     * density.
     */
    public int touchSlop;

    public float downX,downY;

    public boolean touchActive;//手指滑动中

    public SlideUpLayout(Context context) {
        super(context);
        initTouchSlop();
    }

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public SlideUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public final void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Without a callback there is no photo area, so every point counts as outside.
     */
    public final boolean isInsideTarget(int x, int y) {
        if (slideUpCallback == null) {
            return false;
        }
        return slideUpCallback.isInPhotoArea(x, y);
    }

    public boolean isTouchActive() {
        return touchActive;
    }

    public boolean isSliding() {
        return isSliding;
    }

    public SlideUpCallback getSlideUpCallback() {
        return slideUpCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideUpCallback == null){//未设置回调直接不拦截
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isSliding = false;

                model.setZoomed(false);

                // Decided once per gesture; later moves and onTouchEvent rely on this value.
                isDownInbound = isInsideTarget((int) ev.getX(), (int) ev.getY());

                lastY = ev.getY();
                lastX = ev.getX();
                currentY = lastY;
                currentX = lastX;

                downX = ev.getX();
                downY = ev.getY();

                touchActive = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float moveDy = y - lastY;
                float diffY = y - downY;
                float diffX = ev.getX() - downX;
                // Compared against the down point, not the last event. A drag that has gone
                // further sideways than vertically is left to the children: dx 30 and dy 20 is not
                // intercepted.
                if(Math.abs(diffY) < Math.abs(diffX)){//横向位移
                    return false;
                }

                boolean canIntercept = slideUpCallback.canSlide();
                Logger.debug(TAG, "can intercept :  " + canIntercept + "  isDownInbound: " + isDownInbound);
                // Once onTouchEvent has started a slide, every further move is intercepted.
                if (isSliding) {
                    return true;
                }

                // moveDy is the step since the last move, not the total, so one event must pass
                // the slop. With a slop of 8, moves 100→105→110 never qualify, while 100→110 does.
                // Multi-finger gestures are excluded.
                if (canIntercept && isDownInbound && Math.abs(moveDy) > touchSlop && ev.getPointerCount() == 1) {
                    //纵向滑动手势
                    return true;
                }
                lastY = y;
                break;
            // Up falls through to the cancel case, so both end the gesture and clear the sliding
            // state.
            case MotionEvent.ACTION_UP:
                touchActive = false;
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                isSliding = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideUpCallback == null) {
            return false;
        }
        // Gestures that began outside the photo area are refused and left to the parent.
        if (!isDownInbound) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideUpCallback.onSlideEnd();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getY();
                currentX = event.getX();

                // dy is measured from the last y seen before interception, and dx from the down
                // point, because lastX is not updated on moves.
                float dy = currentY - lastY;
                float dx = currentX - lastX;

                isSliding = true;

                // Offsets are scaled by half the layout's size: in a 1000 px tall layout, a 250 px
                // downward drag gives 0.5, and an upward drag gives a negative fraction.
                float fraction = dy / (getHeight() / 2);
                float horizontalFraction = dx / (getWidth() / 2);
                slideUpCallback.updateSlideUpOffset(fraction, horizontalFraction);
                Logger.debug(TAG, " -----   touch move ------ ");
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setModel(PhotoViewModel model) {
        this.model = model;
    }

    public void setSlideUpCallback(SlideUpCallback callback) {
        this.slideUpCallback = callback;
    }

    public interface SlideUpCallback {
        boolean canSlide();

        boolean isInPhotoArea(int x, int y);

        void updateSlideUpOffset(float fraction, float horizontalFraction);

        void onSlideEnd();
    }
}
