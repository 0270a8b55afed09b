package app.photo.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

/**
 *      滚动监听
 */
public final class AllPhotoScrollListener extends RecyclerView.OnScrollListener {
    public final AllPhotoView photoView;

    public AllPhotoScrollListener(AllPhotoView photoView) {
            this.photoView = photoView;
        }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is SCROLL_STATE_IDLE. The bar stays visible while a drag on it has set
            // isScrolling.
            if (newState == 0) {
                if (!AllPhotoView.isScrolling(this.photoView)) {
                    AllPhotoView.getScrollBar(this.photoView).scheduleHide();
                }
                AllPhotoView.resetVelocityTracker(this.photoView);
            }
        }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            AllPhotoView.checkFling(this.photoView);
            // During a bar drag the bar drives the list, so syncing the bar back from the list is
            // skipped.
            if (!AllPhotoView.isScrolling(this.photoView)) {
                AllPhotoView.syncScrollBar(this.photoView);
            }
            AllPhotoView.updateDateLabel(this.photoView);
        }
}
