/*
 * Makes the permission tip dialog non-cancelable and hides its cancel button, leaving only
 * confirm. It shows the storage row and the phone-state row only when the matching permission is
 * in the list it was given.
 */
package app.permission;

import android.view.View;

import com.cyvolio.photoview.R;

import java.util.ArrayList;

public class PermissionDialogContentBinder
    implements PermissionDialog.ContentBinder
{

    public PermissionDialogContentBinder(PermissionManager permissionmanager, ArrayList arraylist)
    {
        manager = permissionmanager;
        permissions = arraylist;
    }

    @Override
    public void bindContent(PermissionDialog permissiondialog, View root)
    {
        permissiondialog.setCancelable(false);
        permissiondialog.setCancelButtonHidden(true);
        View storageRow = root.findViewById(R.id.dlg_item_1);
        // Rows missing from the layout are skipped; a row whose permission is not in the list is
        // set to GONE.
        if (storageRow != null)
            storageRow.setVisibility(permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE") ? 0 : 8);
        View phoneRow = root.findViewById(R.id.dlg_item_2);
        if (phoneRow != null)
            phoneRow.setVisibility(permissions.contains("android.permission.READ_PHONE_STATE") ? 0 : 8);
    }

    public final PermissionManager manager;
    public final ArrayList permissions;
}
