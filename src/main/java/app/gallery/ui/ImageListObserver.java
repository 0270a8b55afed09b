/*
 * Observer for the grouped image list. On a delivery that arrives while the activity has no image
 * groups, it stores them and starts LoadImagesRunnable on TaskExecutor; later deliveries change
 * nothing but are logged. Each delivery clears the loading flag, even when the activity is
 * finishing.
 */
package app.gallery.ui;

import java.util.List;

import androidx.lifecycle.Observer;

import com.cyvolio.photoview.main.MainActivity;

import app.photo.model.ImageFile;
import app.photo.model.ImageGroup;
import app.task.TaskExecutor;
import app.util.Logger;

public final class ImageListObserver implements Observer<List<? extends ImageGroup<ImageFile>>> {
    public final MainActivity activity;

    public ImageListObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<? extends ImageGroup<ImageFile>> it) {
        // A finishing activity gets neither the new data nor a load task.
        if (activity.isFinishing()) {
            Logger.debug("subscriptEvent", "onLoad imageData  activity is finished  ");
        } else if ( activity.getImageGroups() == null) {
            // Set before the task starts, because LoadImagesRunnable reads it through
            // getImageGroups.
            activity.setImageGroups(it);
            TaskExecutor.execute(new LoadImagesRunnable(this));
        }
        activity.setLoading(false);
        Logger.debug("subscriptEvent", "onLoad imageData " + activity.getImageGroups());

    }
}
