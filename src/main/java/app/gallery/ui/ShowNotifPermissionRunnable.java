/*
 * Runnable that, when run, asks NotifPermissionDialog's companion to show the
 * notification-permission dialog for the held activity if it is due.
 */
package app.gallery.ui;

import com.cyvolio.photoview.main.MainActivity;

import app.notification.NotifPermissionDialog;

public final class ShowNotifPermissionRunnable implements Runnable {
    public final MainActivity activity;

    public ShowNotifPermissionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The dialog check runs when this runs, not when the runnable is created.
        NotifPermissionDialog.Companion.showIfDue(activity);
    }
}
