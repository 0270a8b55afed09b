/*
 * Stand-in for the JPush SDK's receiver base class (cn.jpush.android.service.JPushMessageReceiver).
 * The app declares a subclass in its manifest with the action cn.jpush.android.intent.RECEIVE_MESSAGE;
 * JPushInterface (this stand-in) sends it the tap on a posted notification, and onReceive hands the
 * tapped notification to onNotifyMessageOpened. Without an override the launcher activity opens, as
 * the SDK does.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast counts as a tap here; the SDK also dispatches messages and registration
        // results to other callbacks.
        NotificationMessage message = new NotificationMessage();
        message.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        onNotifyMessageOpened(context, message);
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
