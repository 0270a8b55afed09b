package app.gallery.ui;

import androidx.lifecycle.Observer;

import com.cyvolio.photoview.main.MainActivity;

import java.util.List;

public final class PathsObserver<T> implements Observer<List<String>> {
    public final MainActivity activity;

    public PathsObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<String> paths) {
        MainActivity.updateRecycleBinCount(activity);
        for (String path : paths) {
            MainActivity.removeOperationForPath(activity, path, false);
        }
    }
}
