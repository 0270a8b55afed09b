/*
 * Forwards drag movement of a page, with its pointer count, from the photo view to the adapter's
 * context through onPhotoDrag.
 */
package app.gallery.ui;

import app.gallery.listener.OnMoveListener;

public final class PhotoMoveListener implements OnMoveListener {
    public final ImagePagerAdapter adapter;

    public PhotoMoveListener(ImagePagerAdapter imagePagerAdapter) {
        adapter = imagePagerAdapter;
    }

    @Override
    public void onMove(float dx, float dy, int pointerCount) {
        // Offsets pass through unchanged.
        adapter.getCtx().onPhotoDrag(dx,dy,pointerCount);
    }
}
