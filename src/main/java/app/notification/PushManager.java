/*
 * Registers the device with JPush and schedules or cancels delayed local notifications through it.
 * When the app goes to the background, up to four recycle-bin reminders are scheduled with IDs
 * 1000–1003. On any other status, all eight IDs are first cleared and unscheduled, then four exit
 * reminders are scheduled with IDs 2000–2003, so each status change replaces the pending set.
 * Every reminder time is the current clock plus DateUtil's millisecond gap to the next day plus a
 * fixed offset.
 */
package app.notification;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import app.channel.ChannelResolver;
import app.tracking.AppEventTracker;
import app.photo.recyclebin.RecycleBinManager;
import app.util.DateUtil;
import app.util.DeviceInfo;
import app.util.Logger;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.base.CustomApplication;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager
{

    public PushManager()
    {
        dayMillis = DateUtils.DAY_IN_MILLIS;
    }

    public static PushManager getInstance()
    {
        // Lazily built singleton: the outer check skips locking once an instance exists, and the
        // inner check stops a second thread that also saw null from creating another.
        if (instance == null)
        {
            synchronized (PushManager.class)
            {
                if (instance == null)
                    instance = new PushManager();
            }
        }
        return instance;
    }

    public final void scheduleRecycleBinNotifications()
    {
        Resources resources = CustomApplication.getApp().getResources();
        List list = RecycleBinManager.getInstance().getItems();
        long now = System.currentTimeMillis();
        long untilNextDay = DateUtil.getMillisUntilNextDay(new Date());
        Logger.debug("jiguang", (new StringBuilder()).append("  recycle: ").append(list).toString());
        // An empty or null recycle bin schedules nothing and leaves any reminders already pending
        // untouched.
        if (list != null && list.size() > 0)
        {
            String title = resources.getString(R.string.push_recycle_bin_clean_tip, new Object[] {
                Integer.valueOf(list.size())
            });
            String content = resources.getString(R.string.push_recycle_bin_clean_description);
            // One reminder every three days, four in total
            for (int i = 0; i < 4; i++)
            {
                // For i = 0 the reminder fires at now + untilNextDay + the fixed hex offset; each
                // step adds three dayMillis, so i = 3 fires nine days after that.
                long time = (long)i * (3L * dayMillis) + untilNextDay + 0x44aa200L + now;
                Logger.debug("jiguang", "recycleBin  nextTime:  " + DateUtil.formatDateTime(time));
                // IDs 1000 to 1003, the range NotificationIdUtils tags and gives channel type 1.
                addLocalNotification(CustomApplication.getApp(), i + 1000, title, content, time);
            }

        }
    }

    /**
     * Builds one JPush local notification with builder ID 0 and passes it to JPush with the
     * application context; broadcastTime is an absolute epoch-millisecond time, as both scheduling
     * methods pass the current clock plus offsets.
     */
    public void addLocalNotification(Context context, int notificationId, String title, String content, long broadcastTime)
    {
        Logger.debug("jiguang", "addLocalNotification ------ ");
        JPushLocalNotification jpushlocalnotification = new JPushLocalNotification();
        jpushlocalnotification.setBuilderId(0L);
        jpushlocalnotification.setNotificationId(notificationId);
        jpushlocalnotification.setTitle(title);
        jpushlocalnotification.setContent(content);
        jpushlocalnotification.setBroadcastTime(broadcastTime);
        JPushInterface.addLocalNotification(context.getApplicationContext(), jpushlocalnotification);
    }

    public String getRegistrationId()
    {
        return JPushInterface.getRegistrationID(CustomApplication.getApp());
    }

    public void initJPush(Context context)
    {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        // The same pid value serves as the channel and as the only tag, sent with tag sequence 0.
        JPushInterface.setChannel(context, DeviceInfo.getPid(context));
        Set<String> set = new HashSet<>();
        set.add(DeviceInfo.getPid(context));
        JPushInterface.setTags(context, 0, set);
        String registrationId = JPushInterface.getRegistrationID(context);
        Logger.debug("jiguang", " registrationId ------ " + registrationId);
        // The registration ID read right after init is stored as a channel property.
        ChannelResolver.setProperty("ji_guang_registration_id", registrationId);
    }

    public void onAppStatusChange(AppEventTracker.AppStatus status)
    {
        Logger.debug("onAppStatusChange", (new StringBuilder()).append(" -------------- ").append(status).toString());
        // Only the background status schedules recycle-bin reminders; every other status,
        // including a return to the foreground, takes the else branch.
        if (status == AppEventTracker.AppStatus.STATUS_BACKGROUND)
        {
            scheduleRecycleBinNotifications();
        } else
        {
            // Cancelling first removes both ranges, including recycle-bin reminders set on the
            // last trip to the background, before the exit reminders are rescheduled under the
            // same IDs.
            cancelNotifications();
            scheduleExitNotifications();
        }
    }

    public final void scheduleExitNotifications()
    {
        Resources resources = CustomApplication.getApp().getResources();
        long now = System.currentTimeMillis();
        long untilNextDay = DateUtil.getMillisUntilNextDay(new Date());
        String title = resources.getString(R.string.push_exit_app);
        String content = resources.getString(R.string.push_exit_app_description);
        // One reminder a week, four in total
        for (int i = 0; i < 4; i++)
        {
            // For i = 0 the reminder fires at now + untilNextDay + 9 hours + 7 days; each later i
            // adds another week, so i = 3 lands 28 days past that 9-hour mark.
            long time = untilNextDay + 9L * DateUtils.HOUR_IN_MILLIS + (long)(i + 1) * (7L * dayMillis) + now;
            Logger.debug("jiguang", "  nextTime:  " + DateUtil.formatDateTime(time));
            // IDs 2000 to 2003, which NotificationIdUtils tags but gives channel type -1.
            addLocalNotification(CustomApplication.getApp(), i + 2000, title, content, time);
        }

    }

    /**
     * Clears and unschedules exactly the eight IDs the two scheduling methods create.
     */
    public final void cancelNotifications()
    {
        Application application = CustomApplication.getApp();
        for (int i = 0; i < 4; i++)
        {
            JPushInterface.clearNotificationById(application, i + 1000);
            JPushInterface.removeLocalNotification(application, i + 1000);
        }

        for (int j = 0; j < 4; j++)
        {
            JPushInterface.clearNotificationById(application, j + 2000);
            JPushInterface.removeLocalNotification(application, j + 2000);
        }

    }

    public static PushManager instance = null;
    public long dayMillis;

}
