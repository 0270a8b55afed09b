/*
 * Click handler for the recycle-bin delete dialog's confirm button; it is built with the view and
 * a row index, and the index is used only in the analytics report.
 */
package app.photo.recyclebin;

import android.view.View;

import app.analytics.Analytics;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

public class RecycleBinDeleteConfirmListener implements View.OnClickListener {
    public final RecycleBinView view;
    public final int index;

    public RecycleBinDeleteConfirmListener(RecycleBinView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, reports "ok" with the row index to the delete-dialog event, then runs
        // the delete.
        this.view.dialogView.dismiss();
        Analytics.reportDeleteDialog("ok", this.index);
        this.view.deleteItems();
    }
}
