/*
 * Dismisses the dialog on any button click and keeps no state, so the one shared instance is
 * reused for every dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class DialogDismissClickListenerAlt implements DialogInterface.OnClickListener
{
    public static final DialogDismissClickListenerAlt instance = new DialogDismissClickListenerAlt();

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
