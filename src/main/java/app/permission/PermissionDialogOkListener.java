/*
 * Confirm handler for the tip dialog: dismisses it, then clears the manager's dialog reference so
 * a later show call builds a new dialog. It then requests the permissions still missing and
 * reports the click.
 */
package app.permission;

import android.content.DialogInterface;

import app.analytics.Analytics;

public class PermissionDialogOkListener
    implements android.content.DialogInterface.OnClickListener
{

    public PermissionDialogOkListener(PermissionManager permissionmanager)
    {
        manager = permissionmanager;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        PermissionManager.attachDialog(manager, null);
        manager.requestMissingPermissions();
        Analytics.reportClick("authority_tips", "next");
    }

    public final PermissionManager manager;
}
