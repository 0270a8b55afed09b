/*
 * Confirm handler for the settings dialog: dismisses it and clears the manager's dialog reference.
 * It then opens the app's system settings from the manager's activity, using the request code
 * passed to showPermissionDialog, and reports the click.
 */
package app.permission;

import android.content.DialogInterface;

import app.analytics.Analytics;
import app.util.NotificationSettingUtil;

public class PermissionDialogSettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public PermissionDialogSettingsClickListener(PermissionManager permissionmanager, int requestCode)
    {
        permissionManager = permissionmanager;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        PermissionManager.attachDialog(permissionManager, null);
        NotificationSettingUtil.openAppSettings(permissionManager.activity, requestCode);
        Analytics.reportClick("authority_tips", "set");
    }

    public final PermissionManager permissionManager;
    public final int requestCode;
}
