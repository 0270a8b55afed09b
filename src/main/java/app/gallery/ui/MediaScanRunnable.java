package app.gallery.ui;

import com.cyvolio.photoview.main.MainActivity;

import app.notification.NotifPermissionDialog;

public final class MediaScanRunnable implements Runnable {
    public final MainActivity activity;

    public MediaScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The dialog check runs when this runs, not when the runnable is created.
        NotifPermissionDialog.Companion.showIfDue(activity);
    }
}
