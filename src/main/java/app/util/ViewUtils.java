/*
 * View helpers that accept null views: detaching from a ViewGroup parent, hiding with GONE, and
 * measuring what share of a view's height is visible.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

    /** 从父布局中移除，之后可以再加到别的布局 */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove the view; with no parent nothing happens.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** 引导结束，移除引导页 */
    public static void finishGuide(View guideView) {
        removeFromParent(guideView);
    }

    /** view 在屏幕上可见部分的高度占比 */
    public static float getVisibleFraction(Rect rect, View view) {
        if (view == null || view.getHeight() == 0 || !view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        // Example: a 400-pixel-high view with 100 pixels visible gives 0.25; zero height or a
        // fully clipped view returns 0 before any division.
        return rect.height() / (float) view.getHeight();
    }
}
