/*
 * Click handler for the recover dialog's cancel button: it dismisses the dialog through the view's
 * dialogView and reports the cancel, recovering nothing.
 */
package app.photo.recyclebin;

import android.view.View;

import app.analytics.Analytics;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

public class RecycleBinRecoverCancelListener implements View.OnClickListener {
    public final RecycleBinView view;

    public RecycleBinRecoverCancelListener(RecycleBinView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.dialogView.dismiss();
        // Cancels the recover dialog. -1 is reported in place of a row index.
        Analytics.reportRecoverDialog("cancel", -1);
    }
}
