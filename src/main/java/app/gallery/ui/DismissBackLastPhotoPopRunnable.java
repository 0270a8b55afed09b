/*
 * Wraps MainActivity.dismissBackLastPhotoPop as a Runnable so the dismissal can be posted or
 * delayed; the activity is held until it runs.
 */
package app.gallery.ui;

import com.cyvolio.photoview.main.MainActivity;

/**
 * Posted work whose only effect is to dismiss the back-to-last-photo popup.
 */
public final class DismissBackLastPhotoPopRunnable implements Runnable {
    public final MainActivity activity;

    public DismissBackLastPhotoPopRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissBackLastPhotoPop();
    }
}
