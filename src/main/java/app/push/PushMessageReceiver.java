/*
 * JPush receiver whose only override passes a tapped notification's id and extras to PushLauncher,
 * which starts the app; every other callback keeps JPushMessageReceiver's defaults.
 */
package app.push;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Gets the tap on a push notification from JPush and opens the app through LaunchActivity's push
 * dispatch.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        PushLauncher.startNotificationLaunch(context, message.notificationId, message.notificationExtras);
    }
}
