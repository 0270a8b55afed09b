/*
 * Opens system settings for this app: on Android O and later the notification settings page chosen
 * by package, on older versions the app details page instead.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 打开系统设置：应用的通知设置页，或应用详情页（权限设置）
 */
public class NotificationSettingUtil {

    /** 打开本应用的通知设置 */
    public static void openSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        } else {
            // A request code of -1 makes startActivityForResult act like startActivity, so no
            // result comes back.
            openAppSettings(activity, -1);
        }
    }

    /** 打开本应用的详情页，用户在这里手动打开权限 */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
