/*
 * Stand-in for the JPush SDK's notification message (cn.jpush.android.api.NotificationMessage),
 * handed to JPushMessageReceiver when a notification is tapped. Only the fields the app reads.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public int notificationId;
    /** The notification's extras as a JSON string; local notifications here carry none (null). */
    public String notificationExtras;
}
