/*
 * Sorts local notification IDs into two ranges, 1000–1003 and 2000–2003, and maps each range to a
 * tag; only the first range gets a channel type.
 */
package app.notification;

public class NotificationIdUtils
{

    public NotificationIdUtils()
    {
    }

    public static int getNotificationChannelType(int notificationId)
    {
        // IDs 2000–2003 also fall through to -1, so only 1000–1003 yield type 1.
        if (notificationId >= 1000 && notificationId < 1004)
            return 1;
        return -1;
    }

    public static String getNotificationTag(int notificationId)
    {
        if (notificationId >= 1000 && notificationId < 1004)
            return "check_trash";
        if (notificationId >= 2000 && notificationId < 2004)
            return "check_photo_album";
        else
            return null;
    }

    public static boolean isNotificationIdValid(int notificationId)
    {
        return notificationId >= 1000 && notificationId < 1004 || notificationId >= 2000 && notificationId < 2004;
    }
}
