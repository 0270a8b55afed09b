/*
 * Sends a click on the dialog's confirm button to its positive listener with the BUTTON_POSITIVE
 * code -1; with no listener set, the dialog simply dismisses.
 */
package app.permission;

import android.view.View;

public class DialogPositiveClickListener
    implements android.view.View.OnClickListener
{

    public DialogPositiveClickListener(PermissionDialog permissiondialog)
    {
        dialog = permissiondialog;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog.positiveListener != null)
            dialog.positiveListener.onClick(dialog, -1);
        else
            dialog.dismiss();
    }

    public final PermissionDialog dialog;
}
