package app.gallery.ui;

import app.gallery.listener.OnMoveListener;

public final class PhotoMoveListener implements OnMoveListener {
    public final ImagePagerAdapter adapter;

    public PhotoMoveListener(ImagePagerAdapter imagePagerAdapter) {
        adapter = imagePagerAdapter;
    }

    @Override
    public void onMove(float offsetY, float offsetX, int pointerCount) {
        // Offsets pass through unchanged, Y before X.
        adapter.getCtx().onPhotoDrag(offsetY,offsetX,pointerCount);
    }
}
