/*
 * ImageView that wraps its drawing in a try-catch: any Exception thrown by ImageView's onDraw is
 * logged and that frame is skipped instead of crashing. Errors are not caught. PhotoView builds on
 * this class.
 */
package com.cyvolio.photoview.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.Logger;

/**
 * 绘制时捕获异常（比如图片已被回收），避免崩溃
 */
public class CatchExceptionImageView extends ImageView {

    private static final String TAG = "CatchExceptionImageView";

    public CatchExceptionImageView(Context context) {
        super(context);
    }

    public CatchExceptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchExceptionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }
}
