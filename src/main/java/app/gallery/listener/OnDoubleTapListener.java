/*
 * Callback for a double tap; it passes the tapped view but no tap coordinates.
 */
package app.gallery.listener;

import android.view.View;

public interface OnDoubleTapListener {
    void onDoubleTap(View view);
}
