/*
 * Leaves full screen when the photo is scaled, calling enterFullScreen with both flags false; the
 * scale value itself is not used.
 */
package app.gallery.ui;

import app.gallery.listener.OnScaleListener;

public final class ScaleListener implements OnScaleListener {
    public final ImagePagerAdapter adapter;

    public ScaleListener(ImagePagerAdapter imagePagerAdapter) {
        adapter = imagePagerAdapter;
    }

    @Override
    public final void onScale(float scale) {
        adapter.getCtx().enterFullScreen(false, false);
    }
}
