/*
 * Tracks two runtime permissions, storage writing and phone state, for one activity, and drives
 * the dialogs around them. getMissingPermissions lists the ones not granted. The two show methods
 * build a PermissionDialog from that list: either a tip whose confirm button requests the
 * permissions with code 80000, or a settings prompt whose confirm button opens system settings.
 * The current dialog is held in permissionDialog, and the confirm listeners clear it through
 * attachDialog.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.analytics.Analytics;
import app.util.CollectionUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManager
{

    public PermissionManager(Activity activity)
    {
        requestCode = 80000;
        permissions = (new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
        });
        permissionDialog = null;
        this.activity = activity;
    }

    /**
     * Static setter that lets the listeners reset permissionDialog; it returns the dialog it
     * stored.
     */
    public static PermissionDialog attachDialog(PermissionManager permissionmanager, PermissionDialog permissiondialog)
    {
        permissionmanager.permissionDialog = permissiondialog;
        return permissiondialog;
    }

    public static boolean hasPermissions(Context context, String... as)
    {
        // A null context counts as not granted, and an empty argument list counts as granted.
        if (context == null)
            return false;
        if (as.length > 0)
        {
            String s = as[0];
            try
            {
                // checkSelfPermission returns 0 for PERMISSION_GRANTED; a runtime exception from
                // the check is printed and treated as not granted.
                return ContextCompat.checkSelfPermission(context, s) == 0;
            }
            catch (RuntimeException runtimeexception)
            {
                runtimeexception.printStackTrace();
            }
            return false;
        } else
        {
            return true;
        }
    }

    public static boolean hasStoragePermission(Context context)
    {
        // Below API 23, permissions are granted at install, so no check is made.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    // 0 when every required permission is granted, -1 otherwise
    public int checkPermissionState(Context context)
    {
        String as[] = permissions;
        int j = 0;
        // Stops at the first permission not granted; for example, storage granted and phone state
        // denied gives -1.
        for (String s : as)
        {
            int k = context.checkSelfPermission(s);
            if (k == -1 || k != 0)
            {
                j = -1;
                break;
            }
        }
        return j;
    }

    public boolean isDialogShowing()
    {
        return permissionDialog != null && permissionDialog.isShowing();
    }

    public int requestMissingPermissions()
    {
        ArrayList arraylist = getMissingPermissions(activity);
        // Returns -1 when a request was sent, with the outcome arriving in the activity's
        // onRequestPermissionsResult under requestCode. Returns 0 when nothing is missing, which
        // includes every release before API 23.
        if (arraylist != null && !arraylist.isEmpty())
        {
            String as[] = (String[])arraylist.toArray(new String[arraylist.size()]);
            activity.requestPermissions(as, requestCode);
            reportPermissionTypes(arraylist);
            Logger.info("Launch", (new StringBuilder()).append("requestLaunchPermissions: ").append(Arrays.toString(as)).toString());
            return -1;
        } else
        {
            return 0;
        }
    }

    public final void reportPermissionTypes(ArrayList<String> arraylist)
    {
        if (CollectionUtils.isNullOrEmpty(arraylist))
            return;
        for (String s : arraylist)
        {
            // Storage and phone state get their own analytics labels; any other string is not
            // reported.
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(s))
                Analytics.reportPermissionRequest("storage");
            else
            if ("android.permission.READ_PHONE_STATE".equals(s))
                Analytics.reportPermissionRequest("imei");
        }
    }

    public void showPermissionDialog(int settingsRequestCode)
    {
        // A dialog already on screen is left alone, so repeated calls do not stack dialogs.
        if (permissionDialog == null || !permissionDialog.isShowing())
        {
            // The missing list is read now and fixed into the binder, so the rows reflect the
            // state at show time.
            ArrayList arraylist = getMissingPermissions(activity);
            permissionDialog = null;
            permissionDialog = new PermissionDialog(activity, new PermissionDialogSettingsBinder(this, arraylist));
            permissionDialog.setPositiveListener(new PermissionDialogSettingsClickListener(this, settingsRequestCode));
            permissionDialog.show();
            Analytics.reportShow("authority_tips");
        }
    }

    public void showPermissionTipDialog()
    {
        if (permissionDialog == null || !permissionDialog.isShowing())
        {
            ArrayList arraylist = getMissingPermissions(activity);
            permissionDialog = null;
            permissionDialog = new PermissionDialog(activity, new PermissionDialogContentBinder(this, arraylist));
            permissionDialog.setPositiveListener(new PermissionDialogOkListener(this));
            permissionDialog.show();
            Analytics.reportShow("authority_tips");
        }
    }

    public final ArrayList<String> getMissingPermissions(Context context)
    {
        ArrayList<String> arraylist = new ArrayList<>(2);
        // Before API 23 the list stays empty, since runtime requests do not exist there.
        if (Build.VERSION.SDK_INT >= 23)
        {
            String as[] = permissions;
            int j = as.length;
            for (int i = 0; i < j; i++)
            {
                String s = as[i];
                int k = context.checkSelfPermission(s);
                if (k == -1 || k != 0)
                    arraylist.add(s);
            }

        }
        return arraylist;
    }

    public Activity activity;
    public final String permissions[];
    public PermissionDialog permissionDialog;
    public final int requestCode;
}
