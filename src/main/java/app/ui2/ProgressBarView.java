/*
 * Draws a horizontal bar, filled from the left, whose width is progress out of maxProgress. start
 * makes the bar visible and posts a ProgressTicker on the main-thread handler, and the ticker
 * keeps advancing progress. finish, or the ticker reaching the maximum, runs a 400 ms fade, after
 * which ProgressFadeListener hides and resets the view. The static accessors give those two helper
 * classes access to the view's fields.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ProgressBarView extends View {

    public int progress;
    public Animation animation;
    public Paint paint = new Paint();
    public Handler handler = new Handler(Looper.getMainLooper());
    public int maxProgress = 10000;
    /**
     * NONE when idle, PROGRESSING after start, and FINISHING once a fade begins; ProgressTicker
     * reads this state to pick its step size.
     */
    public ProgressState state = ProgressState.NONE;
    public Runnable progressTicker = new ProgressTicker(this);

    public ProgressBarView(Context context) {
        super(context);
    }

    public static Animation setFadeAnimation(ProgressBarView view, Animation animation) {
        view.animation = animation;
        return animation;
    }

    public static void hideView(ProgressBarView view) {
        view.hide();
    }

    public static int maxProgressOf(ProgressBarView view) {
        return view.maxProgress;
    }

    public static int progressOf(ProgressBarView view) {
        return view.progress;
    }

    public static ProgressState stateOf(ProgressBarView view) {
        return view.state;
    }

    public static Handler handlerOf(ProgressBarView view) {
        return view.handler;
    }

    public final void initPaint() {
        paint.setColor(Color.parseColor("#ad93ff"));
    }

    public final void fadeOut() {
        // Pending ticks are left in place, so a ticker that is still running keeps advancing the
        // bar during the fade, using its FINISHING step.
        state = ProgressState.FINISHING;
        AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setDuration(400);
        fadeAnim.setAnimationListener(new ProgressFadeListener(this));
        this.animation = fadeAnim;
        startAnimation(fadeAnim);
    }

    public final void hide() {
        resetState();
        setVisibility(INVISIBLE);
    }

    /**
     * Cancels any fade and stops the ticker chain before zeroing progress, so no pending tick can
     * refill the bar after a hide.
     */
    public final void resetState() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        handler.removeCallbacks(progressTicker);
        state = ProgressState.NONE;
        progress = 0;
    }

    public void start() {
        // Removing pending ticks first keeps a repeated start from running two ticker chains at
        // once.
        handler.removeCallbacks(progressTicker);
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        state = ProgressState.PROGRESSING;
        setVisibility(VISIBLE);
        handler.post(progressTicker);
    }

    public void finish() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        fadeOut();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initPaint();
    }

    public void setProgress(int newProgress) {
        // Clamps into 0..maxProgress, so with the default maximum -5 becomes 0 and 12000 becomes
        // 10000, then requests a redraw.
        if (newProgress < 0) {
            newProgress = 0;
        } else if (newProgress > maxProgress) {
            newProgress = maxProgress;
        }
        progress = newProgress;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int left = 0;
        int top = 0;
        int bottom = getHeight();
        // Integer scaling: progress 2500 of 10000 on a view 1080 px wide fills 270 px.
        int progressWidth = progress * getWidth() / maxProgress;
        canvas.drawRect(left, top, left + progressWidth, bottom, paint);
    }

    enum ProgressState {
        NONE,
        PROGRESSING,
        FINISHING
    }
}
