/*
 * Draws a two-dot page indicator with one dot at each end, sized to the view's height. A caller
 * sets the current index, which triggers a redraw; index 0 lights the left dot, 1 the right, and
 * any other value leaves both dim.
 */
package com.cyvolio.photoview.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvolio.photoview.R;

public class GuideIndicatorView extends View {
    public Paint paint;
    public int currentIndex;
    public int inactiveColor;

    public GuideIndicatorView(Context context) {
        super(context);
        init();
    }

    public GuideIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        inactiveColor = getContext().getResources().getColor(R.color.white_opacity_40);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the height, so each dot spans the full height; with height 20, the
        // left centre is (10,10) and the right centre is (width-10,10).
        float radius = getHeight() / 2.0f;

        // Two dots: the one matching the current index is drawn opaque white.
        paint.setColor(currentIndex == 0 ? Color.WHITE : inactiveColor);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setColor(currentIndex == 1 ? Color.WHITE : inactiveColor);
        canvas.drawCircle(getWidth() - radius, radius, radius, paint);
    }


    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Requests a redraw so that onDraw picks up the new index.
        invalidate();
    }
}
