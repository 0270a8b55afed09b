/*
 * Lets the user drag the scroll bar. On down it marks the view as scrolling, stores the finger's
 * raw Y and shows the bar. Each move scrolls the list by the finger's vertical change and moves
 * the bar by the same amount, clamped inside the RecyclerView's height. Up or cancel clears the
 * flag and schedules the bar to hide.
 */
package app.photo.listener;

import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

import app.analytics.Analytics;

/**
 *       面板可拖动监听
 */
public final class AllPhotoTouchListener implements View.OnTouchListener {
    public final AllPhotoView photoView;

    public AllPhotoTouchListener(AllPhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // A null event falls through and is still consumed.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.photoView.setScrolling(true);
            // scrollFactor holds the last raw Y, so each move uses only the change since the
            // previous event.
            this.photoView.setScrollFactor(ev.getRawY());
            this.photoView.getScrollBarView().show();
            Analytics.reportScrollBarDrag();
        } else if (ev != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, a previous Y of 300 and a current Y of 320 give y = 20, which scrolls
            // the list down by 20.
            float y = ev.getRawY() - this.photoView.getScrollFactor();
            this.photoView.scrollRecyclerBy(y);
            this.photoView.setScrollFactor(ev.getRawY());
            // If the bar's bottom would pass the list's bottom, the bar is pinned there. For
            // example, with height 1000, a 100-tall bar and Y 880 moved by 30, 1010 >= 1000, so Y
            // becomes 900.
            if (this.photoView.getScrollBarView().getY() + y + ((float) this.photoView.getScrollBarView().getMeasuredHeight()) >= ((float) this.photoView.getRecyclerView().getHeight())) {
                this.photoView.getScrollBarView().setY(((float) this.photoView.getRecyclerView().getHeight()) - ((float) this.photoView.getScrollBarView().getMeasuredHeight()));
            } else if (this.photoView.getScrollBarView().getY() + y <= 0.0f) {
                this.photoView.getScrollBarView().setY(0.0f);
            } else {
                this.photoView.getScrollBarView().setY(this.photoView.getScrollBarView().getY() + y);
            }
        } else if (ev != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            this.photoView.setScrolling(false);
            this.photoView.getScrollBarView().scheduleHide();
        }
        // Every path consumes the event, so the view keeps receiving the move and up events of the
        // gesture that began here.
        return true;
    }
}
