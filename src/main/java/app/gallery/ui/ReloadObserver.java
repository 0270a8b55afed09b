package app.gallery.ui;

import androidx.lifecycle.Observer;

import com.cyvolio.photoview.main.MainActivity;

public final class ReloadObserver implements Observer<Object> {
    public final MainActivity activity;

    public ReloadObserver(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The posted value is ignored, and any change hides the recycle bin.
     */
    @Override
    public final void onChanged(Object value) {
        activity.hideRecycleBin();
    }
}
