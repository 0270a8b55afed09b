/*
 * Delayed task posted by UpdateAdaptersRunnable; it reaches the activity through its loader chain
 * and makes the recycle-bin view invisible while keeping its layout space.
 */
package app.gallery.ui;

import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.photoview.main.MainActivity;

public final class HideRecycleBinRunnable implements Runnable {
    public final UpdateAdaptersRunnable updateAdaptersRunnable;

    public HideRecycleBinRunnable(UpdateAdaptersRunnable updateAdaptersRunnable) {
        this.updateAdaptersRunnable = updateAdaptersRunnable;
    }

    @Override
    public final void run() {
        ViewGroup rbv = updateAdaptersRunnable.loader.owner.activity.getRecycleBinView();
        // Skipped when no recycle-bin view has been set.
        if (rbv != null) {
            rbv.setVisibility(View.INVISIBLE);
        }
    }
}
