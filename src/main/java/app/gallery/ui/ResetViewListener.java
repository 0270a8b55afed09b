/*
 * Reports the end of a photo touch to the adapter's context when the photo view resets.
 */
package app.gallery.ui;

import app.gallery.listener.OnResetListener;

public final class ResetViewListener implements OnResetListener {
    public final ImagePagerAdapter adapter;

    public ResetViewListener(ImagePagerAdapter imagePagerAdapter) {
        adapter = imagePagerAdapter;
    }

    @Override
    public void onReset() {
        adapter.getCtx().onPhotoTouchComplete();

    }
}
