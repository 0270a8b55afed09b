/*
 * Holds a MainActivity and calls its tryShowMainOperate when run; nothing happens at construction.
 */
package app.gallery.ui;

import com.cyvolio.photoview.main.MainActivity;

public final class TryShowMainOperateRunnable implements Runnable {
    public final MainActivity activity;

    public TryShowMainOperateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Lets the main-operate check be posted as a Runnable.
        activity.tryShowMainOperate();


    }
}
