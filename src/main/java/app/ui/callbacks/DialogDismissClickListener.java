/*
 * Stateless dialog button listener that only dismisses the dialog; one shared instance serves
 * every caller, whichever button was pressed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class DialogDismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    public static final DialogDismissClickListener instance = new DialogDismissClickListener();

}
