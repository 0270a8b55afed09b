/*
 * Toggles full screen on a single tap by passing the negation of the model's full-screen flag to
 * enterFullScreen, with the second flag true; the tap position is not used.
 */
package app.gallery.ui;

import android.view.View;

import app.gallery.listener.OnViewTapListener;
import app.util.Logger;

public final class ViewTapListener implements OnViewTapListener {
    public final ImagePagerAdapter adapter;

    public ViewTapListener(ImagePagerAdapter imagePagerAdapter) {
        adapter = imagePagerAdapter;
    }

    @Override
    public final void onViewTap(View view, float x, float y) {
        Logger.debug("ViewPagerAdapter", "  onViewTap --------- ");
        adapter.getCtx().enterFullScreen(!adapter.getModel().isFullscreen(), true);

    }
}
