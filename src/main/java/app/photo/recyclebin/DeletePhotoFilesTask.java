/*
 * Runnable holding a recycle-bin view and file paths; the array is stored by reference, not
 * copied, so changes made to it before run are seen.
 */
package app.photo.recyclebin;

import app.ui.util.MediaFileUtils;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

public class DeletePhotoFilesTask implements Runnable {
    public final RecycleBinView view;

    public final String[] paths;

    public DeletePhotoFilesTask(RecycleBinView view, String[] paths) {
            this.view = view;
            this.paths = paths;
        }

    @Override
    public void run() {
            // Deletes the files at these paths for good, using the view's context.
            MediaFileUtils.deleteFiles(this.view.getContext(), this.paths);
        }
}
