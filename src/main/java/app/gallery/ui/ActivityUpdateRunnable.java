/*
 * Runnable that, when run, asks the held MainActivity to show all photos; it keeps no other state.
 */
package app.gallery.ui;

import com.cyvolio.photoview.main.MainActivity;

public final  class ActivityUpdateRunnable implements Runnable  {
    public final MainActivity activity;

    public ActivityUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showAllPhotos();


    }
}
