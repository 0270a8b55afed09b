/*
 * Sends a click on the dialog's cancel button to its negative listener with the standard
 * BUTTON_NEGATIVE code -2, or just dismisses the dialog when no listener is set.
 */
package app.permission;

import android.view.View;

public class DialogNegativeClickListener
    implements android.view.View.OnClickListener
{

    public DialogNegativeClickListener(PermissionDialog permissiondialog)
    {
        dialog = permissiondialog;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog.negativeListener != null)
            dialog.negativeListener.onClick(dialog, -2);
        else
            dialog.dismiss();
    }

    public final PermissionDialog dialog;
}
