/*
 * Stand-in for the JPush SDK's entry point (cn.jpush.android.api.JPushInterface).
 * The JPush Android SDK is not served by any Maven registry. This replacement has only the members
 * app/notification/PushManager.java calls, and does their local part for real:
 * - init creates a registration id once per install (random, kept in SharedPreferences);
 *   there is no push server behind it, so only local notifications exist.
 * - addLocalNotification schedules the notification on the main looper for its broadcast time and
 *   then posts it through Android's NotificationManager. Tapping it sends the broadcast
 *   ACTION_RECEIVE_MESSAGE (with its id) to the app, whose JPushMessageReceiver subclass gets
 *   onNotifyMessageOpened, as with the SDK. A schedule lives as long as the process (no
 *   AlarmManager receiver is declared).
 * - clearNotificationById removes a shown notification; removeLocalNotification drops a pending one.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPushStandIn";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_TAGS = "tags";
    private static final String CHANNEL_ID = "jpush_local";

    private static boolean debugMode;
    // notification id -> the runnable waiting on the main looper for its broadcast time
    private static final Map<Long, Runnable> pending = new HashMap<>();
    private static Handler handler;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Creates this install's registration id the first time. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.isEmpty()) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        log("init, registration id " + id);
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString(KEY_CHANNEL, channel).apply();
        log("channel " + channel);
    }

    /** Replaces the tag set; sequence is the caller's request number, only logged here. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        // The tags are only stored on this device and no result is reported, whereas the SDK sends
        // them to its server and reports the outcome for the sequence to the JPushMessageReceiver.
        prefs(context).edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
        log("tags #" + sequence + " " + tags);
    }

    /** Empty until init has run on this install. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** A notification with an id already pending replaces the earlier one. */
    public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context app = context.getApplicationContext();
        final long id = notification.getNotificationId();
        long delay = Math.max(0L, notification.getBroadcastTime() - System.currentTimeMillis());
        Runnable show = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (pending.get(id) != this) {
                        return;
                    }
                    pending.remove(id);
                }
                show(app, notification);
            }
        };
        synchronized (pending) {
            Runnable old = pending.put(id, show);
            if (old != null) {
                handler().removeCallbacks(old);
            }
            handler().postDelayed(show, delay);
        }
        log("local notification " + id + " in " + delay + " ms");
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        synchronized (pending) {
            Runnable old = pending.remove(notificationId);
            if (old != null) {
                handler().removeCallbacks(old);
            }
        }
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    private static void show(Context context, JPushLocalNotification notification) {
        NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = (int) notification.getNotificationId();

        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
            .putExtra(EXTRA_NOTIFICATION_ID, id);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
            .setContentTitle(notification.getTitle())
            .setContentText(notification.getContent())
            .setWhen(notification.getBroadcastTime())
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent);
        manager.notify(id, builder.build());
        log("shown local notification " + id);
    }

    private static Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
