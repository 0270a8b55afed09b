/*
 * Touch listener that returns true for every event, so touches on the view it is attached to are
 * consumed there and go no further.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.photoview.common.widget.UnifiedLoadingView;

public class LoadingTouchBlocker implements View.OnTouchListener {
    public final UnifiedLoadingView loadingView;

    public LoadingTouchBlocker(UnifiedLoadingView view) {
        this.loadingView = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
