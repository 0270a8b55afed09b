/*
 * For each list of paths, refreshes the recycle bin count and then removes each path's stack item
 * with false as the flag.
 */
package app.gallery.ui;

import androidx.lifecycle.Observer;

import com.cyvolio.photoview.main.MainActivity;

import java.util.List;

public final class PathsObserver implements Observer<List<String>> {
    public final MainActivity activity;

    public PathsObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<String> paths) {
        activity.updateRecycleBinCount();
        // An empty list only refreshes the count, and the list must be non-null.
        for (String path : paths) {
            activity.removeStackItem(path, false);
        }
    }
}
