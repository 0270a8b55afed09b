package app.gallery.ui;

import androidx.lifecycle.Observer;

import com.cyvolio.photoview.main.MainActivity;

public final class RefreshObserver implements Observer<Object> {
    public final MainActivity activity;

    public RefreshObserver(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The posted value is ignored, and any change refreshes the recycle-bin count.
     */
    @Override
    public final void onChanged(Object value) {
        activity.updateRecycleBinCount();
    }
}
