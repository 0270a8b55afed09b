package app.notification;

import a.f.a.o;

import com.cyvolio.photoview.base.CustomApplication;

public class NotificationUtils
{

    public NotificationUtils()
    {
    }

    /**
     * Queried on every call; the result is not cached.
     */
    public static boolean isNotificationEnabled()
    {
        return o.a(CustomApplication.getApp()).a();
    }
}
