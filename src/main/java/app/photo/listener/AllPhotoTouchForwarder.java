/*
 * Passes every touch event on the view to AllPhotoView.trackMotion without consuming it.
 */
package app.photo.listener;

import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.photoview.main.allPhotos.AllPhotoView;

/**
 *
 * 触摸事件追踪
 */
public final class AllPhotoTouchForwarder implements View.OnTouchListener {
    public final AllPhotoView photoView;

    public AllPhotoTouchForwarder(AllPhotoView photoView) {
            this.photoView = photoView;
        }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
            this.photoView.trackMotion(event);
            // Returning false lets the view still handle the event normally, so tracking happens
            // only as a side effect.
            return false;
        }
}
