/*
 * Handles the cancel button of the recycle bin dialog: closes the dialog held by RecycleBinView
 * and reports a "cancel" event to analytics.
 */
package app.photo.recyclebin;

import android.view.View;

import app.analytics.Analytics;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

public class RecycleBinCancelClickListener implements View.OnClickListener {
    public final RecycleBinView view;

    public RecycleBinCancelClickListener(RecycleBinView view) {
            this.view = view;
        }

    @Override
    public void onClick(View v) {
            this.view.dialogView.dismiss();
            Analytics.reportDeleteDialog("cancel", -1);
        }
}
