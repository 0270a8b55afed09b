/*
 * Stand-in for the JPush SDK's local notification (cn.jpush.android.data.JPushLocalNotification).
 * The JPush Android SDK is not served by any Maven registry, so this small replacement carries only
 * what app/notification/PushManager.java sets, plus the getters JPushInterface (this stand-in)
 * reads back when it posts the notification.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

    private long builderId;
    private long notificationId;
    private String title;
    private String content;
    private long broadcastTime;

    public JPushLocalNotification() {
    }

    /** Builder 0 is the default style; it is kept but this stand-in has only that one style. */
    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Wall-clock time in milliseconds (System.currentTimeMillis scale) at which to show it. */
    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
}
