/*
 * Moves MainActivity's view pager to each emitted position; the Integer is unboxed, so a null
 * value throws.
 */
package app.gallery.ui;

import androidx.lifecycle.Observer;

import com.cyvolio.photoview.main.MainActivity;

public final class PositionObserver implements Observer<Integer> {
    public final MainActivity activity;

    public PositionObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer position) {
        activity.scrollViewPagerTo(position.intValue());
    }
}
