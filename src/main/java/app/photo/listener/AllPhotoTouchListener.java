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
        // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP. A null event falls
        // through and is still consumed.
        if (ev != null && ev.getAction() == 0) {
            AllPhotoView.setScrolling(this.photoView, true);
            // Raw screen Y is the anchor, so each move delta doesn't depend on where the touched
            // view sits.
            AllPhotoView.setScrollFactor(this.photoView, ev.getRawY());
            AllPhotoView.getScrollBar(this.photoView).show();
            Analytics.reportScrollBarDrag();
        } else if (ev != null && ev.getAction() == 2) {
            float y = ev.getRawY() - AllPhotoView.getScrollFactor(this.photoView);
            AllPhotoView.scrollRecyclerBy(this.photoView, y);
            // Re-anchoring after every move makes the next delta incremental.
            AllPhotoView.setScrollFactor(this.photoView, ev.getRawY());
            // Clamps the bar to [0, list height − bar height]. With a list of 1000, a bar of 100
            // at 880 and a delta of 40, 1020 ≥ 1000, so it snaps to 900.
            if (AllPhotoView.getScrollBar(this.photoView).getY() + y + ((float) AllPhotoView.getScrollBar(this.photoView).getMeasuredHeight()) >= ((float) AllPhotoView.getRecyclerView(this.photoView).getHeight())) {
                AllPhotoView.getScrollBar(this.photoView).setY(((float) AllPhotoView.getRecyclerView(this.photoView).getHeight()) - ((float) AllPhotoView.getScrollBar(this.photoView).getMeasuredHeight()));
            } else if (AllPhotoView.getScrollBar(this.photoView).getY() + y <= 0.0f) {
                AllPhotoView.getScrollBar(this.photoView).setY(0.0f);
            } else {
                AllPhotoView.getScrollBar(this.photoView).setY(AllPhotoView.getScrollBar(this.photoView).getY() + y);
            }
        } else if (ev != null && ev.getAction() == 1) {
            AllPhotoView.setScrolling(this.photoView, false);
            AllPhotoView.getScrollBar(this.photoView).scheduleHide();
        }
        return true;
    }
}
