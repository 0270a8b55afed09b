/*
 * Dialog button listener that only dismisses the dialog; its own code never reads the info it
 * holds.
 */
package app.setting;

import android.content.DialogInterface;

/**
 * "OK" on the app info dialog: just closes it.
 */
public class OkClickListener implements DialogInterface.OnClickListener {

    public final StringBuilder info;

    public OkClickListener(StringBuilder info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
