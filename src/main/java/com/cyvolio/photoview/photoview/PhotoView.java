/*
 * Zoomable image view: baseMatrix fits the drawable into the padded content area, suppMatrix holds
 * zoom and pan, and applyMatrix sets their product as the image matrix. onTouchEvent computes a
 * focus averaged over the fingers, feeds the scale and gesture detectors, pans on move and springs
 * back after a pinch below fitted size. checkAndApplyMatrix re-centres or clamps after every
 * change. Whether touches change the matrix depends on the window's FLAG_FULLSCREEN, checked on
 * each event, while listeners are always told; parent interception is blocked or released so the
 * pager pages only when the picture is not zoomed or sits at an edge.
 */
package com.cyvolio.photoview.photoview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.WindowManager;

import com.bumptech.glide.request.target.Target;

import app.gallery.listener.OnDoubleTapListener;
import app.gallery.listener.OnMoveListener;
import app.gallery.listener.OnResetListener;
import app.gallery.listener.OnScaleListener;
import app.gallery.listener.OnViewTapListener;
import app.gallery.listener.OnZoomListener;
import app.ui.GlideHelper;

import com.cyvolio.photoview.common.widget.CatchExceptionImageView;

/**
 * Zoomable photo page. The picture is fitted into the view (base matrix) and zoomed and panned by a
 * second matrix. In full screen the pinch and drag act on the picture itself; outside full screen
 * they are only reported (the host shows its own zoom overlay and springs it back).
 */
public class PhotoView extends CatchExceptionImageView {

    /**
     * Bounds on suppMatrix's scale, where 1 is the fitted size; pinches in full screen are clamped
     * to at most MAX_SCALE.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    /** A pinch may shrink the picture this far below MIN_SCALE before it springs back. */
    private static final float MIN_PINCH_SCALE = 0.5f;
    /**
     * Length of an animated zoomTo, in milliseconds.
     */
    private static final int ZOOM_DURATION = 200;

    /**
     * Fits the drawable; updateBaseMatrix rebuilds it and resets suppMatrix with it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan relative to the fitted picture; getScale reads its scale.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix for base times supp, reused so drawing and hit tests allocate nothing.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused result of getDisplayRect; a caller must copy it before the next call overwrites it.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Running animated zoom, cancelled by a new zoomTo or by a new touch.
     */
    private ValueAnimator zoomAnimator;

    /**
     * Focus of the previous event; move deltas are measured from it, and it is reset whenever a
     * finger goes down or up so the jump in focus is not taken as a drag.
     */
    private float lastFocusX, lastFocusY;
    /** Set when a pinch happened in the current touch sequence. */
    private boolean scaledInGesture;

    private OnViewTapListener viewTapListener;
    private OnScaleListener slideListener;
    private OnDoubleTapListener doubleTapListener;
    private OnMoveListener dragListener;
    private OnZoomListener scaleChangeListener;
    private OnResetListener touchCompleteListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX is needed for setImageMatrix to have any effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new PinchListener());
        gestureDetector = new GestureDetector(context, new TapListener());
        // The fields are set by now, so this run fits a drawable set from XML during ImageView's
        // constructor, where the early return had skipped it.
        updateBaseMatrix();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Called when a pinch in full screen ends below the fitted size; the picture then springs back.
     */
    public void setSlideListener(OnScaleListener listener) {
        slideListener = listener;
    }

    public void setOnViewDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setOnViewDragListener(OnMoveListener listener) {
        dragListener = listener;
    }

    public void setOnScaleChangeListener(OnZoomListener listener) {
        scaleChangeListener = listener;
    }

    /**
     * Called when the fingers are lifted after a pinch.
     */
    public void setOnTouchCompleteListener(OnResetListener listener) {
        touchCompleteListener = listener;
    }

    /**
     * Loads the image at path into target, showing placeholder (may be null) until it is ready.
     */
    public void loadImage(String path, Target<Drawable> target, Drawable placeholder) {
        // The loaded image goes to target, which need not be this view.
        GlideHelper.getRequests(getContext()).load(path).placeholder(placeholder).into(target);
    }

    /**
     * Zooms to scale (1 = fitted) around the view's centre.
     */
    public void zoomTo(float scale, boolean animate) {
        // Any running zoom is cancelled first, so two animators never post-scale the same matrix.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        final float centerX = getContentWidth() / 2f;
        final float centerY = getContentHeight() / 2f;
        if (!animate) {
            // setScale drops any pan; checkAndApplyMatrix then re-centres or clamps. Example:
            // scale 2 on a 1000-wide content area scales around x = 500.
            suppMatrix.setScale(scale, scale, centerX, centerY);
            checkAndApplyMatrix();
            return;
        }
        // Starts from the scale read now, so an animation from a pinched state begins where the
        // picture is.
        zoomAnimator = ValueAnimator.ofFloat(getScale(), scale);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame turns the absolute animated scale into a step factor: at a current
                // scale of 1.5 and an animated value of 1.8, the factor is 1.2.
                // checkAndApplyMatrix only translates, so getScale stays accurate for the next
                // frame.
                float factor = (Float) animation.getAnimatedValue() / getScale();
                suppMatrix.postScale(factor, factor, centerX, centerY);
                checkAndApplyMatrix();
            }
        });
        zoomAnimator.start();
    }

    /**
     * Copies the matrix the picture is drawn with (fit and zoom) into matrix.
     */
    public void getDisplayMatrix(Matrix matrix) {
        // Base is applied first and supp after it, so suppMatrix works in content coordinates of
        // the fitted picture.
        matrix.set(baseMatrix);
        matrix.postConcat(suppMatrix);
    }

    /**
     * Replaces the zoom/pan matrix that is applied on top of the fitted picture.
     */
    public void setSuppMatrix(Matrix matrix) {
        // The values are copied into suppMatrix, then clamped like any other change.
        suppMatrix.set(matrix);
        checkAndApplyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only a different drawable refits and drops the zoom; setting the same one keeps it.
        boolean changed = drawable != getDrawable();
        super.setImageDrawable(drawable);
        if (changed) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the picture and drops the zoom.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read once per event, so entering or leaving full screen takes effect on the next event.
        boolean selfZoom = isFullScreenWindow();
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // The focus is the average of the fingers that stay down.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < pointerCount; i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // Example: fingers at x 100 and 300 give focus 200; on the event where the finger at 300
        // lifts, skipping it gives 100 already, matching the next move.
        float focusX = count > 0 ? sumX / count : event.getX();
        float focusY = count > 0 ? sumY / count : event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (zoomAnimator != null) {
                    zoomAnimator.cancel();
                    zoomAnimator = null;
                }
                // A new sequence forgets earlier pinches, so the reset and spring-back below
                // follow only pinches from this sequence.
                scaledInGesture = false;
                lastFocusX = focusX;
                lastFocusY = focusY;
                // When zoomed in full screen, the pager must not take the drag; otherwise it may
                // intercept and page.
                requestParentDisallowIntercept(selfZoom && getScale() > MIN_SCALE);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastFocusX = focusX;
                lastFocusY = focusY;
                // A second finger means a pinch, which the pager must not take as a swipe.
                requestParentDisallowIntercept(true);
                break;
            default:
                break;
        }

        // Both detectors see every event, before the pan below uses this event's focus.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Deltas follow the focus, so a pinch whose centre moves also pans.
                float dx = focusX - lastFocusX;
                float dy = focusY - lastFocusY;
                lastFocusX = focusX;
                lastFocusY = focusY;
                if (dragListener != null) {
                    // The drag listener gets every move in both modes, with the pointer count.
                    dragListener.onMove(dx, dy, pointerCount);
                }
                // Panning happens only when zoomed in full screen; a fitted or shrunken picture
                // does not move.
                if (selfZoom && getScale() > MIN_SCALE) {
                    if (pointerCount > 1) {
                        requestParentDisallowIntercept(true);
                    } else {
                        // At the left or right edge a horizontal drag goes back to the pager.
                        RectF rect = getDisplayRect();
                        // Example: with rect.left at 0, a drag right with dx 30 and dy 5 counts as
                        // at the edge and horizontal, so the pager may take over; the 0.5 absorbs
                        // rounding.
                        boolean atEdge = (dx > 0 && rect.left >= -0.5f)
                                || (dx < 0 && rect.right <= getContentWidth() + 0.5f);
                        requestParentDisallowIntercept(!(atEdge && Math.abs(dx) > Math.abs(dy)));
                    }
                    // Applied even at an edge; checkAndApplyMatrix then removes any translation
                    // that would open a gap.
                    suppMatrix.postTranslate(dx, dy);
                    checkAndApplyMatrix();
                } else if (pointerCount > 1) {
                    // Outside full screen a pinch still keeps the pager out, so listeners get the
                    // whole gesture.
                    requestParentDisallowIntercept(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a sequence that had a pinch reports reset or may spring back; a plain drag
                // or tap does neither.
                if (scaledInGesture) {
                    scaledInGesture = false;
                    if (touchCompleteListener != null) {
                        touchCompleteListener.onReset();
                    }
                    // Example: a full-screen pinch to 0.6 animates back to 1, and slideListener is
                    // given 0.6, the scale before the spring-back.
                    if (selfZoom && getScale() < MIN_SCALE) {
                        float scale = getScale();
                        zoomTo(MIN_SCALE, true);
                        if (slideListener != null) {
                            slideListener.onScale(scale);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Always consumed, so this view keeps receiving the rest of the sequence.
        return true;
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        // The request travels up through every ancestor, so outer scrolling containers are held
        // off too.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Full screen is the window's FLAG_FULLSCREEN, which the host sets when it enters full screen.
     */
    private boolean isFullScreenWindow() {
        Context context = getContext();
        // Unwraps context wrappers until an Activity is found; a context that is not an Activity
        // and wraps none counts as not full screen.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Length of the matrix's first column, which stays correct under rotation as well as plain
        // scaling; example: scale 2 gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    private int getContentWidth() {
        // Matrices work in the content area inside the padding, which ImageView draws in.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The drawable's bounds under the current draw matrix, in content coordinates.
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // With no drawable the rect is empty, which checkAndApplyMatrix treats as nothing to
            // clamp.
            displayRect.setEmpty();
            return displayRect;
        }
        getDisplayMatrix(drawMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the intrinsic bounds through base and supp, giving where the picture sits in
        // content coordinates.
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Fits the drawable into the view, centred, and drops any zoom.
     */
    private void updateBaseMatrix() {
        // Runs from ImageView's constructor too, before the fields are set.
        if (baseMatrix == null) {
            return;
        }
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getContentWidth();
        int viewHeight = getContentHeight();
        // Before layout, or with a drawable of no intrinsic size, baseMatrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER fits the whole picture: a 2000 by 1000 image in a 1000 by 1000 area scales by
            // 0.5 and sits 250 pixels down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the view, with no
     * gap at the edges where it is larger.
     */
    private void checkAndApplyMatrix() {
        RectF rect = getDisplayRect();
        // Before layout there is nothing to keep the picture inside.
        if (!rect.isEmpty() && getContentWidth() > 0 && getContentHeight() > 0) {
            float viewWidth = getContentWidth();
            float viewHeight = getContentHeight();
            float deltaX = 0, deltaY = 0;
            // Example: a picture 600 high in a view 800 high with top 50 gets deltaY = 100 - 50 =
            // 50, which centres it at top 100.
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                // When the picture is taller than the view, a gap at the top is closed first,
                // otherwise one at the bottom; widths below follow the same rule.
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            // Only a translation, so the scale a zoom animation reads is never changed here.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        getDisplayMatrix(drawMatrix);
        setImageMatrix(drawMatrix);
    }

    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // A degenerate finger span can give NaN or infinity; such steps are skipped so the
            // matrix never holds invalid values.
            if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                return false;
            }
            // Marks the sequence, so ACTION_UP reports reset and checks for spring-back.
            scaledInGesture = true;
            if (scaleChangeListener != null) {
                // The listener receives the raw step factor, unclamped, in both modes.
                scaleChangeListener.onZoom(factor, detector.getFocusX(), detector.getFocusY());
            }
            if (isFullScreenWindow()) {
                float scale = getScale();
                // The resulting scale is clamped, then turned back into a step factor; example: at
                // 2.8, a factor of 1.2 would give 3.36, so the target is 3 and the applied factor
                // about 1.07.
                float target = Math.max(MIN_PINCH_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                // Scaling around the fingers' focus keeps the point under them in place.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApplyMatrix();
            }
            return true;
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets GestureDetector go on to report taps and double taps.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap waits out the double-tap timeout, so a double tap never also
            // reports a single tap.
            if (viewTapListener != null) {
                viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null) {
                doubleTapListener.onDoubleTap(PhotoView.this);
            }
            return true;
        }
    }
}
