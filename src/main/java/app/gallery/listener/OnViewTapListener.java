/*
 * Tap callback giving the tapped view and the tap position as x and y floats.
 */
package app.gallery.listener;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
