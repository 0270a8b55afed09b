/*
 * Scrolls the photo grid so the given adapter position lands near the vertical middle of the
 * RecyclerView.
 */
package app.photo.listener;

import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

public final class ScrollToPositionRunnable implements Runnable {
    public final AllPhotoView photoView;
    public final int position;

    public ScrollToPositionRunnable(AllPhotoView photoView, int position) {
        this.photoView = photoView;
        this.position = position;
    }

    @Override
    public final void run() {
        // The offset is (height - width/4) / 2, which centers an item a quarter of the width tall.
        // For example, height 2000 and width 1080 give (2000 - 270) / 2 = 865 px from the top.
        this.photoView.getGridLayoutManager().scrollToPositionWithOffset(this.position, (this.photoView.getRecyclerView().getHeight() - this.photoView.getRecyclerView().getWidth() / 4) / 2);
    }
}
