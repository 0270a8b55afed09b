/*
 * Click handler for the recover dialog's confirm button, paired with
 * RecycleBinRecoverCancelListener; it holds the view and a row index, and the index reaches only
 * the analytics report, not recoverItems.
 */
package app.photo.recyclebin;

import android.view.View;

import app.analytics.Analytics;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

public class RecycleBinRecoverConfirmListener implements View.OnClickListener {
    public final RecycleBinView view;

    public final int index;

    public RecycleBinRecoverConfirmListener(RecycleBinView view, int index) {
            this.view = view;
            this.index = index;
        }

    @Override
    public void onClick(View v) {
            // Confirms the recover dialog: dismisses it, reports "ok" with the row index, then
            // runs the recover.
            this.view.dialogView.dismiss();
            Analytics.reportRecoverDialog("ok", this.index);
            this.view.recoverItems();
        }
}
