/*
 * Reports whether the user allows notifications for the app, read from the application context
 * through NotificationManagerCompat.
 */
package app.notification;

import androidx.core.app.NotificationManagerCompat;

import com.cyvolio.photoview.base.CustomApplication;

public class NotificationUtils
{

    public NotificationUtils()
    {
    }

    public static boolean isNotificationEnabled()
    {
        return NotificationManagerCompat.from(CustomApplication.getApp()).areNotificationsEnabled();
    }
}
