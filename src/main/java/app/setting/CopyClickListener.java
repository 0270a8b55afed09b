/*
 * Dialog button listener that hands the info text and "app_info" to ClipboardUtils.copyText, then
 * dismisses the dialog.
 */
package app.setting;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.ClipboardUtils;

/**
 * "Copy" on the app info dialog: puts the info text on the clipboard.
 */
public class CopyClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final StringBuilder info;

    public CopyClickListener(Activity activity, StringBuilder info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // info is read when the button is pressed, so text appended to the builder after the
        // dialog was built is still copied.
        ClipboardUtils.copyText(activity, info.toString(), "app_info");
        dialog.dismiss();
    }
}
