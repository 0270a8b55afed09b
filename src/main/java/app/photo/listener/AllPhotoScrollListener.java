/*
 * Relays RecyclerView scroll events to an AllPhotoView. Each scroll step updates the fling
 * velocity and the date label, and it moves the scroll bar unless the user is dragging it.
 * Reaching idle resets the velocity tracker and, unless a drag is active, schedules the bar to
 * hide. The isScrolling flag it reads is set and cleared by AllPhotoTouchListener.
 */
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
            // The bar stays visible while a drag on it has set isScrolling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!this.photoView.isScrolling()) {
                    this.photoView.getScrollBarView().scheduleHide();
                }
                this.photoView.resetVelocityTracker();
            }
        }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This runs on every scroll step, including steps caused by dragging the bar.
            this.photoView.computeFlingVelocity();
            if (!this.photoView.isScrolling()) {
                // This is skipped during a drag because the touch listener then places the bar
                // itself from the finger position.
                this.photoView.updateScrollBarPosition();
            }
            this.photoView.updateDateLabel();
        }
}
