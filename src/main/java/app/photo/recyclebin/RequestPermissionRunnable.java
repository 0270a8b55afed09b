package app.photo.recyclebin;

import app.ui.util.MediaFileUtils;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

public class RequestPermissionRunnable implements Runnable {
    public final RecycleBinView view;

    public final String[] permissions;

    public RequestPermissionRunnable(RecycleBinView view, String[] permissions) {
            this.view = view;
            this.permissions = permissions;
        }

    @Override
    public void run() {
            // Requests the whole permission array in one call, using the view's context.
            MediaFileUtils.deleteFiles(this.view.getContext(), this.permissions);
        }
}
