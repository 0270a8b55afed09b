/*
 * Sets up the settings variant of the permission dialog like the tip binder: non-cancelable,
 * cancel button hidden, one row per listed permission. It also replaces the confirm button's text.
 */
package app.permission;

import android.view.View;

import com.cyvolio.photoview.R;

import java.util.ArrayList;

public class PermissionDialogSettingsBinder
    implements PermissionDialog.ContentBinder
{

    public PermissionDialogSettingsBinder(PermissionManager permissionmanager, ArrayList arraylist)
    {
        manager = permissionmanager;
        permissions = arraylist;
    }

    @Override
    public void bindContent(PermissionDialog permissiondialog, View root)
    {
        permissiondialog.setCancelable(false);
        permissiondialog.setCancelButtonHidden(true);
        // This runs after bindViews, so confirmButton is set and the text is applied rather than
        // skipped.
        permissiondialog.setConfirmText("\u53BB\u8BBE\u7F6E");
        View storageRow = root.findViewById(R.id.dlg_item_1);
        if (storageRow != null)
            storageRow.setVisibility(permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE") ? 0 : 8);
        View phoneRow = root.findViewById(R.id.dlg_item_2);
        if (phoneRow != null)
            phoneRow.setVisibility(permissions.contains("android.permission.READ_PHONE_STATE") ? 0 : 8);
    }

    public final PermissionManager manager;
    public final ArrayList permissions;
}
