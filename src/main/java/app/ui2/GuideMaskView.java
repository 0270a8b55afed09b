/*
 * Draws a coloured full-window mask with a transparent hole over a target view and places an
 * optional guide view beside the hole. The Builder fills the fields; show then measures the target
 * in window coordinates into targetRect, positions the guide with createGuideParams, attaches a
 * click listener and adds the mask to the activity's decor view. onDraw clears the hole from
 * targetRect on every frame, and onAction removes the guide and the mask. show must run after the
 * target and decor view are laid out, because it reads their positions and sizes.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.ViewUtils;

/**
 * 新手引导蒙层：盖在 Activity 的 DecorView 上，在目标 View 处挖一个洞，
 * 并把自定义的引导 View 放在洞的某个方向上。
 */
public class GuideMaskView extends RelativeLayout {

    public enum Shape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    public enum Direction {
        TOP, LEFT, BOTTOM, RIGHT, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /**
     * Required: show reads its location and size with no null check.
     */
    public View targetView;
    public View customGuideView;
    public Direction direction;
    public Shape shape = Shape.CIRCULAR;
    public int bgColor;
    /**
     * Handed to ConditionalClickListener when show runs; later changes have no effect.
     */
    public boolean onclickExit;
    /**
     * Circle radius in pixels; zero or less means half the target's larger side.
     */
    public int radius;
    /**
     * Added to the guide's position in createGuideParams; positive values move the guide right and
     * down in every placement.
     */
    public int offsetX;
    public int offsetY;
    /** 目标 View 在窗口中的位置 */
    public final RectF targetRect = new RectF();
    public final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideMaskView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this the mask and hole would never be
        // drawn.
        setWillNotDraw(false);
        // CLEAR makes the hole shapes erase pixels rather than paint them.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show() {
        // The view must be built with an Activity context, or this cast fails.
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        int[] location = new int[2];
        // The mask fills the decor view, so window coordinates serve as the mask's own coordinates
        // for both the hole and the guide.
        targetView.getLocationInWindow(location);
        float centerX = location[0] + targetView.getWidth() / 2f;
        float centerY = location[1] + targetView.getHeight() / 2f;
        if (EnumSwitchMaps.SHAPE_SWITCH_MAP[shape.ordinal()] == 1) {
            // 圆形：以目标中心为圆心，radius 为半径
            int r = radius > 0 ? radius : Math.max(targetView.getWidth(), targetView.getHeight()) / 2;
            // Example: a 200 by 100 target with radius 0 gives r = 100, a 200 by 200 square around
            // the centre, which onDraw turns into a circle of radius 100.
            targetRect.set(centerX - r, centerY - r, centerX + r, centerY + r);
        } else {
            // Other shapes use the target's exact bounds, which onDraw clears as an oval or a
            // rectangle depending on the shape's mapped case.
            targetRect.set(location[0], location[1],
                    location[0] + targetView.getWidth(), location[1] + targetView.getHeight());
        }
        if (customGuideView != null) {
            // The sizes are read from the decor view now; before layout they are zero and the
            // margins computed from them come out negative.
            addView(customGuideView, createGuideParams(decorView.getWidth(), decorView.getHeight()));
        }
        setOnClickListener(new ConditionalClickListener(this, onclickExit));
        // Added last, so the hole and guide are in place before the mask is first drawn.
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 按方向把引导 View 摆在洞的旁边，再加上偏移
     */
    public LayoutParams createGuideParams(int parentWidth, int parentHeight) {
        ViewGroup.LayoutParams lp = customGuideView.getLayoutParams();
        // Only the guide's width and height are copied; margins and rules from its old layout
        // params are dropped.
        LayoutParams params = lp != null ? new LayoutParams(lp.width, lp.height)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int left = (int) targetRect.left;
        int top = (int) targetRect.top;
        int right = (int) targetRect.right;
        int bottom = (int) targetRect.bottom;
        // A null direction gives index 0, the default case, which places the guide at the offsets
        // from the mask's top-left corner.
        int index = direction == null ? 0 : EnumSwitchMaps.DIRECTION_SWITCH_MAP[direction.ordinal()];
        switch (index) {
            case 1: // TOP
                params.addRule(CENTER_HORIZONTAL);
                params.addRule(ALIGN_PARENT_BOTTOM);
                // Anchored to the parent's bottom, the guide's bottom edge lands at top + offsetY;
                // example: parentHeight 2000, top 800, offsetY 0 give bottomMargin 1200, so the
                // guide ends on the hole's top edge.
                params.bottomMargin = parentHeight - top - offsetY;
                // Translation moves the centred guide sideways without changing its layout.
                customGuideView.setTranslationX(offsetX);
                break;
            case 2: // LEFT
                params.addRule(ALIGN_PARENT_RIGHT);
                // The guide's right edge lands at left + offsetX, just left of the hole, and its
                // top lines up with the hole's top.
                params.rightMargin = parentWidth - left - offsetX;
                params.topMargin = top + offsetY;
                break;
            case 3: // BOTTOM
                params.addRule(CENTER_HORIZONTAL);
                // The guide's top lands on the hole's bottom edge plus offsetY.
                params.topMargin = bottom + offsetY;
                customGuideView.setTranslationX(offsetX);
                break;
            case 4: // RIGHT
                // The guide's left edge lands on the hole's right edge plus offsetX, its top
                // aligned with the hole's top.
                params.leftMargin = right + offsetX;
                params.topMargin = top + offsetY;
                break;
            case 5: // LEFT_TOP
                params.addRule(ALIGN_PARENT_RIGHT);
                params.addRule(ALIGN_PARENT_BOTTOM);
                // Both far edges are anchored, which puts the guide's bottom-right corner at the
                // hole's top-left corner plus the offsets.
                params.rightMargin = parentWidth - left - offsetX;
                params.bottomMargin = parentHeight - top - offsetY;
                break;
            case 6: // LEFT_BOTTOM
                params.addRule(ALIGN_PARENT_RIGHT);
                // The guide's top-right corner lands at the hole's bottom-left corner plus the
                // offsets.
                params.rightMargin = parentWidth - left - offsetX;
                params.topMargin = bottom + offsetY;
                break;
            case 7: // RIGHT_TOP
                params.addRule(ALIGN_PARENT_BOTTOM);
                // The guide's bottom-left corner lands at the hole's top-right corner plus the
                // offsets.
                params.leftMargin = right + offsetX;
                params.bottomMargin = parentHeight - top - offsetY;
                break;
            case 8: // RIGHT_BOTTOM
                // The guide's top-left corner lands at the hole's bottom-right corner plus the
                // offsets.
                params.leftMargin = right + offsetX;
                params.topMargin = bottom + offsetY;
                break;
            default:
                params.leftMargin = offsetX;
                params.topMargin = offsetY;
                break;
        }
        return params;
    }

    /** 关闭引导 */
    public void onAction() {
        // The guide is detached first, so both views can be added elsewhere later; a second call
        // does nothing more, because removeFromParent skips a view with no parent.
        if (customGuideView != null) {
            removeView(customGuideView);
        }
        ViewUtils.removeFromParent(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is drawn into an offscreen layer so CLEAR erases only the mask colour; when the
        // layer is restored, the content under the mask shows through the hole.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(bgColor);
        // The mapped case picks the hole's form; any other case leaves the mask with no hole.
        switch (EnumSwitchMaps.SHAPE_SWITCH_MAP[shape.ordinal()]) {
            case 1:
                // Half the rect's width is the radius, which matches the square that show builds
                // for this case.
                canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), targetRect.width() / 2, holePaint);
                break;
            case 2:
                canvas.drawOval(targetRect, holePaint);
                break;
            case 3:
                canvas.drawRect(targetRect, holePaint);
                break;
            default:
                break;
        }
        canvas.restoreToCount(layer);
        super.onDraw(canvas);
    }

    public static class Builder {

        /**
         * Each Builder wraps one view; setters write its fields directly and build returns that
         * same instance every time.
         */
        public GuideMaskView guideView;

        public static Builder newInstance(Context context) {
            Builder builder = new Builder();
            builder.guideView = new GuideMaskView(context);
            return builder;
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(Shape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickExit(boolean onclickExit) {
            guideView.onclickExit = onclickExit;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public GuideMaskView build() {
            return guideView;
        }
    }
}
